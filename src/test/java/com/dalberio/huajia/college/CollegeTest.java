/*
 * Runs the community hub and the college screens against the server replacement: choosing the city
 * for the college list, the live tile's choice of list, applying to a college, the tabs of a
 * college's home, and the server's error messages. Each test logs in a fresh user by phone, opens
 * screens by tapping as a user would, and follows the started intents with `next`. `applyDialog`
 * reaches the first Beijing college's introduction and opens its application dialog; `choose`
 * picks an option there and waits for the introduction to close. Preference keys such as amapcity,
 * mycity and collegeid are written before a screen is built, because the screens read them on
 * start. One test changes the shared LiveRoutes.broadcasters list and puts back its earlier
 * contents in a finally block.
 */
package com.dalberio.huajia.college;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.graphics.Rect;
import android.support.design.widget.TabLayout;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.dalberio.huajia.AppTest;
import com.dalberio.huajia.R;
import com.dalberio.huajia.mvp.activity.MyHome.CommunityActivity;
import com.dalberio.huajia.mvp.activity.MyHomeActivity;
import com.dalberio.huajia.mvp.activity.artensemble.ArtCamListActivity;
import com.dalberio.huajia.mvp.activity.artensemble.ArtPresentActivity;
import com.dalberio.huajia.mvp.activity.college.ColVedioListActivity;
import com.dalberio.huajia.mvp.activity.college.CollegeActivity;
import com.dalberio.huajia.mvp.activity.college.CollegeListActivity;
import com.dalberio.huajia.mvp.activity.college.LiveListActivity;
import com.dalberio.huajia.mvp.activity.college.LiveListActivity1;
import com.dalberio.huajia.mvp.activity.college.LiveListActivity2;
import com.dalberio.huajia.mvp.fragment.college.CollegeTypeFragment;
import com.dalberio.huajia.mvp.fragment.college.DynamicFragment;
import com.dalberio.huajia.mvp.fragment.college.SchoolInforFragment;
import com.dalberio.huajia.utils.AdvertWebActivity;
import com.dalberio.huajia.utils.SPUtils;
import com.zaaach.citypicker.CityPickerActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.List;

