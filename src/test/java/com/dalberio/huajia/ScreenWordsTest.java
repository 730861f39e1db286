/*
 * Checks that each screen a user reaches shows real words. Every visible text and hint is checked
 * against two patterns: a lowercase_underscore identifier, or the name of the view's own id. The
 * tests walk real navigation paths, from the home screen through the community hub, college and
 * live screens, and through the feed and posting screens. Each step builds the next activity from
 * the intent the previous one started. The server replacement, preferences and a logged-in user
 * from AppTest set the data the screens load. shown settles pending replies before checking, so
 * text filled in by the server is checked too.
 */
package com.dalberio.huajia;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.dalberio.huajia.mvp.activity.MyHome.AddVedioNewActivity;
import com.dalberio.huajia.mvp.activity.MyHome.CommunityActivity;
import com.dalberio.huajia.mvp.activity.MyHome.MydynamicActivity;
import com.dalberio.huajia.mvp.activity.MyHome.NewDetailActivity;
import com.dalberio.huajia.mvp.activity.MyHome.NewHistoryActivity;
import com.dalberio.huajia.mvp.activity.MyHomeActivity;
import com.dalberio.huajia.mvp.activity.WelcomeActivity;
import com.dalberio.huajia.mvp.activity.artensemble.ArtPresentActivity;
import com.dalberio.huajia.mvp.activity.college.CollegeActivity;
import com.dalberio.huajia.mvp.activity.college.CollegeListActivity;
import com.dalberio.huajia.mvp.activity.college.CreatLiveActivity;
import com.dalberio.huajia.mvp.activity.college.LiveListActivity1;
import com.dalberio.huajia.mvp.activity.college.LiveListActivity2;
import com.dalberio.huajia.mvp.activity.college.LivePlayerActivity;
import com.dalberio.huajia.mvp.activity.college.LivePulishActivity;
import com.dalberio.huajia.mvp.activity.college.ReleaseNewActivity;
import com.dalberio.huajia.mvp.activity.college.SelectAdrActivity;
import com.dalberio.huajia.utils.SPUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import huajia.server.LiveRoutes;
import huajia.server.Store;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/** What the screens show: words and values, never a view's own resource name. */
@RunWith(RobolectricTestRunner.class)
public class ScreenWordsTest extends AppTest {

