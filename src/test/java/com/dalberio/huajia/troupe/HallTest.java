/*
 * Exercises the troupe hall: the city's troupe list, applying, branch search, city picking, paging
 * and a member's home screen. The server's data gives two troupes for 北京 and one for 上海; other
 * tests add troupes and posts under the server's lock through data and DynamicRoutes. Failures are
 * staged by switching the server off with serverGone around a request and waiting for the network
 * error, then checking that the screens neither keep rows they no longer hold nor stop paging.
 * Lists are measured and laid out by hand so their rows exist as child views to click.
 */
package com.dalberio.huajia.troupe;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.EditText;
import android.widget.ListView;

import com.dalberio.huajia.R;
import com.dalberio.huajia.college.CollegeTest;
import com.dalberio.huajia.mvp.activity.artensemble.ArtAllActivity;
import com.dalberio.huajia.mvp.activity.artensemble.ArtCamListActivity;
import com.dalberio.huajia.mvp.activity.artensemble.ArtListActivity;
import com.dalberio.huajia.mvp.activity.artensemble.ArtPresentActivity;
import com.dalberio.huajia.mvp.activity.artensemble.BranchArtActivity;
import com.dalberio.huajia.mvp.model.artensemble.ArtListBean;
import com.dalberio.huajia.utils.SPUtils;
import com.zaaach.citypicker.CityPickerActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import huajia.server.DynamicRoutes;
import huajia.server.Store;
import huajia.server.TroupeRoutes;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class HallTest extends TroupeTestBase {

    /**
     * Reads the troupe name out of the Serializable bean the list passes to the intro screen
     * inside the bundle extra.
     */
    private static String aname(Intent present) {
        return ((ArtListBean.DataBean) present.getBundleExtra("bundle").getSerializable("artdata")).getAname();
    }

    /** The troupes of the city, one applied to, the branches searched by name; then another city picked. */
    @Test
    public void cityTroupesApplyingBranchesSearchedByNameAndAPickedCity() {
        loginAs("游客", "13900000009");
        // An empty artaid leaves the user outside any troupe; setting mycity and amapcity both to
        // 北京 fixes the list's city.
        SPUtils.put(context(), "artaid", "");
        SPUtils.put(context(), "mycity", "北京");
        SPUtils.put(context(), "amapcity", "北京");
        ArtListActivity list = fromCommunity(ArtListActivity.class);
        RecyclerView rv = (RecyclerView) list.findViewById(R.id.recycler);
        waitFor(() -> rv.getAdapter().getItemCount() == 2);
        // Layout gives the RecyclerView child views; child 1 is the second troupe.
        rv.measure(0, 0);
        rv.layout(0, 0, 480, 800);
        rv.getChildAt(1).performClick();
        Intent present = shadowOf(list).getNextStartedActivity();
        assertEquals(ArtPresentActivity.class.getName(), present.getComponent().getClassName());
        assertEquals("燕山戏曲团", aname(present));
        ArtPresentActivity intro = Robolectric.buildActivity(ArtPresentActivity.class, present).setup().get();
        // ima_right is a text button on this screen; its label moves from 申请加入 to 审核中 once the
        // application goes through.
        assertEquals("申请加入", text(intro, R.id.ima_right));
        assertTrue(intro.findViewById(R.id.ima_right).isShown());
        click(intro, R.id.ima_right);
        waitFor(() -> "审核中".equals(text(intro, R.id.ima_right)));

        // Row 0 has branches, so its tap opens the branch screen rather than the intro.
        rv.getChildAt(0).performClick();
        BranchArtActivity branch = Robolectric.buildActivity(BranchArtActivity.class,
                shadowOf(list).getNextStartedActivity()).setup().get();
        assertEquals("京华艺术团", text(branch, R.id.tv_title_bass));
        ListView lv = (ListView) branch.findViewById(R.id.lv_show);
        waitFor(() -> lv.getCount() == 2);
        ((EditText) branch.findViewById(R.id.edi_search)).setText("舞蹈");
        // The server goes away between the two searches, so the one for 合唱 ends in a network
        // error.
        serverGone(true);
        ((EditText) branch.findViewById(R.id.edi_search)).setText("合唱");
        waitForNetworkError();
        settle();
        assertEquals(2, lv.getCount()); // the reply for 舞蹈, no longer in the box, changes nothing
        serverGone(false);
        ((EditText) branch.findViewById(R.id.edi_search)).setText("舞蹈");
        waitFor(() -> lv.getCount() == 1);
        lv.performItemClick(null, 0, 0);
        assertEquals("京华舞蹈团", aname(shadowOf(branch).getNextStartedActivity()));

        assertTrue(list.findViewById(R.id.ima_right).isShown());
        click(list, R.id.ima_right);
        // The picker is started for a result; the test builds it from the recorded request and
        // hands its result back to the list with receiveResult.
        Intent pick = shadowOf(list).getNextStartedActivityForResult().intent;
        CityPickerActivity picker = Robolectric.buildActivity(CityPickerActivity.class, pick).setup().get();
        // 上海 follows the located 北京 in the picker's list.
        ((ListView) ((ViewGroup) picker.findViewById(android.R.id.content)).getChildAt(0)).performItemClick(null, 1, 1);
        shadowOf(list).receiveResult(pick, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
        waitFor(() -> rv.getAdapter().getItemCount() == 1);
        assertEquals("上海", text(list, R.id.ima_right));
        assertEquals(1, rowsShown(rv));
        serverGone(true); // 上海 picked again, its reload failing: the list shows no row it no longer holds
        shadowOf(list).receiveResult(pick, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
        waitForNetworkError();
        assertEquals(0, rowsShown(rv));
    }

    /**
     * A first start without a saved city pages on in the located city; its last troupe has no
     * name, and its dynamics page on past a failed page, loading only at the end of the list.
     */
    @Test
    public void locatedCityPagesOnAndANamelessTroupesDynamicsPage() {
        Store.User me = loginAs("苏州游客", "13900000019");
        SPUtils.put(context(), "artaid", "");
        // With mycity empty, the list uses amapcity, the located city, so 苏州's troupes appear.
        SPUtils.put(context(), "mycity", "");
        SPUtils.put(context(), "amapcity", "苏州");
        TroupeRoutes.Troupe nameless;
        synchronized (server) {
            // Ten named troupes fill the first page of ten; the nameless one is the eleventh and
            // only comes with the second page.
            for (int i = 1; i <= 10; i++) data.troupe("苏州", "", "苏州艺术团" + i, "2", "");
            nameless = data.troupe("苏州", "", "", "2", "");
            // 25 posts for the nameless troupe: pages of ten give 10 rows, then 20 once the failed
            // page is retried.
            for (int i = 0; i < 25; i++) DynamicRoutes.posts.add(post(nameless.aid, me.uid, "动态" + i));
        }
        ArtListActivity list = fromCommunity(ArtListActivity.class);
        RecyclerView rv = (RecyclerView) list.findViewById(R.id.recycler);
        waitFor(() -> rv.getAdapter().getItemCount() == 10);
        // Reaching the end asks for the next page; 11 rows means it brought just the nameless
        // troupe.
        scrollToEnd(rv);
        waitFor(() -> rv.getAdapter().getItemCount() > 10);
        assertEquals(11, rv.getAdapter().getItemCount());
        // Scrolling to row 10 and laying out a 100-pixel window creates its view holder so it can
        // be clicked.
        rv.scrollToPosition(10);
        rv.layout(0, 0, 480, 100);
        rv.findViewHolderForAdapterPosition(10).itemView.performClick();
        ArtPresentActivity present = next(list, ArtPresentActivity.class);
        assertEquals("申请加入", text(present, R.id.ima_right));

        ListView lv = (ListView) present.findViewById(R.id.rv_show);
        waitFor(() -> lv.getCount() == 10);
        // An AT_MOST height of 100000 lets the ListView grow to its full content height.
        lv.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(100000, View.MeasureSpec.AT_MOST));
        lv.layout(0, 0, 480, lv.getMeasuredHeight()); // all ten rows, the last at the bottom
        AbsListView.OnScrollListener l = shadowOf(lv).getOnScrollListener();
        // First 0, 10 visible of 10 total reports the end of the list; the next idle state change
        // is what asks for more.
        l.onScroll(lv, 0, 10, 10);
        // The first idle request fails with the server gone; the second, with it back, must ask
        // for the same page again rather than skip it.
        serverGone(true);
        l.onScrollStateChanged(lv, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
        waitForNetworkError();
        serverGone(false);
        l.onScrollStateChanged(lv, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
        waitFor(() -> lv.getCount() > 10);
        // 20 rows means the failed second page was the one loaded, not a third.
        assertEquals(20, lv.getCount());
        l.onScroll(lv, 0, 3, 20); // back at the top
        l.onScrollStateChanged(lv, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
        settle();
        // Idle near the top loads nothing more.
        assertEquals(20, lv.getCount());
    }

    /**
     * Twenty-five branches under one head troupe: the screen opens with ten, and the end of the
     * list reported several times before the reply adds only the next ten.
     */
    @Test
    public void branchesPageOnePageAtATime() {
        loginAs("分团游客", "13900000018");
        TroupeRoutes.Troupe head;
        synchronized (server) {
            // Each branch gets head.aid as its second argument, which ties it to this troupe.
            head = data.troupe("无锡", "", "总团", "1", "");
            for (int i = 1; i <= 25; i++) data.troupe("无锡", head.aid, "分团" + i, "2", "");
        }
        BranchArtActivity branch = Robolectric.buildActivity(BranchArtActivity.class, new Intent()
                .putExtra("artaid", head.aid).putExtra("artdata", head.aname)).setup().get();
        ListView lv = (ListView) branch.findViewById(R.id.lv_show);
        waitFor(() -> lv.getCount() == 10);
        lv.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(100000, View.MeasureSpec.AT_MOST));
        lv.layout(0, 0, 480, lv.getMeasuredHeight());
        AbsListView.OnScrollListener l = shadowOf(lv).getOnScrollListener();
        for (int i = 0; i < 3; i++) l.onScroll(lv, 0, 10, 10); // the end, seen on three callbacks
        settle();
        // 20, not all 25: the repeated callbacks did not send extra page requests.
        assertEquals(20, lv.getCount());
    }

    /** A troupe's dynamic (flag 100) that anyone may see. */
    private static DynamicRoutes.Post post(String aid, String uid, String intro) {
        DynamicRoutes.Post p = new DynamicRoutes.Post();
        // A nanoTime suffix gives each post its own id.
        p.adid = "p" + System.nanoTime();
        p.uid = uid;
        p.gid = aid;
        p.flag = "100";
        p.auth = "0";
        p.intro = intro;
        // Location and share link are empty strings rather than null.
        p.location = p.shareUrl = "";
        return p;
    }

    /**
     * The leader's post and two activities, one with status "1" and one with "2", are set up; the
     * member's home shows the post and the "1" activity only, and its activity row opens the
     * troupe's list.
     */
    @Test
    public void memberHomeShowsDynamicsInfoHallAndPassedActivities() {
        troupeWithLeaderAndMember("主页团");
        DynamicRoutes.Post p = post(troupe.aid, leader.uid, "排练花絮");
        // created is in epoch seconds, cast to int, so the post is dated now.
        p.created = (int) (System.currentTimeMillis() / 1000);
        synchronized (server) {
            DynamicRoutes.posts.add(p);
        }
        activity(leader, "春季汇演", "1");
        activity(leader, "秋季汇演", "2");
        use(member);
        ArtAllActivity home = fromCommunity(ArtAllActivity.class);
        settle();
        // The three tabs are checked by name through the college test's helper.
        CollegeTest.tabNamesShown(home, "艺术团动态", "信息大厅", "社团活动");
        View root = home.getWindow().getDecorView();
        waitFor(() -> shows(root, "排练花絮") && shows(root, "春季汇演"));
        assertFalse(shows(root, "秋季汇演"));
        home.findViewById(R.id.ll_cam).performClick();
        Intent cam = shadowOf(home).getNextStartedActivity();
        assertEquals(ArtCamListActivity.class.getName(), cam.getComponent().getClassName());
        // The activity list is opened for this troupe, with its aid in the id extra.
        assertEquals(troupe.aid, cam.getStringExtra("id"));
    }
}