import huajia.server.LiveRoutes;
import huajia.server.Store;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class CollegeTest extends AppTest {

    /**
     * Spec 0 is UNSPECIFIED with size 0; laying the recycler out over 1080x1920 afterwards creates
     * its child views, so getChildAt has rows to return.
     */
    static RecyclerView list(View root) {
        RecyclerView rv = (RecyclerView) root.findViewById(R.id.recycler);
        rv.measure(0, 0);
        rv.layout(0, 0, 1080, 1920);
        return rv;
    }

    /**
     * amapcity is the located city and mycity the chosen one; both are set before the hub starts.
     * tv_2 opens the college list only while no collegeid is stored (with one it opens the college
     * home), so `next` would fail after an application.
     */
    static CollegeListActivity collegeList(String located, String chosen) {
        SPUtils.put(context(), "amapcity", located);
        SPUtils.put(context(), "mycity", chosen);
        CommunityActivity hub = Robolectric.buildActivity(CommunityActivity.class).setup().get();
        click(hub, R.id.tv_2);
        return next(hub, CollegeListActivity.class);
    }

    static int rows(Activity a) {
        // settle first so results already received reach the adapter; the count is of adapter
        // rows, not laid-out views.
        settle();
        return ((RecyclerView) a.findViewById(R.id.recycler)).getAdapter().getItemCount();
    }

    /** Opens a college's introduction from the list of Beijing and taps "申请加入". */
    static ArtPresentActivity applyDialog() {
        return applyDialog("申请加入");
    }

    /**
     * button is the label expected on ima_right: the apply label before applying, the review label
     * once an application is pending. Beijing has two colleges and row 0 must be the one with id
     * 1, as the later checks on apply and teacher URLs expect. After the tap the caller gets
     * either the dialog or, when under review, only a toast.
     */
    static ArtPresentActivity applyDialog(String button) {
        CollegeListActivity colleges = collegeList("北京", "");
        waitFor(() -> rows(colleges) == 2);
        list(colleges.getWindow().getDecorView()).getChildAt(0).performClick();
        ArtPresentActivity intro = next(colleges, ArtPresentActivity.class);
        assertEquals("北京老年大学", text(intro, R.id.tv_mtitle));
        assertEquals(button, text(intro, R.id.ima_right));
        assertTrue(intro.findViewById(R.id.ima_right).isShown());
        click(intro, R.id.ima_right);
        return intro;
    }

    static void choose(ArtPresentActivity intro, int id) {
        // Taps the option with this id in the dialog the last tap opened; choosing an answer
        // closes the introduction.
        ShadowDialog.getLatestDialog().findViewById(id).performClick();
        waitFor(intro::isFinishing);
    }

    @Test
    public void hubOpensCollegeListOrHomeAndShowsDialogs() {
        loginAs("社区", "13800000001");
        CommunityActivity hub = Robolectric.buildActivity(CommunityActivity.class).setup().get();
        // tv_5 only shows an alert; tv_2 opens the list without a stored collegeid and the college
        // home with collegeid "1"; tv_1 closes the hub.
        click(hub, R.id.tv_5);
        assertEquals("敬请期待", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
        click(hub, R.id.tv_2);
        assertEquals(CollegeListActivity.class.getName(), shadowOf(hub).getNextStartedActivity().getComponent().getClassName());
        SPUtils.put(context(), "collegeid", "1");
        click(hub, R.id.tv_2);
        assertEquals(CollegeActivity.class.getName(), shadowOf(hub).getNextStartedActivity().getComponent().getClassName());
        click(hub, R.id.tv_1);
        assertTrue(hub.isFinishing());
    }

    @Test
    public void liveCheckChoosesTheList() {
        Store.User me = loginAs("直播", "13800000002");
        // Copy of the seeded names, restored in finally so later tests see the same list.
        List<String> seeded = new ArrayList<>(LiveRoutes.broadcasters);
        CommunityActivity hub = Robolectric.buildActivity(CommunityActivity.class).setup().get();
        // An answer without a body (the server's 404 under a wrong address) opens nothing.
        withServerAt(httpError(), () -> click(hub, R.id.tv_3));
        assertNull(shadowOf(hub).getNextStartedActivity());
        try {
            // Whoever the list does not name, also when it is empty, gets the viewers' list.
            LiveRoutes.broadcasters.clear();
            assertEquals(LiveListActivity2.class.getName(), liveList(hub));
            LiveRoutes.broadcasters.add("1");
            assertEquals(LiveListActivity2.class.getName(), liveList(hub));
            // A listed user, first or not, gets the list with the create button, and only that one.
            LiveRoutes.broadcasters.add(me.uid);
            assertEquals(LiveListActivity1.class.getName(), liveList(hub));
            // The list is ["1", me] here; removing index 1 and inserting it at 0 gives [me, "1"],
            // so the listed user is first.
            LiveRoutes.broadcasters.add(0, LiveRoutes.broadcasters.remove(1));
            assertEquals(LiveListActivity1.class.getName(), liveList(hub));
        } finally {
            LiveRoutes.broadcasters.clear();
            LiveRoutes.broadcasters.addAll(seeded);
        }
    }

    /** Taps the live tile and answers the one screen it opened. */
    static String liveList(CommunityActivity hub) {
        click(hub, R.id.tv_3);
        // Waits for the first started screen, then settles so that a second start, had there been
        // one, would be caught by the null check below.
        waitFor(() -> shadowOf(hub).peekNextStartedActivity() != null);
        settle();
        String opened = shadowOf(hub).getNextStartedActivity().getComponent().getClassName();
        assertNull(shadowOf(hub).getNextStartedActivity());
        return opened;
    }

    @Test
    public void collegesOfTheCityAPickedCityAndTheEmptyView() {
        loginAs("城市", "13800000003");
        CollegeListActivity colleges = collegeList("北京", "");
        // Located in Beijing with nothing chosen: Beijing is adopted, saved as mycity and shown on
        // the button, and with two rows the empty view ll_show stays hidden.
        waitFor(() -> rows(colleges) == 2);
        assertEquals("北京", text(colleges, R.id.ima_right));
        assertEquals("北京", SPUtils.get(context(), "mycity", ""));
        assertEquals(View.GONE, colleges.findViewById(R.id.ll_show).getVisibility());

        assertTrue(colleges.findViewById(R.id.ima_right).isShown());
        click(colleges, R.id.ima_right);
        // The city picker is started for a result, so its intent is read from the for-result
        // queue.
        Intent pick = shadowOf(colleges).getNextStartedActivityForResult().intent;
        assertEquals(CityPickerActivity.class.getName(), pick.getComponent().getClassName());
        shadowOf(colleges).receiveResult(pick, Activity.RESULT_OK, new Intent().putExtra("picked_city", "上海"));
        waitFor(() -> rows(colleges) == 1);
        assertEquals("上海", SPUtils.get(context(), "mycity", ""));

        // The same picker intent is answered again; a city with no colleges gives zero rows and
        // shows the empty view.
        shadowOf(colleges).receiveResult(pick, Activity.RESULT_OK, new Intent().putExtra("picked_city", "广州"));
        waitFor(() -> rows(colleges) == 0);
        assertEquals(View.VISIBLE, colleges.findViewById(R.id.ll_show).getVisibility());
        // With no city known yet, the button still shows (its arrow) so that one can be picked.
        assertTrue(collegeList("", "").findViewById(R.id.ima_right).isShown());
    }

    @Test
    public void locatedCityIsOfferedWhenItDiffers() {
        loginAs("定位", "13800000004");
        CollegeListActivity stay = collegeList("北京", "上海");
        AlertDialog ask = ShadowAlertDialog.getLatestAlertDialog();
        // The located city differs from the chosen one, so the list asks first; the negative
        // button keeps Shanghai (one row), the positive one below switches to Beijing (two rows).
        assertEquals("定位到你在北京是否切换", shadowOf(ask).getMessage().toString());
        ask.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        waitFor(() -> rows(stay) == 1);
        assertEquals("上海", SPUtils.get(context(), "mycity", ""));

        CollegeListActivity change = collegeList("北京", "上海");
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitFor(() -> rows(change) == 2);
        assertEquals("北京", SPUtils.get(context(), "mycity", ""));

        // Not located yet: the chosen city loads without asking.
        CollegeListActivity unlocated = collegeList("", "上海");
        waitFor(() -> rows(unlocated) == 1);
        assertEquals("上海", text(unlocated, R.id.ima_right));
        assertEquals("上海", SPUtils.get(context(), "mycity", ""));
    }

    @Test
    public void applyingAsStudentOrNotRecordsTheCollege() {
        Store.User student = loginAs("学员", "13800000005");
        ArtPresentActivity intro = applyDialog();
        // Choosing to apply as a student opens the web form for college 1 and makes the server
        // record college 1 and grade 2001 on the user; the assertions read the store's user object
        // directly.
        choose(intro, R.id.tv_iscollege);
        Intent page = shadowOf(intro).getNextStartedActivity();
        assertEquals(AdvertWebActivity.class.getName(), page.getComponent().getClassName());
        assertTrue(page.getStringExtra("advert_url").contains("college/apply/1"));
        assertEquals("1", student.collegeId);
        assertEquals("2001", student.collegeGrade);

        // Under review from now on: the button refuses a second application.
        applyDialog("审核中");
        assertEquals("审核中不可重复申请", lastToast());

        Store.User alumnus = loginAs("校友", "13800000006");
        // Applying as a non-student records grade 2002 instead.
        choose(applyDialog(), R.id.tv_nocollege);
        assertEquals("2002", alumnus.collegeGrade);

        Store.User undecided = loginAs("犹豫", "13800000007");
        ArtPresentActivity cancel = applyDialog();
        Dialog d = ShadowDialog.getLatestDialog();
        // tv_sure here only dismisses the dialog: the introduction stays open and no college is
        // recorded, so collegeId stays empty.
        d.findViewById(R.id.tv_sure).performClick();
        settle();
        assertTrue(!d.isShowing() && !cancel.isFinishing());
        assertEquals("", undecided.collegeId);
    }

    /**
     * Returns the first of the home's fragments of this type; an AssertionError carrying the type
     * means none was added.
     */
    static <T extends Fragment> T tab(CollegeActivity home, Class<T> type) {
        for (Fragment f : home.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(f)) return type.cast(f);
        }
        throw new AssertionError(type);
    }

    /** Each tab of a home's bar shows its whole name, below its picture and within the bar. */
    public static void tabNamesShown(Activity home, String... names) {
        TabLayout bar = (TabLayout) home.findViewById(R.id.tablayout);
        for (int i = 0; i < names.length; i++) {
            TextView name = (TextView) bar.getTabAt(i).getCustomView().findViewById(R.id.tv_name);
            Rect seen = new Rect();
            // A name counts as shown when its visible rect has the view's full height, so the bar
            // does not clip it, and its first layout line ends at the name's length, so it is
            // neither wrapped nor shortened; the failure message is the name.
            assertEquals(names[i], name.getText().toString());
            assertTrue(names[i], name.getGlobalVisibleRect(seen) && seen.height() == name.getHeight()
                    && name.getLayout().getLineEnd(0) == names[i].length());
        }
    }

    @Test
    public void collegeHomeDepartmentsCoursesLiveCoursesAndInfoHall() {
        Store.User u = loginAs("院生", "13800000008");
        choose(applyDialog(), R.id.tv_iscollege);
        // The home screen keeps the college the server now gives for the user.
        MyHomeActivity myHome = Robolectric.buildActivity(MyHomeActivity.class).setup().get();
        // The home screen refreshes the stored collegeid from the server; until it matches, the
        // hub's tv_2 would still open the list rather than the college home.
        waitFor(() -> u.collegeId.equals(SPUtils.get(context(), "collegeid", "")));
        click(myHome, R.id.home_bub);
        CommunityActivity hub = next(myHome, CommunityActivity.class);
        click(hub, R.id.tv_2);
        CollegeActivity home = next(hub, CollegeActivity.class);
        // settle lets the tabs and their fragments lay out before the names are measured.
        settle();
        tabNamesShown(home, "学院动态", "学院院系", "校友动态", "信息大厅", "校友活动");

        View departments = tab(home, CollegeTypeFragment.class).getView();
        RecyclerView rv = list(departments);
        // The departments tab lists three; the first one's picture opens its course list, titled
        // with that department and holding two courses.
        assertEquals(3, rv.getAdapter().getItemCount());
        rv.getChildAt(0).findViewById(R.id.ima_typeima).performClick();
        ColVedioListActivity courses = next(home, ColVedioListActivity.class);
        assertEquals("书画系", text(courses, R.id.tv_title_bass));
        waitFor(() -> rows(courses) == 2);

        // ima_right on the departments tab opens the live courses; a pull through the reflected
        // listener must still give one row, so a refresh replaces rows instead of adding them.
        departments.findViewById(R.id.ima_right).performClick();
        LiveListActivity live = next(home, LiveListActivity.class);
        waitFor(() -> rows(live) == 1);
        SwipeRefreshLayout.OnRefreshListener pull = ReflectionHelpers.getField(live.findViewById(R.id.swipe_refresh_layout_list), "mListener");
        pull.onRefresh();
        waitFor(() -> rows(live) == 1);

        View hall = tab(home, SchoolInforFragment.class).getView();
        // Each hall entry starts one screen; settle between taps lets each start finish before the
        // next intent is popped. The teachers and enrolment pages carry college 1 in their URL,
        // and the notices screen gets id "1".
        hall.findViewById(R.id.ll_adm).performClick();
        assertTrue(shadowOf(home).getNextStartedActivity().getStringExtra("advert_url").contains("college/teachers/1"));
        settle();
        hall.findViewById(R.id.ll_students).performClick();
        assertTrue(shadowOf(home).getNextStartedActivity().getStringExtra("advert_url").contains("college/enroll/1"));
        settle();
        hall.findViewById(R.id.ll_cam).performClick();
        assertEquals("1", shadowOf(home).getNextStartedActivity().getStringExtra("id"));
    }

    /** Whether a text view under v, or in a row of a list under it, has this text. */
    static boolean shows(View v, String text) {
        // Searches depth-first. A ListView is searched through its adapter, building each row with
        // getView, so rows not yet laid out are read too; its laid-out children are then skipped,
        // since the second loop runs only when rows is null.
        if (v instanceof TextView && text.equals(((TextView) v).getText().toString())) return true;
        ListAdapter rows = v instanceof ListView ? ((ListView) v).getAdapter() : null;
        for (int i = 0; rows != null && i < rows.getCount(); i++) {
            if (shows(rows.getView(i, null, (ListView) v), text)) return true;
        }
        for (int i = 0; rows == null && v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            if (shows(((ViewGroup) v).getChildAt(i), text)) return true;
        }
        return false;
    }

    @Test
    public void dynamicsOnIntroductionAndHomeAndNoNoticeWriterForAStudent() {
        loginAs("新生", "13800000010");
        ArtPresentActivity intro = applyDialog();
        waitFor(() -> shows(intro.getWindow().getDecorView(), "新学期报名开始，合唱、二胡班名额有限。"));
        choose(intro, R.id.tv_iscollege);
        MyHomeActivity myHome = Robolectric.buildActivity(MyHomeActivity.class).setup().get();
        // Building the home screen stores the user's grade from the server; 2001 is the grade
        // recorded for a student above, and the notices screen reads it to hide the writer.
        waitFor(() -> "2001".equals(SPUtils.get(context(), "collegegrade", "")));
        click(myHome, R.id.home_bub);
        CommunityActivity hub = next(myHome, CommunityActivity.class);
        click(hub, R.id.tv_2);
        CollegeActivity home = next(hub, CollegeActivity.class);
        waitFor(() -> shows(tab(home, DynamicFragment.class).getView(), "书画系春季作品展在一楼展厅开幕，欢迎参观。"));
        tab(home, SchoolInforFragment.class).getView().findViewById(R.id.ll_cam).performClick();
        ArtCamListActivity notices = next(home, ArtCamListActivity.class);
        waitFor(() -> rows(notices) == 1);
        // One notice shows, and for a student the writer button ima_right is gone.
        assertEquals(View.GONE, notices.findViewById(R.id.ima_right).getVisibility());

        // The college's leader (the README's phone) is no student: the writer shows.
        SPUtils.put(context(), "huajiauid", server.store.userByPhone("13600000011").uid);
        // A new home screen refreshes collegegrade for the leader, which must become "101" before
        // the notices screen is built.
        Robolectric.buildActivity(MyHomeActivity.class).setup();
        waitFor(() -> "101".equals(SPUtils.get(context(), "collegegrade", "")));
        // Opened directly with the college type and id 1, which is what the hall's notices entry
        // passes.
        ArtCamListActivity mine = Robolectric.buildActivity(ArtCamListActivity.class,
                new Intent().putExtra("type", "college").putExtra("id", "1")).setup().get();
        assertEquals(View.VISIBLE, mine.findViewById(R.id.ima_right).getVisibility());
    }

    @Test
    public void unknownCollegeShowsTheServerMessage() {
        loginAs("无院", "13800000009");
        // No college has id 999; the home's loads fail with the server's message, and the
        // departments tab stays empty.
        SPUtils.put(context(), "collegeid", "999");
        CollegeActivity home = Robolectric.buildActivity(CollegeActivity.class).setup().get();
        waitFor(() -> "学院不存在".equals(lastToast()));
        assertEquals(0, list(tab(home, CollegeTypeFragment.class).getView()).getAdapter().getItemCount());
    }
}
