/*
 * Drives the app through its start-up screens in a Robolectric JVM instead of asserting anything.
 * Preference flags are set before launch to pick the first-start or logged-in path. The loop
 * alternates idling the main looper with checking for a newly started activity, building that
 * activity as the next screen. The screen counter is shared with the screenshot helper and numbers
 * the files in the order screens were reached.
 */
package com.dalberio.huajia;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;

import com.dalberio.huajia.utils.SPUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

import static org.robolectric.Shadows.shadowOf;

/**
 * The README's start command (not part of the test run): launches the manifest's launcher
 * activity as a tap on the icon would, against the server replacement, idles through the
 * splash, prints each screen reached and saves a screenshot of it to target/screens/.
 * -Dstart.again=true starts as a later launch (countdown), -Dstart.loggedin=true as a logged-in user.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStart extends AppTest {
    private int shot;

    @Test
    public void start() throws Exception {
        if (Boolean.getBoolean("start.again")) {
            // With the first-start flag already false, the launcher screen takes the path of a
            // later launch.
            SPUtils.put(context(), "firststart", false);
        }
        if (Boolean.getBoolean("start.loggedin")) {
            loginAs("花甲用户", "13800000000");
        }
        Intent launch = context().getPackageManager().getLaunchIntentForPackage(context().getPackageName());
        // The launch intent only names its target class, and buildActivity needs the Class object,
        // so it is loaded by that name.
        Class<? extends Activity> first = Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class);
        Activity activity = Robolectric.buildActivity(first, launch).setup().get();
        // Follows at most four screen changes. Each pass captures the current screen, then waits
        // for it to start another.
        for (int i = 0; i < 4 && activity != null; i++) {
            settle();
            screenshot(activity);
            Intent next = null;
            // Polls up to 30 × 500 ms, which is 15 s of looper time, for a started activity; a
            // splash countdown needs this time to elapse.
            for (int s = 0; s < 30 && next == null; s++) {
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
                next = shadowOf(activity).getNextStartedActivity();
            }
            // A screen that starts nothing within the wait is where the app stops, so the walk
            // ends there.
            if (next == null) {
                break;
            }
            Class<? extends Activity> cls = Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class);
            ActivityController<? extends Activity> controller = Robolectric.buildActivity(cls, next).setup();
            activity = controller.get();
        }
        settle();
        System.out.println("Reached: " + activity.getClass().getName());
    }

    private void screenshot(Activity activity) throws Exception {
        View root = activity.getWindow().getDecorView();
        // A decor view not yet laid out measures 0 × 0, and createBitmap rejects zero sizes, so
        // each side is at least 1 pixel.
        Bitmap bitmap = Bitmap.createBitmap(Math.max(root.getWidth(), 1), Math.max(root.getHeight(), 1), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        File dir = new File("target/screens");
        dir.mkdirs();
        // The counter is raised before formatting, so the first file is 01-<SimpleName>.png and
        // file order matches the order of the screens.
        File file = new File(dir, String.format("%02d-%s.png", ++shot, activity.getClass().getSimpleName()));
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Screen: " + activity.getClass().getName() + " -> " + file);
    }
}
