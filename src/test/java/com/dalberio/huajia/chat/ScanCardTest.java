package com.dalberio.huajia.chat;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.widget.ImageView;

import com.dalberio.huajia.R;
import com.dalberio.huajia.mvp.activity.MyHome.AddFriendActivity;
import com.dalberio.huajia.mvp.activity.privatism.ImforCodeActivity;
import com.dalberio.huajia.utils.SPUtils;
import com.maning.library.zxing.CaptureActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/**
 * J29 with J26: a QR card with an avatar, shown to a friend's scanner, opens that user's card.
 * Drawn for real (NATIVE graphics, so the logo covers the code), hence not an AppTest: a second
 * server in this sandbox would take the huajia.server property from the other tests. The card
 * needs no server: its screen gets the avatar by intent and the uid from the preferences.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ScanCardTest {
    private static final int HEAD = 0xFFE57373;

    @Test
    public void cardWithAnAvatarIsReadByTheScanner() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        File head = new File(app.getCacheDir(), "head.png");
        Bitmap avatar = Bitmap.createBitmap(64, 64, Bitmap.Config.ARGB_8888);
        avatar.eraseColor(HEAD);
        try (FileOutputStream out = new FileOutputStream(head)) {
            avatar.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // 10004's code was unreadable under a logo over a fifth of it.
        SPUtils.put(app, "huajiauid", "10004");
        ImforCodeActivity card = Robolectric.buildActivity(ImforCodeActivity.class, new Intent()
                .putExtra("headImageUrl", Uri.fromFile(head).toString())
                .putExtra("nickname", "辛").putExtra("city", "北京市\t北京市")).setup().get();
        ImageView code = (ImageView) card.findViewById(R.id.ima_show);
        for (int i = 0; i < 500 && !(code.getDrawable() instanceof BitmapDrawable
                && ((BitmapDrawable) code.getDrawable()).getBitmap().getPixel(200, 200) == HEAD); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        Bitmap shown = ((BitmapDrawable) code.getDrawable()).getBitmap();
        assertEquals(HEAD, shown.getPixel(200, 200));
        try (FileOutputStream out = new FileOutputStream(new File(app.getExternalFilesDir(Environment.DIRECTORY_PICTURES), "card.png"))) {
            shown.compress(Bitmap.CompressFormat.PNG, 100, out);
        }

        SPUtils.put(app, "huajiauid", "10005");
        AddFriendActivity add = Robolectric.buildActivity(AddFriendActivity.class).setup().get();
        add.findViewById(R.id.rl_code).performClick();
        Intent scan = shadowOf(add).getNextStartedActivity();
        CaptureActivity camera = Robolectric.buildActivity(CaptureActivity.class, scan).create().get();
        shadowOf(add).receiveResult(scan, shadowOf(camera).getResultCode(), shadowOf(camera).getResultIntent());
        assertEquals("10004", shadowOf(add).getNextStartedActivity().getStringExtra("huajiauid"));
    }
}
