/*
 * Checks the profile editors end to end: birthday and region pickers, avatar choice and upload,
 * and the QR card. Each test logs in a new user, opens a screen, acts through its views and then
 * reads that user back from the server's store under the server's lock. Dialog helpers find the
 * latest showing AlertDialog, collect its NumberPickers and press its positive button. The QR test
 * decodes the shown bitmap with ZXing and compares the result with the uid.
 */
package com.dalberio.huajia.profile;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Environment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.NumberPicker;

import com.dalberio.huajia.AppTest;
import com.dalberio.huajia.R;
import com.dalberio.huajia.mvp.activity.MyHome.EdiHeardActivity;
import com.dalberio.huajia.mvp.activity.privatism.EdiAreaActivity;
import com.dalberio.huajia.mvp.activity.privatism.EdiBirthdayActivity;
import com.dalberio.huajia.mvp.activity.privatism.ImforCodeActivity;
import com.dalberio.huajia.mvp.activity.privatism.MoreMessageActivity;
import com.dalberio.huajia.mvp.activity.privatism.MyMessageActivity;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;
import com.lzy.imagepicker.ui.ImageGridActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

import huajia.server.Store;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class PickersTest extends AppTest {

    /**
     * Collects NumberPickers depth-first in view order, so wheel 0, 1 and 2 come in layout order.
     * It appends to out and returns it.
     */
    private static List<NumberPicker> wheels(View v, List<NumberPicker> out) {
        if (v instanceof NumberPicker) {
            out.add((NumberPicker) v);
        } else if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                wheels(((ViewGroup) v).getChildAt(i), out);
            }
        }
        return out;
    }

    private static AlertDialog shownDialog() {
        Dialog d = ShadowDialog.getLatestDialog();
        // Null when no dialog has been shown or the latest one is dismissed; the cast assumes it
        // is an AlertDialog.
        return d != null && d.isShowing() ? (AlertDialog) d : null;
    }

    private static void confirm() {
        // Needs a showing dialog, since shownDialog() would be null. Idling afterwards runs the
        // work the click posts to the main looper.
        shownDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(android.os.Looper.getMainLooper()).idle();
    }

    private static void layout(RecyclerView rv) {
        // Exact 1000x200 specs give the RecyclerView a real size, so it creates child views to
        // click.
        rv.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(200, View.MeasureSpec.EXACTLY));
        rv.layout(0, 0, 1000, 200);
    }

    private static Store.User user(String uid) {
        synchronized (server) {
            return server.store.user(uid);
        }
    }

    /** J24: a birthday picked in the date picker and a region picked from province.json are saved. */
    @Test
    public void birthdayAndRegionArePickedAndSaved() {
        Store.User u = loginAs("王五", "13800000301");
        final MoreMessageActivity more = Robolectric.buildActivity(MoreMessageActivity.class).setup().get();
        // The phone number showing means the profile has loaded from the server.
        waitFor(() -> text(more, R.id.tv_phone).equals("13800000301"));

        click(more, R.id.rl_birthday);
        final EdiBirthdayActivity b = next(more, EdiBirthdayActivity.class);
        click(b, R.id.tv_text);
        confirm();
        // Confirming the date picker without changing it gives 1960-01-01.
        assertEquals("1960-01-01", text(b, R.id.tv_text));
        click(b, R.id.ima_right);
        waitFor(b::isFinishing);
        assertEquals("1960-01-01", user(u.uid).birth);

        click(more, R.id.rl_area);
        final EdiAreaActivity a = next(more, EdiAreaActivity.class);
        click(a, R.id.ima_right);
        // Saving before a region is chosen is refused with a toast.
        assertEquals("内容不能为空", lastToast());
        // The field is tapped again on each poll, so a tap that shows no dialog is tried again.
        waitFor(() -> {
            a.findViewById(R.id.tv_text).performClick();
            return shownDialog() != null;
        });
        List<NumberPicker> w = wheels(shownDialog().getWindow().getDecorView(), new ArrayList<NumberPicker>());
        // Wheel 0 set to 2 and wheel 2 set to 1, with wheel 1 left as it is, select the region in
        // the next assertion.
        w.get(0).setValue(2);
        w.get(2).setValue(1);
        confirm();
        // The screen joins the parts with tabs, while the server keeps province, city and area as
        // separate fields.
        assertEquals("广东省\t广州市\t天河区", text(a, R.id.tv_text));
        click(a, R.id.ima_right);
        waitFor(a::isFinishing);
        Store.User s = user(u.uid);
        assertEquals("广东省/广州市/天河区", s.province + "/" + s.city + "/" + s.area);
    }

    /** J23: a default avatar, then a photo from the picker, each saved on the server and served back. */
    @Test
    public void avatarFromDefaultsAndFromAPhoto() throws Exception {
        Store.User u = loginAs("赵六", "13800000302");
        MyMessageActivity card = Robolectric.buildActivity(MyMessageActivity.class).setup().get();
        click(card, R.id.rl_heard);
        final EdiHeardActivity h = next(card, EdiHeardActivity.class);
        final RecyclerView rv = (RecyclerView) h.findViewById(R.id.rcv_show);
        // Four default avatars are offered.
        waitFor(() -> rv.getAdapter().getItemCount() == 4);
        layout(rv);
        rv.getChildAt(1).findViewById(R.id.ima_headshow).performClick();
        // A second layout picks up the rebind after the tap, so the chosen cell's check mark can
        // be read.
        layout(rv);
        assertEquals(View.VISIBLE, rv.getChildAt(1).findViewById(R.id.ima_type).getVisibility());
        click(h, R.id.tv_save);
        waitFor(h::isFinishing);
        assertEquals("图片修改成功", lastToast());
        String second = user(u.uid).avator;
        // Choosing the second default stores a URL ending in head2.png.
        assertTrue(second, second.endsWith("head2.png"));

        // A 40x30 PNG is written to the app's external pictures folder, where the image picker can
        // list it.
        File pic = new File(context().getExternalFilesDir(Environment.DIRECTORY_PICTURES), "me.png");
        Bitmap bm = Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888);
        try (FileOutputStream out = new FileOutputStream(pic)) {
            bm.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        final EdiHeardActivity h2 = Robolectric.buildActivity(EdiHeardActivity.class).setup().get();
        click(h2, R.id.tv_head);
        Intent pick = shadowOf(h2).getNextStartedActivityForResult().intent;
        ImageGridActivity grid = Robolectric.buildActivity(ImageGridActivity.class, pick).setup().get();
        // The picker's grid is found as the first ListView in its window.
        ListView list = (ListView) wheelsParent(grid.getWindow().getDecorView());
        list.performItemClick(null, 0, 0);
        // Passes the picker's result code and data back to the avatar screen as its activity
        // result.
        shadowOf(h2).receiveResult(pick, shadowOf(grid).getResultCode(), shadowOf(grid).getResultIntent());
        click(h2, R.id.tv_save);
        waitFor(h2::isFinishing);
        String url = user(u.uid).avator;
        // The uploaded photo gets a URL under /files/ that differs from the default avatar's.
        assertTrue(url, url.contains("/files/") && !url.equals(second));
        // read returns -1 only at end of stream, so a value of 0 or more means the server serves
        // at least one byte.
        assertTrue(new java.net.URL(url).openStream().read() >= 0);
    }

    /**
     * Depth-first search returning the first ListView at or below v, or null.
     */
    private static View wheelsParent(View v) {
        if (v instanceof ListView) return v;
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View f = wheelsParent(((ViewGroup) v).getChildAt(i));
                if (f != null) return f;
            }
        }
        return null;
    }

    /** J26: the QR code, opened from the profile card, encodes the user's id; name and region are shown. */
    @Test
    public void qrCodeEncodesTheUid() throws Exception {
        Store.User u = loginAs("孙七", "13800000303");
        // Sets the region straight on the stored user, so the card has one to show.
        synchronized (server) {
            u.province = "北京市";
            u.city = "北京市";
        }
        final MyMessageActivity card = Robolectric.buildActivity(MyMessageActivity.class).setup().get();
        waitFor(() -> text(card, R.id.tv_nickname).equals("孙七"));
        click(card, R.id.rl_imcode);
        ImforCodeActivity q = next(card, ImforCodeActivity.class);
        assertEquals("孙七", text(q, R.id.tv_name));
        assertEquals("北京市\t北京市", text(q, R.id.tv_time));
        Bitmap qr = ((BitmapDrawable) ((ImageView) q.findViewById(R.id.ima_show)).getDrawable()).getBitmap();
        int[] px = new int[qr.getWidth() * qr.getHeight()];
        // ZXing reads luminance from the packed ARGB pixels of the shown bitmap; HybridBinarizer
        // turns them into black and white for the QR reader.
        qr.getPixels(px, 0, qr.getWidth(), 0, 0, qr.getWidth(), qr.getHeight());
        String decoded = new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(
                new RGBLuminanceSource(qr.getWidth(), qr.getHeight(), px)))).getText();
        assertEquals(u.uid, decoded);
    }
}
