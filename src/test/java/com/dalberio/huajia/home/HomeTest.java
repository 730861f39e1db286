/*
 * Robolectric tests of the home activity, run against the shared test server from AppTest. The
 * first test edits the logged-in user's server record and then checks that the activity copies
 * each field into SPUtils preferences under its own key. It also checks that a one-page
 * recommendation pager opens a WebActivity at a server URL and can be closed. The second test
 * checks that each tile starts its screen. The third drives pull-to-refresh by hand and expects
 * fresh data on success and a toast on a rejected ticket, with the spinner cleared both times.
 */
package com.dalberio.huajia.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.webkit.WebView;

import com.dalberio.huajia.AppTest;
import com.dalberio.huajia.R;
import com.dalberio.huajia.mvp.activity.MyHomeActivity;
import com.dalberio.huajia.mvp.activity.college.WebActivity;
import com.dalberio.huajia.mvp.activity.wishwall.AspirationActivity;
import com.dalberio.huajia.utils.SPUtils;
import com.dalberio.huajia.utils.view.VerticalSwipeRefreshLayout;

import huajia.server.Store;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

import android.support.v4.widget.SwipeRefreshLayout;

@RunWith(RobolectricTestRunner.class)
public class HomeTest extends AppTest {

    /**
     * Reads with "" as the default, so a key that was never written compares as an empty string
     * rather than null.
     */
    private static String pref(String key) {
        return (String) SPUtils.get(context(), key, "");
    }

    /** J07: the home screen stores the profile the other screens read, and offers the pop-up page. */
    @Test
    public void homeStoresProfileAndOpensPopUpPage() {
        Store.User u = loginAs("Lin", "13800000001");
        // The record belongs to the shared server object, so the edits are made holding its
        // monitor. They are done before the activity is built so the first profile load already
        // sees them.
        synchronized (server) {
            u.username = "lin01";
            u.avator = "http://img/lin.png";
            u.gender = "2";
            u.collegeId = "7";
            u.collegeGrade = "2";
            u.artId = "9";
            u.artGrade = "1";
            u.purview = "2,4";
        }
        MyHomeActivity a = Robolectric.buildActivity(MyHomeActivity.class).setup().get();
        // Only the art id is polled; the assertions below rely on the other keys having been
        // written by the time it appears.
        waitFor(() -> "9".equals(pref("artaid")));
        assertEquals("Lin", pref("nickname"));
        assertEquals("lin01", pref("huajiausername"));
        // The avatar URL is stored under the key "id", as this assertion requires.
        assertEquals("http://img/lin.png", pref("id"));
        assertEquals("7", pref("collegeid"));
        assertEquals("2", pref("collegegrade"));
        assertEquals("1", pref("artgrad"));
        assertEquals("2,4", pref("purview"));
        // Gender "2" shows the woman icon and hides the man icon.
        assertEquals(View.VISIBLE, a.findViewById(R.id.ima_woman).getVisibility());
        assertEquals(View.GONE, a.findViewById(R.id.ima_man).getVisibility());

        // The dark overlay holding the pager appears after the activity starts, so it is waited
        // for rather than asserted at once.
        waitFor(() -> a.findViewById(R.id.rl_black).getVisibility() == View.VISIBLE);
        ViewPager pager = (ViewPager) a.findViewById(R.id.tuijian_pager);
        assertEquals(1, pager.getAdapter().getCount());
        View page = pager.getChildAt(0);
        assertEquals("预约直播", page.getContentDescription());
        // The click only records the start request; getNextStartedActivity pops it so the target
        // class can be checked.
        page.performClick();
        Intent web = shadowOf(a).getNextStartedActivity();
        assertEquals(WebActivity.class.getName(), web.getComponent().getClassName());
        // The recorded intent is replayed into a real WebActivity so the URL its WebView loaded
        // can be compared with the server root plus "live/booking".
        WebActivity w = Robolectric.buildActivity(WebActivity.class, web).setup().get();
        assertEquals(server.root() + "live/booking",
                shadowOf((WebView) w.findViewById(R.id.webview)).getLastLoadedUrl());

        click(a, R.id.close_vp);
        assertEquals(View.GONE, a.findViewById(R.id.rl_black).getVisibility());
    }

    /** Each tile opens its screen (the wish wall's is in this build; the others by name). */
    @Test
    public void tilesOpenTheirScreens() {
        loginAs("Mo", "13800000002");
        MyHomeActivity a = Robolectric.buildActivity(MyHomeActivity.class).setup().get();
        // ids and targets are parallel arrays, so index i pairs a tile with its screen. Two tiles,
        // home_bub and home_dog, both lead to the community screen.
        int[] ids = {R.id.ima_hope, R.id.ima_trends, R.id.home_bub, R.id.home_dog, R.id.ima_card,
                R.id.ima_friend, R.id.ima_news, R.id.ima_health};
        String[] targets = {AspirationActivity.class.getName(), "MyHome.MydynamicActivity",
                "MyHome.CommunityActivity", "MyHome.CommunityActivity", "privatism.MyMessageActivity",
                "MyHome.MyFriendActivity", "MyHome.AgeMessageActivity", "MyHome.WeacherActivity"};
        for (int i = 0; i < ids.length; i++) {
            click(a, ids[i]);
            // getNextStartedActivity removes the entry it returns, so each pass sees only the
            // start caused by its own click.
            String started = shadowOf(a).getNextStartedActivity().getComponent().getClassName();
            // Targets given as plain strings are matched by suffix against the full class name, so
            // those classes need not be imported.
            assertEquals(true, started.endsWith(targets[i]));
        }
    }

    /** Pull to refresh reloads the profile; a ticket the server no longer knows gives its message. */
    @Test
    public void refreshReloadsProfileAndReportsRefusal() {
        Store.User u = loginAs("Qi", "13800000003");
        MyHomeActivity a = Robolectric.buildActivity(MyHomeActivity.class).setup().get();
        // The first load must finish before the nickname changes on the server, or the refresh
        // could not be told apart from the initial fetch.
        waitFor(() -> "Qi".equals(pref("nickname")));
        synchronized (server) {
            u.nickname = "Qi2";
        }
        VerticalSwipeRefreshLayout srl = (VerticalSwipeRefreshLayout) a.findViewById(R.id.srl_fresh);
        // setRefreshing does not call the listener, so the private mListener is read by reflection
        // and invoked directly to stand in for a user's pull.
        srl.setRefreshing(true);
        SwipeRefreshLayout.OnRefreshListener l = ReflectionHelpers.getField(srl, "mListener");
        l.onRefresh();
        waitFor(() -> "Qi2".equals(pref("nickname")));
        assertFalse(srl.isRefreshing());

        // The stored ticket is replaced with a value the server does not know, so the next refresh
        // is refused and the only visible outcome is the toast.
        SPUtils.put(context(), "ticketid", "stale");
        l.onRefresh();
        waitFor(() -> "ticketID无效，请重新登录".equals(lastToast()));
        assertFalse(srl.isRefreshing());
    }
}