    /** Fails if a shown text or hint under root (laid out first) reads like a resource name. */
    public static void assertWords(View root) {
        // Views that were never measured and laid out may not have their final visibility or text
        // yet, so the tree is given a fixed 480 × 800 size first.
        root.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 480, 800);
        walk(root);
    }

    private static void walk(View v) {
        // A hidden view returns before its children are visited, so nothing inside a GONE or
        // INVISIBLE container is checked.
        if (v.getVisibility() != View.VISIBLE) return;
        if (v instanceof TextView) {
            // Only ids whose top byte is 0x7f, the application's own package, have an entry name
            // here. Other ids, such as generated ones or framework ids, get an empty name, which
            // the equality test then skips.
            String name = (v.getId() >>> 24) != 0x7f ? "" : v.getResources().getResourceEntryName(v.getId());
            for (CharSequence s : new CharSequence[]{((TextView) v).getText(), ((TextView) v).getHint()}) {
                // For example "tv_title" fails by pattern, and a text equal to its own view's id
                // name fails even without an underscore. Ordinary words such as "所有人" or "Hello"
                // pass.
                if (s != null && (s.toString().matches("[A-Za-z]+_[A-Za-z0-9_]*") || !name.isEmpty() && s.toString().equals(name))) {
                    fail(name + " shows \"" + s + "\" in " + v.getContext().getClass().getSimpleName());
                }
            }
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) walk(((ViewGroup) v).getChildAt(i));
        }
    }

    /** The screen, once settled, after checking its words. */
    public static <T extends Activity> T shown(T a) {
        settle();
        assertWords(a.getWindow().getDecorView());
        return a;
    }

    /**
     * measure(0, 0) is an unspecified measure spec, and the layout that follows makes the
     * RecyclerView create its item views. row is a child index, which matches the adapter position
     * only while the list is unscrolled.
     */
    static void clickRow(Activity a, int row) {
        RecyclerView rv = (RecyclerView) a.findViewById(R.id.recycler);
        rv.measure(0, 0);
        rv.layout(0, 0, 480, 800);
        rv.getChildAt(row).performClick();
    }

    @Test
    public void guideHidesTheCountdown() {
        // Built with no intent, this is the first-start path, where the countdown view must be
        // hidden and empty.
        WelcomeActivity guide = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
        shown(guide);
        assertEquals(View.GONE, guide.findViewById(R.id.time_tv).getVisibility());
        assertEquals("", text(guide, R.id.time_tv));
    }

    @Test
    public void hubCollegeAndLiveScreensShowWords() {
        // A broadcaster the live tile's list names, so it opens the list with the create button.
        LiveRoutes.broadcasters.add(loginAs("主播", "13900000011").uid);
        SPUtils.put(context(), "amapcity", "北京");
        // An empty own city with a located city set gives the home screen a city to show without
        // asking for one.
        SPUtils.put(context(), "mycity", "");
        MyHomeActivity home = Robolectric.buildActivity(MyHomeActivity.class).setup().get();
        shown(home);
        home.findViewById(R.id.home_bub).performClick();
        CommunityActivity hub = next(home, CommunityActivity.class);
        shown(hub);
        assertEquals("学院", text(hub, R.id.tv_2));
        click(hub, R.id.tv_2);
        CollegeListActivity colleges = next(hub, CollegeListActivity.class);
        // The list is filled from a server reply, so its first row can only be clicked once the
        // adapter has items.
        waitFor(() -> ((RecyclerView) colleges.findViewById(R.id.recycler)).getAdapter().getItemCount() > 0);
        clickRow(colleges, 0);
        ArtPresentActivity intro = next(colleges, ArtPresentActivity.class);
        shown(intro);
        click(intro, R.id.ima_right);
        // The apply button opens a dialog rather than a screen, so its window is checked directly.
        Dialog apply = ShadowDialog.getLatestDialog();
        assertWords(apply.getWindow().getDecorView());
        assertEquals("我是学员", ((TextView) apply.findViewById(R.id.tv_iscollege)).getText().toString());

        // With a college id stored, the same tile opens the college screen instead of the list of
        // colleges.
        SPUtils.put(context(), "collegeid", "1");
        click(hub, R.id.tv_2);
        shown(next(hub, CollegeActivity.class));

        click(hub, R.id.tv_3);
        // This tile starts its screen only after a server reply, so the test waits for the started
        // intent before calling next.
        waitFor(() -> shadowOf(hub).peekNextStartedActivity() != null);
        shown(next(hub, LiveListActivity1.class));
        CreatLiveActivity create = Robolectric.buildActivity(CreatLiveActivity.class).setup().get();
        shown(create);
        ((EditText) create.findViewById(R.id.et_Live_title)).setText("晨练");
        click(create, R.id.btn_Live_begin);
        // The start button's request must be answered before the publish screen is started.
        settle();
        shown(next(create, LivePulishActivity.class));
        LiveListActivity2 list = Robolectric.buildActivity(LiveListActivity2.class).setup().get();
        waitFor(() -> ((RecyclerView) list.findViewById(R.id.recycler)).getAdapter().getItemCount() > 0);
        shown(list);
        clickRow(list, 0);
        shown(next(list, LivePlayerActivity.class));
    }

    @Test
    public void postingScreensShowWords() {
        Store.User me = loginAs("小王", "13900000012");
        MyHomeActivity home = Robolectric.buildActivity(MyHomeActivity.class).setup().get();
        home.findViewById(R.id.ima_trends).performClick();
        MydynamicActivity feed = next(home, MydynamicActivity.class);
        shown(feed);
        click(feed, R.id.ima_add);
        // Picks the second choice of the add dialog, which leads to the release screen.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
        ReleaseNewActivity release = next(feed, ReleaseNewActivity.class);
        shown(release);
        assertEquals("所有人", text(release, R.id.tv_type));
        click(release, R.id.tv_address);
        shown(next(release, SelectAdrActivity.class));
        // Built directly from an intent with the type and uid extras that this screen reads.
        shown(Robolectric.buildActivity(AddVedioNewActivity.class, new Intent()
                .putExtra("type", "300").putExtra("huajiauid", me.uid)).setup().get());
        feed.findViewById(R.id.ima_avator).performClick();
        shown(next(feed, NewHistoryActivity.class));
        shown(Robolectric.buildActivity(NewDetailActivity.class,
                new Intent().putExtra("title", "x").putExtra("type", "1")).setup().get());
    }
}
