/*
 * Covers the settings screen: the stored font size, the blocked-user list, the about dialog and
 * logout. Each test logs in first; two tests reach the screen through openFromProfile so the
 * card's settings row is exercised, while the others build SettingActivity directly. Server data
 * is seeded and checked under the server's lock, and the logout test also starts the welcome
 * screen once more to see what a later launch shows.
 */
package com.dalberio.huajia.profile;

import android.content.Intent;
import android.os.Looper;
import android.support.v7.app.AlertDialog;
import android.widget.ListView;
import android.widget.TextView;

import com.dalberio.huajia.AppTest;
import com.dalberio.huajia.R;
import com.dalberio.huajia.mvp.activity.MyHome.LoginNewActivity;
import com.dalberio.huajia.mvp.activity.MyHome.SettingActivity;
import com.dalberio.huajia.mvp.activity.WelcomeActivity;
import com.dalberio.huajia.mvp.activity.privatism.MyMessageActivity;
import com.dalberio.huajia.utils.SPUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

import huajia.server.ProfileRoutes;
import huajia.server.Store;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class SettingTest extends AppTest {

    /**
     * Clicks the settings row on a fresh card, checks the recorded intent targets SettingActivity,
     * then builds that activity from the same intent, since Robolectric records started activities
     * instead of launching them.
     */
    private SettingActivity openFromProfile() {
        MyMessageActivity profile = Robolectric.buildActivity(MyMessageActivity.class).setup().get();
        click(profile, R.id.rl_setting);
        Intent next = shadowOf(profile).getNextStartedActivity();
        assertEquals(SettingActivity.class.getName(), next.getComponent().getClassName());
        return Robolectric.buildActivity(SettingActivity.class, next).setup().get();
    }

    /** J20: the font size chosen is the one the news screens read, and it is shown again on return. */
    @Test
    public void fontSizeIsStoredForTheNewsScreens() {
        loginAs("字号", "13800000201");
        SettingActivity a = openFromProfile();
        click(a, R.id.rb_size2);
        // The choice is saved at once under textsize as the int 2, with 0 as the default when
        // nothing was stored.
        assertEquals(2, SPUtils.get(a, "textsize", 0));
        // A second instance reads the saved value back and checks the matching radio button.
        SettingActivity again = Robolectric.buildActivity(SettingActivity.class).setup().get();
        assertEquals(R.id.rb_size2, ((android.widget.RadioGroup) again.findViewById(R.id.rg_textsize)).getCheckedRadioButtonId());
    }

    /** J20: blocked users are listed; a tap unblocks on the server and the list is reloaded. */
    @Test
    public void blockedUsersAreListedAndUnblocked() {
        Store.User me = loginAs("屏蔽者", "13800000202");
        Store.User other;
        synchronized (server) {
            // A second user is created and blocked straight on the server, so the list holds one
            // entry before the screen opens.
            other = server.store.newUser("吵闹的人");
            ProfileRoutes.block(me.uid, other.uid);
        }
        SettingActivity a = openFromProfile();
        final ListView lv = (ListView) a.findViewById(R.id.lv_pingbi);
        // Exactly one row proves only the seeded block is listed.
        waitFor(() -> lv.getAdapter().getCount() == 1);
        assertTrue(lv.getAdapter().getItem(0).toString().startsWith("吵闹的人"));
        // After the tap, the adapter dropping to zero together with the toast shows the unblock
        // went through.
        lv.performItemClick(null, 0, 0);
        waitFor(() -> lv.getAdapter().getCount() == 0);
        assertEquals("已解除屏蔽", lastToast());
        synchronized (server) {
            // The server's block set for this user must be empty too, not just the screen's list.
            assertTrue(ProfileRoutes.blocked.get(me.uid).isEmpty());
        }
    }

    /** J20: about shows the server's text. */
    @Test
    public void aboutShowsTheServersText() {
        loginAs("关于", "13800000203");
        SettingActivity a = Robolectric.buildActivity(SettingActivity.class).setup().get();
        click(a, R.id.tv_about);
        // The dialog is waited for until it is showing, not merely created, since it depends on
        // the server's reply.
        waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        // android.R.id.message is the body view of the platform's alert dialog layout.
        TextView msg = (TextView) ShadowDialog.getLatestDialog().findViewById(android.R.id.message);
        assertTrue(msg.getText().toString().contains("意见与建议"));
    }

    /**
     * J20: logging out ends the ticket on the server, clears the login and opens the login screen
     * alone; the next start shows the countdown, not the first start's guide.
     */
    @Test
    public void logoutGoesToTheLoginScreen() {
        // Running the welcome screen once before logging in uses up the first start, so the launch
        // after logout is a later one.
        Robolectric.buildActivity(WelcomeActivity.class).setup();
        loginAs("退出", "13800000204");
        // The ticket is captured before logout so the server's ticket set can be checked for it
        // afterwards.
        final String ticket = (String) SPUtils.get(context(), "ticketid", "");
        final SettingActivity a = Robolectric.buildActivity(SettingActivity.class).setup().get();
        click(a, R.id.tv_logout);
        waitFor(a::isFinishing);
        Intent next = shadowOf(a).getNextStartedActivity();
        assertEquals(LoginNewActivity.class.getName(), next.getComponent().getClassName());
        // The two flags together clear the task, so the login screen is the only activity left.
        assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK, next.getFlags());
        assertEquals("", SPUtils.get(a, "huajiauid", ""));
        assertFalse((Boolean) SPUtils.get(a, "islogin", false));
        synchronized (server) {
            assertFalse(server.store.tickets.contains(ticket));
        }
        WelcomeActivity start = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
        // Advancing the main looper by 2100 ms runs the welcome screen's timed messages before its
        // label is read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2100));
        assertTrue(text(start, R.id.time_tv).startsWith("跳过："));
    }
}
