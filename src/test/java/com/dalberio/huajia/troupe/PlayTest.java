/*
 * Robolectric tests for a troupe's activities: creating one with times, a place, an introduction
 * and a cover, the review list and who may see it, browsing the tabs, signing up, and paging.
 * Robolectric does not run an activity that another activity starts. So the helpers build each
 * started screen from its intent, drive it, and pass its result back with receiveResult. Lists are
 * measured and laid out before their rows are clicked, because until then they have no child
 * views. Servers that fail or cannot be reached are switched in and out through serverAt and
 * serverBack.
 */
package com.dalberio.huajia.troupe;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Environment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.NumberPicker;

import com.dalberio.huajia.R;
import com.dalberio.huajia.mvp.activity.artensemble.ArtAllActivity;
import com.dalberio.huajia.mvp.activity.artensemble.ArtPlayActivity;
import com.dalberio.huajia.mvp.activity.artensemble.MyPlayActivity;
import com.dalberio.huajia.mvp.activity.artensemble.play.AddPlayActivity;
import com.dalberio.huajia.mvp.activity.artensemble.play.CheckPlayActivity;
import com.dalberio.huajia.mvp.activity.artensemble.play.EdiAddresActivity;
import com.dalberio.huajia.mvp.activity.artensemble.play.EdiTimeActivity;
import com.dalberio.huajia.mvp.activity.artensemble.play.PlayIntroActivity;
import com.dalberio.huajia.mvp.fragment.artensemble.PlayFragment;
import com.lzy.imagepicker.ui.ImageGridActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.FileOutputStream;

