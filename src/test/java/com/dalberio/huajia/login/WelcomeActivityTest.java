/*
 * Drives the splash WelcomeActivity on Robolectric's paused main looper, moving the clock by hand
 * and checking which screen it starts. Preferences set before the activity is built choose the
 * path. With firststart unset, it shows the guide, ends at login and clears the flag. Later starts
 * show a countdown that ends at home when islogin is true and at login otherwise. runSplash
 * advances time in half-second steps until an intent appears, and findPager digs the ViewPager out
 * of the banner view.
 */
package com.dalberio.huajia.login;

import android.content.Intent;
import android.os.Looper;

import com.dalberio.huajia.AppTest;
import com.dalberio.huajia.R;
import com.dalberio.huajia.mvp.activity.MyHomeActivity;
import com.dalberio.huajia.mvp.activity.MyHome.LoginNewActivity;
import com.dalberio.huajia.mvp.activity.WelcomeActivity;
import com.dalberio.huajia.utils.SPUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** J01: the splash shows the guide on a first start and the countdown later, then login or home. */
@RunWith(RobolectricTestRunner.class)
public class WelcomeActivityTest extends AppTest {

    /**
     * Moves the clock 500 ms per step for at most seconds*2 steps and stops at the first started
     * intent. With seconds 10 there are at most 20 steps, which is 10 s. It returns null if
     * nothing started in that time.
     */
    private Intent runSplash(WelcomeActivity activity, int seconds) {
        Intent next = null;
        for (int i = 0; i < seconds * 2 && next == null; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
            next = shadowOf(activity).getNextStartedActivity();
        }
        return next;
    }

    @Test
    public void firstStartShowsTheGuideThenTheLoginScreen() {
        WelcomeActivity activity = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
        // Just building the activity already sets firststart to false, so the next start takes the
        // countdown path.
        assertFalse((boolean) SPUtils.get(activity, "firststart", true));
        Intent next = runSplash(activity, 20);
        assertNotNull("the guide moves on", next);
        assertEquals(LoginNewActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void laterStartCountsDownToTheHomeScreenWhenLoggedIn() {
        // These preferences are set before the activity is built, so its first create already
        // takes the logged-in later-start path.
        SPUtils.put(context(), "firststart", false);
        SPUtils.put(context(), "islogin", true);
        WelcomeActivity activity = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
        // After 2.1 s the countdown label is showing.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2100));
        assertTrue(text(activity, R.id.time_tv).startsWith("跳过："));
        Intent next = runSplash(activity, 10);
        assertNotNull("the countdown moves on", next);
        assertEquals(MyHomeActivity.class.getName(), next.getComponent().getClassName());
    }

    /** A short swipe on the single page reports it scrolled several times: still one count, one second a step, one next screen. */
    @Test
    public void aSwipeOnTheCountdownKeepsOneCount() {
        SPUtils.put(context(), "firststart", false);
        WelcomeActivity activity = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
        // The ViewPager sits inside the banner view, so it is found by a recursive search.
        android.support.v4.view.ViewPager pager = findPager(activity.findViewById(R.id.welcome_banner));
        pager.beginFakeDrag();
        pager.fakeDragBy(-20);
        pager.fakeDragBy(20);
        pager.endFakeDrag();
        // Each second of clock time lowers the label by exactly one, from 4 down to 1. A swipe
        // must not start a second countdown alongside the first.
        for (int n = 4; n > 0; n--) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000));
            assertEquals("跳过：" + n, text(activity, R.id.time_tv));
        }
        // The count has not run out yet, so no screen has started.
        assertNull(shadowOf(activity).getNextStartedActivity());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(4000));
        assertEquals(LoginNewActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        // The count ends with one intent only; a second poll finds nothing.
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void tappingTheLastGuidePageSkipsTheWait() {
        WelcomeActivity activity = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
        android.support.v4.view.ViewPager pager = findPager(activity.findViewById(R.id.welcome_banner));
        // Page 2 is the last guide page. Idling lets the pager lay out its children before the
        // tap.
        pager.setCurrentItem(2, false);
        shadowOf(Looper.getMainLooper()).idle();
        // Tapping the last child starts the login screen at once, with no clock advance.
        pager.getChildAt(pager.getChildCount() - 1).performClick();
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertNotNull(next);
        assertEquals(LoginNewActivity.class.getName(), next.getComponent().getClassName());
    }

    /**
     * Depth-first search that returns the first ViewPager found at or below v, or null if there is
     * none.
     */
    private static android.support.v4.view.ViewPager findPager(android.view.View v) {
        if (v instanceof android.support.v4.view.ViewPager) {
            return (android.support.v4.view.ViewPager) v;
        }
        if (v instanceof android.view.ViewGroup) {
            android.view.ViewGroup g = (android.view.ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) {
                android.support.v4.view.ViewPager p = findPager(g.getChildAt(i));
                if (p != null) {
                    return p;
                }
            }
        }
        return null;
    }
}