import huajia.server.TroupeRoutes;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class PlayTest extends TroupeTestBase {

    /** The activities tab of the troupe's home (its ids repeat those of the dynamics tab). */
    private static View tab(ArtAllActivity home) {
        // Only the first PlayFragment is used. If there is none, the method returns null and the
        // caller's findViewById throws.
        for (android.support.v4.app.Fragment f : home.getSupportFragmentManager().getFragments()) {
            if (f instanceof PlayFragment) return f.getView();
        }
        return null;
    }

    private static void tap(View root, int id) {
        root.findViewById(id).performClick();
        // Idling the main looper runs what the click posted, such as a menu showing, before the
        // next step.
        shadowOf(android.os.Looper.getMainLooper()).idle();
    }

    /**
     * A depth-first, pre-order search: the view itself is checked first, then each child in order.
     * The first match is returned, or null if nothing matches.
     */
    private static <T extends View> T find(View v, Class<T> type) {
        if (type.isInstance(v)) return type.cast(v);
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            T t = find(((ViewGroup) v).getChildAt(i), type);
            if (t != null) return t;
        }
        return null;
    }

    private static RecyclerView rows(View root, int count) {
        // The RecyclerView is looked up again on each check. The measure at 0,0 followed by a
        // 480x800 layout creates the row views that callers reach with getChildAt.
        waitFor(() -> find(root, RecyclerView.class).getAdapter().getItemCount() == count);
        RecyclerView rv = find(root, RecyclerView.class);
        rv.measure(0, 0);
        rv.layout(0, 0, 480, 800);
        return rv;
    }

    /** Picks the newest picture on the image picker the screen just opened (done, if it picks many), and hands it back. */
    private static void pickPicture(Activity from) {
        Intent open = shadowOf(from).getNextStartedActivity();
        ImageGridActivity grid = Robolectric.buildActivity(ImageGridActivity.class, open).setup().get();
        // Clicks the first cell of the image grid.
        find(grid.getWindow().getDecorView(), android.widget.ListView.class).performItemClick(null, 0, 0);
        // If the picker allows only one picture it has already finished; otherwise the first
        // Button found confirms the choice.
        if (!grid.isFinishing()) find(grid.getWindow().getDecorView(), android.widget.Button.class).performClick();
        // The grid's result is passed back by hand; without this the opening screen would never
        // receive the picture.
        shadowOf(from).receiveResult(open, shadowOf(grid).getResultCode(), shadowOf(grid).getResultIntent());
    }

    /** Opens the time row, moves the year wheel ahead and saves. */
    private static void pickTime(AddPlayActivity add, int row, int years) {
        click(add, row);
        Intent open = shadowOf(add).getNextStartedActivity();
        EdiTimeActivity t = Robolectric.buildActivity(EdiTimeActivity.class, open).setup().get();
        click(t, R.id.tv_text);
        AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
        // The first NumberPicker found depth-first in the dialog is the one moved.
        NumberPicker year = find(d.getWindow().getDecorView(), NumberPicker.class);
        // Callers move the start ahead 1 year and the end ahead 2, so the end falls after the
        // start.
        year.setValue(year.getValue() + years);
        d.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        click(t, R.id.ima_right);
        shadowOf(add).receiveResult(open, shadowOf(t).getResultCode(), shadowOf(t).getResultIntent());
    }

    @Test
    public void managerCreatesActivityWithCoverAndIntroForReview() throws Exception {
        troupeWithLeaderAndMember("创建团");
        // Opened without a text, the introduction starts empty: its text and picture cells show.
        rows(Robolectric.buildActivity(PlayIntroActivity.class).setup().get().getWindow().getDecorView(), 2);
        // A 40x30 PNG is written into the app's pictures folder so that the image picker has
        // something to list.
        File pictures = context().getExternalFilesDir(Environment.DIRECTORY_PICTURES);
        pictures.mkdirs();
        try (FileOutputStream out = new FileOutputStream(new File(pictures, "play.png"))) {
            Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        use(leader);
        ArtAllActivity home = Robolectric.buildActivity(ArtAllActivity.class).setup().get();
        tap(tab(home), R.id.ima_add);
        tap(tab(home), R.id.tv_addplay);
        AddPlayActivity add = next(home, AddPlayActivity.class);
        ((EditText) add.findViewById(R.id.edi_title)).setText("新春汇演");
        // The start time moves ahead one year and the end time two.
        pickTime(add, R.id.rl_begintime, 1);
        pickTime(add, R.id.rl_endtime, 2);
        click(add, R.id.rl_addres);
        Intent open = shadowOf(add).getNextStartedActivity();
        EdiAddresActivity place = Robolectric.buildActivity(EdiAddresActivity.class, open).setup().get();
        ((EditText) place.findViewById(R.id.edi_text)).setText("文化宫");
        click(place, R.id.ima_right);
        shadowOf(add).receiveResult(open, shadowOf(place).getResultCode(), shadowOf(place).getResultIntent());

        click(add, R.id.rl_intro);
        open = shadowOf(add).getNextStartedActivity();
        PlayIntroActivity intro = Robolectric.buildActivity(PlayIntroActivity.class, open).setup().get();
        RecyclerView cells = rows(intro.getWindow().getDecorView(), 2);
        ((EditText) cells.getChildAt(0)).setText("全团参加");
        cells.getChildAt(1).performClick();
        pickPicture(intro);
        click(intro, R.id.ima_right);
        waitFor(intro::isFinishing);
        shadowOf(add).receiveResult(open, shadowOf(intro).getResultCode(), shadowOf(intro).getResultIntent());
        assertEquals("全团参加", text(add, R.id.tv_intro));

        // Sending with no cover is refused with the incomplete-form toast.
        click(add, R.id.ima_right);
        assertEquals("请将信息填写完整", lastToast());
        // A cover is picked and then deleted. The second refusal, with no activity added on the
        // server, shows that deleting really clears the cover.
        click(add, R.id.rl_addima);
        pickPicture(add);
        waitFor(() -> add.findViewById(R.id.ima_del).getVisibility() == View.VISIBLE);
        click(add, R.id.ima_del);
        int before = data.activities.size();
        click(add, R.id.ima_right);
        settle();
        assertEquals("请将信息填写完整", lastToast());
        assertEquals(before, data.activities.size());
        click(add, R.id.rl_addima);
        pickPicture(add);
        waitFor(() -> add.findViewById(R.id.ima_del).getVisibility() == View.VISIBLE);
        // The server answers an HTTP error: 发布 can be tapped again.
        serverAt(httpError());
        click(add, R.id.ima_right);
        // Sending is over once the send button is enabled again, which is what allows the retry
        // after serverBack.
        waitFor(() -> add.findViewById(R.id.ima_right).isEnabled());
        assertEquals(context().getString(R.string.url_error), lastToast());
        serverBack();
        click(add, R.id.ima_right);
        waitFor(add::isFinishing);
        assertEquals("活动发布成功，等待审核", lastToast());
        // The newest activity on the server is the one just sent. Status "2" means it waits for
        // review, and the image is not empty, so the cover arrived.
        TroupeRoutes.Activity a = data.activities.get(data.activities.size() - 1);
        assertEquals("新春汇演", a.title);
        assertEquals("2", a.status);
        assertFalse(a.image.isEmpty());
    }

    @Test
    public void reviewListOnlyForTheRightToReview() {
        troupeWithLeaderAndMember("审核团");
        // The member's activity waits for review and the leader's has passed, so the review list
        // must show exactly one row.
        TroupeRoutes.Activity waiting = activity(member, "待审演出", "2");
        activity(leader, "已审演出", "1");
        use(leader);
        ArtAllActivity home = Robolectric.buildActivity(ArtAllActivity.class).setup().get();
        tap(tab(home), R.id.ima_add);
        tap(tab(home), R.id.tv_verifyplay);
        CheckPlayActivity check = next(home, CheckPlayActivity.class);
        rows(check.getWindow().getDecorView(), 1).getChildAt(0).performClick();
        // The opened page's url ends with the waiting activity's hid, so the row is the pending
        // one.
        assertTrue(shadowOf(check).getNextStartedActivity().getStringExtra("advert_url").endsWith("/" + waiting.hid));

        use(member);
        ArtAllActivity mine = Robolectric.buildActivity(ArtAllActivity.class).setup().get();
        tap(tab(mine), R.id.ima_add);
        assertEquals(View.VISIBLE, tab(mine).findViewById(R.id.rl_show).getVisibility());
        assertEquals(View.GONE, tab(mine).findViewById(R.id.tv_verifyplay).getVisibility());
        // Even when the review screen is opened directly, the member is refused with the
        // no-permission toast.
        Robolectric.buildActivity(CheckPlayActivity.class, new Intent().putExtra("type", "art")).setup();
        waitFor(() -> "没有审核权限".equals(lastToast()));
    }

    @Test
    public void browseAllAndMineOpenTheirPages() {
        troupeWithLeaderAndMember("浏览团");
        TroupeRoutes.Activity open = activity(leader, "公开演出", "1");
        activity(member, "我的申请", "2");
        use(member);
        ArtAllActivity home = Robolectric.buildActivity(ArtAllActivity.class).setup().get();
        View root = home.getWindow().getDecorView();
        // Before any tab is touched, the passed activity shows and the member's pending one does
        // not.
        waitFor(() -> shows(root, "公开演出"));
        assertFalse(shows(root, "我的申请"));
        // rb_wish_hot switches to the user's own list, where only the pending activity shows.
        // rb_wish_wall switches back to the full list.
        tap(tab(home), R.id.rb_wish_hot);
        waitFor(() -> shows(root, "我的申请") && !shows(root, "公开演出"));
        tap(tab(home), R.id.rb_wish_wall);
        RecyclerView all = find(tab(home), RecyclerView.class);
        all.measure(0, 0);
        all.layout(0, 0, 480, 800);
        // The first row of the full list opens a page whose url ends with the hid of the passed
        // activity.
        all.getChildAt(0).performClick();
        assertTrue(shadowOf(home).getNextStartedActivity().getStringExtra("advert_url").endsWith("/" + open.hid));
    }

    @Test
    public void memberSignsUpOnPassedActivityAndCreatorSeesReviewState() {
        troupeWithLeaderAndMember("报名团");
        TroupeRoutes.Activity a = activity(leader, "合唱比赛", "1");
        activity(leader, "舞蹈比赛", "2");
        use(member);
        Intent detail = new Intent().putExtra("type", "art").putExtra("nid", a.hid);
        ArtPlayActivity play = Robolectric.buildActivity(ArtPlayActivity.class, detail).setup().get();
        // The join button is shown first. Tapping it swaps in the joined state and the application
        // toast.
        waitFor(() -> play.findViewById(R.id.tv_joinoff).getVisibility() == View.VISIBLE);
        click(play, R.id.tv_joinoff);
        waitFor(() -> play.findViewById(R.id.tv_joinon).getVisibility() == View.VISIBLE);
        assertEquals("申请成功", lastToast());
        MyPlayActivity mine = Robolectric.buildActivity(MyPlayActivity.class, new Intent().putExtra("type", "art")).setup().get();
        // The member's own list holds one row, which opens the activity the member joined (same
        // nid).
        rows(mine.getWindow().getDecorView(), 1).getChildAt(0).performClick();
        assertEquals(a.hid, shadowOf(mine).getNextStartedActivity().getStringExtra("nid"));

        use(leader);
        MyPlayActivity made = Robolectric.buildActivity(MyPlayActivity.class, new Intent().putExtra("type", "art")).setup().get();
        // The leader created both activities, so the list has two. The first row opens a page that
        // shows the pending-review label and no join button.
        rows(made.getWindow().getDecorView(), 2).getChildAt(0).performClick();
        ArtPlayActivity own = next(made, ArtPlayActivity.class);
        waitFor(() -> text(own, R.id.tv_noshow).equals("[ 审核中 ]"));
        assertEquals(View.GONE, own.findViewById(R.id.tv_joinoff).getVisibility());
    }

    /** A list of the troupe home's activities tab: its child fragment by tag. */
    private static View child(ArtAllActivity home, String tag) {
        for (android.support.v4.app.Fragment f : home.getSupportFragmentManager().getFragments()) {
            // Only the first PlayFragment is used; findFragmentByTag returns null for a tag it
            // lacks, and getView() then throws.
            if (f instanceof PlayFragment) return f.getChildFragmentManager().findFragmentByTag(tag).getView();
        }
        return null;
    }

    /** The screen's list once its first page (10 rows) shows. */
    private static RecyclerView firstPage(View screen) {
        RecyclerView rv = (RecyclerView) screen.findViewById(R.id.recycler);
        // Ten rows is the first page, as shown by the eleventh arriving only after scrolling.
        waitFor(() -> rv.getAdapter().getItemCount() == 10);
        return rv;
    }

    /** Lays the screen out as its next frame would, at its size: only what asked for a layout moves. */
    private static void frame(View v) {
        View root = v.getRootView();
        // The root is measured exactly at its current size, unlike scrollToEnd's fixed 100 px, so
        // this pass is like a real frame.
        root.measure(View.MeasureSpec.makeMeasureSpec(root.getWidth(), View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(root.getHeight(), View.MeasureSpec.EXACTLY));
        root.layout(0, 0, root.getWidth(), root.getHeight());
    }

    /** Page 2 asked for with the server out of reach, then with it back: it comes then. */
    private void nextPageAfterAFailure(RecyclerView rv) {
        // The toast count is taken first, so the wait looks for a new error toast whatever was
        // shown before.
        int toasts = ShadowToast.shownToastCount();
        serverAt(NO_NETWORK);
        scrollToEnd(rv);
        waitFor(() -> ShadowToast.shownToastCount() > toasts);
        serverBack();
        scrollToEnd(rv);
        // Eleven means the ten rows already shown plus the missed second page.
        waitFor(() -> rv.getAdapter().getItemCount() == 11);
    }

    /** A pull the server answers with an HTTP error shows none of the rows it dropped; the next pull loads again. */
    private void pullAfterAnError(View screen) {
        SwipeRefreshLayout srl = (SwipeRefreshLayout) screen.findViewById(R.id.srl_fresh);
        RecyclerView rv = (RecyclerView) screen.findViewById(R.id.recycler);
        // The screen's own pull listener is read from SwipeRefreshLayout's private field.
        // setRefreshing(true) only shows the spinner and does not call the listener, so onRefresh
        // is called by hand.
        SwipeRefreshLayout.OnRefreshListener pull = ReflectionHelpers.getField(srl, "mListener");
        serverAt(httpError());
        // The spinner is turned on first, so that the wait below detects the screen turning it off
        // when the failed load ends.
        srl.setRefreshing(true);
        pull.onRefresh();
        waitFor(() -> !srl.isRefreshing());
        // Laying out again and then counting child views checks what is on screen, not what the
        // adapter reports.
        frame(rv);
        assertEquals(0, rv.getChildCount());
        serverBack();
        pull.onRefresh();
        waitFor(() -> rv.getAdapter().getItemCount() == 10);
    }

    @Test
    public void listsAskAgainForAFailedPageAndShowNoRowsTheyDropped() {
        troupeWithLeaderAndMember("分页团");
        // Each user gets eleven activities, one more than a page, in both the passed and the
        // pending state.
        for (int i = 1; i <= 11; i++) {
            activity(leader, "演出" + i, "1");
            activity(member, "待审" + i, "2");
        }
        use(leader);
        // The controller is kept so the screen can be paused and resumed later.
        ActivityController<ArtAllActivity> c = Robolectric.buildActivity(ArtAllActivity.class).setup();
        ArtAllActivity home = c.get();
        RecyclerView all = firstPage(child(home, PlayFragment.fragment2Tag));
        nextPageAfterAFailure(all);
        // Back on the screen the list reloads; while page 1 is away, no row it dropped shows.
        serverAt(NO_NETWORK);
        // Pausing and resuming while the server cannot be reached makes the list reload and fail.
        c.pause().resume();
        settle();
        frame(all);
        assertEquals(0, all.getChildCount());
        serverBack();

        // The tab is switched before the fragment1Tag list is looked up.
        tap(tab(home), R.id.rb_wish_hot);
        View mine = child(home, PlayFragment.fragment1Tag);
        nextPageAfterAFailure(firstPage(mine));
        pullAfterAnError(mine);

        View made = Robolectric.buildActivity(MyPlayActivity.class, new Intent().putExtra("type", "art")).setup().get()
                .getWindow().getDecorView();
        nextPageAfterAFailure(firstPage(made));
        pullAfterAnError(made);

        // The review list is only checked for page retry; there is no pull-after-error check here.
        CheckPlayActivity check = Robolectric.buildActivity(CheckPlayActivity.class, new Intent().putExtra("type", "art")).setup().get();
        nextPageAfterAFailure(firstPage(check.getWindow().getDecorView()));
    }
}
