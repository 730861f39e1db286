/*
 * Exercises the feed, posting, post-detail, timeline, blocking, like and short-video screens
 * against the test server. Posts are seeded straight into DynamicRoutes.posts and read back from
 * there to check what the screens sent. Screens opened with start are kept in started and driven
 * to destroy after each test, so their stop and destroy code runs before the next one. rows
 * unwraps the header adapter a ListView may add, and find looks rows up by their intro text, which
 * the tests use as each post's key. Failures are produced with withServerAt or serverAt and
 * checked through toasts and the enabled state of the buttons.
 */
package com.dalberio.huajia.dynamics;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Environment;
import android.os.Looper;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.awen.photo.photopick.ui.PhotoPagerActivity;
import com.dalberio.huajia.AppTest;
import com.dalberio.huajia.R;
import com.dalberio.huajia.mvp.activity.MyHome.AddVedioNewActivity;
import com.dalberio.huajia.mvp.activity.MyHome.MyNewActivity;
import com.dalberio.huajia.mvp.activity.MyHome.MydynamicActivity;
import com.dalberio.huajia.mvp.activity.MyHome.NewDetailActivity;
import com.dalberio.huajia.mvp.activity.MyHome.NewHistoryActivity;
import com.dalberio.huajia.mvp.activity.MyHome.NewVideoPlayActivity;
import com.dalberio.huajia.mvp.activity.MyHome.PlayVedioActivity;
import com.dalberio.huajia.mvp.activity.MyHome.TranVedioActivity;
import com.dalberio.huajia.mvp.activity.college.ReleaseNewActivity;
import com.dalberio.huajia.mvp.model.StringBean;
import com.dalberio.huajia.mvp.model.artensemble.DynamicBean;
import com.dalberio.huajia.rxjava.RxBus;
import com.lzy.imagepicker.bean.ImageItem;
import com.lzy.imagepicker.ui.ImageGridActivity;
import com.tencent.rtmp.TXLivePlayer;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import huajia.server.DynamicRoutes;
import huajia.server.Store;
import rx.Subscription;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** J11-J19: feeds, posting, a post's detail, the timeline, blocking, and short videos. */
@RunWith(RobolectricTestRunner.class)
public class DynamicsTest extends AppTest {
    private final List<ActivityController<?>> started = new ArrayList<>();

    @After
    public void destroy() {
        // Each controller goes through pause, stop and destroy in the lifecycle's order, including
        // screens that already finished during the test.
        for (ActivityController<?> c : started) {
            c.pause().stop().destroy();
        }
    }

    private <T extends Activity> T start(Class<T> cls, Intent intent) {
        // setup takes the screen through create, start and resume, so its first requests are
        // already sent when this returns.
        ActivityController<T> c = Robolectric.buildActivity(cls, intent).setup();
        started.add(c);
        return c.get();
    }

    /** The home screen's "toTrends": my feed, loaded. */
    private MydynamicActivity home() {
        final MydynamicActivity home = start(MydynamicActivity.class, null);
        // Settling lets the feed's first load answer before the test reads rows.
        settle();
        return home;
    }

    private static ListAdapter rows(Activity a, int listId) {
        ListAdapter ad = ((ListView) a.findViewById(listId)).getAdapter();
        // A ListView with header or footer views wraps its adapter, so positions are taken from
        // the wrapped adapter to match the DynamicBean list that find scans.
        return ad instanceof HeaderViewListAdapter ? ((HeaderViewListAdapter) ad).getWrappedAdapter() : ad;
    }

    private static int find(ListAdapter ad, String intro) {
        // Returns the first row whose intro matches, or -1 when none does; every item must be a
        // DynamicBean.DataBean for the cast to hold.
        for (int i = 0; i < ad.getCount(); i++) {
            if (intro.equals(((DynamicBean.DataBean) ad.getItem(i)).getIntro())) return i;
        }
        return -1;
    }

    private static DynamicRoutes.Post seed(Store.User author, String intro, String flag, String auth, String gid) {
        synchronized (server) {
            DynamicRoutes.Post p = new DynamicRoutes.Post();
            // The id joins the current list size to the intro's hash: with four posts stored, the
            // intro "a" gets "s4" followed by 97, that is "s497".
            p.adid = "s" + DynamicRoutes.posts.size() + intro.hashCode();
            p.uid = author.uid;
            p.intro = intro;
            p.flag = flag;
            p.auth = auth;
            p.gid = gid;
            p.location = "";
            DynamicRoutes.posts.add(p);
            return p;
        }
    }

    private static DynamicRoutes.Post post(String intro) {
        synchronized (server) {
            // Returns the first post with this intro, or null, which is how the tests check that a
            // deleted post is gone.
            for (DynamicRoutes.Post p : DynamicRoutes.posts) {
                if (p.intro.equals(intro)) return p;
            }
            return null;
        }
    }

    private static Dialog clickInDialog(int id) {
        // The most recently shown dialog must contain the view with this id, otherwise
        // findViewById returns null and the click throws.
        Dialog d = ShadowDialog.getLatestDialog();
        d.findViewById(id).performClick();
        return d;
    }

    @Test
    public void postWithTwoPicturesShowsInMyFeedAndTimeline() throws Exception {
        loginAs("小王", "13800000001");
        MydynamicActivity home = home();
        click(home, R.id.ima_add);
        // Item 1 of the add dialog leads to the picture post screen with type 300; item 0 leads to
        // video recording, as the video test shows.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
        Intent toRelease = shadowOf(home).getNextStartedActivity();
        assertEquals(ReleaseNewActivity.class.getName(), toRelease.getComponent().getClassName());
        assertEquals("300", toRelease.getStringExtra("type"));

        ReleaseNewActivity release = start(ReleaseNewActivity.class, toRelease);
        ((EditText) release.findViewById(R.id.edi_text)).setText("春天的花开了");
        RecyclerView grid = (RecyclerView) release.findViewById(R.id.recycler);
        // Child 1 of the picture grid is the cell that opens the image picker.
        grid.getChildAt(1).performClick();
        Intent pick = shadowOf(release).getNextStartedActivity();
        assertEquals(ImageGridActivity.class.getName(), pick.getComponent().getClassName());
        ArrayList<ImageItem> items = new ArrayList<>();
        // Writes two real 40 by 30 PNG files, so the upload has bytes to read.
        for (int i = 0; i < 2; i++) {
            File f = new File(release.getExternalFilesDir(Environment.DIRECTORY_PICTURES), "flower" + i + ".png");
            FileOutputStream out = new FileOutputStream(f);
            Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
            out.close();
            ImageItem item = new ImageItem();
            item.path = f.getPath();
            items.add(item);
        }
        // Hands back the picked items under the request code and extra key the release screen
        // reads, as the picker would.
        shadowOf(release).receiveResult(pick, 1004, new Intent().putExtra("extra_result_items", items));
        click(release, R.id.ima_right);
        waitFor(release::isFinishing);
        assertEquals("发布成功", lastToast());
        assertEquals(2, post("春天的花开了").images.size());

        // The home feed was opened before the post was sent and must show it later without being
        // rebuilt, so the test polls it.
        waitFor(() -> find(rows(home, R.id.lv_show), "春天的花开了") >= 0);
        ListAdapter feed = rows(home, R.id.lv_show);
        assertEquals(2, ((DynamicBean.DataBean) feed.getItem(find(feed, "春天的花开了"))).getImage().size());

        home.findViewById(R.id.ima_avator).performClick();
        Intent toHistory = shadowOf(home).getNextStartedActivity();
        final NewHistoryActivity history = start(NewHistoryActivity.class, toHistory);
        waitFor(() -> rows(history, R.id.lv_show).getCount() == 1);
        assertEquals("春天的花开了", ((DynamicBean.DataBean) rows(history, R.id.lv_show).getItem(0)).getIntro());
        // Tapping the post's image opens the photo pager with both picture URLs, starting at the
        // first.
        rows(history, R.id.lv_show).getView(0, null, null).findViewById(R.id.ima_show).performClick();
        Intent pager = shadowOf(history).getNextStartedActivity();
        assertEquals(2, pager.getStringArrayListExtra(PhotoPagerActivity.EXTRA_URLS).size());
        assertEquals(0, pager.getIntExtra(PhotoPagerActivity.EXTRA_POSITION, -1));
    }

    @Test
    public void emptyPostIsNotSent() {
        Store.User me = loginAs("小李", "13800000002");
        ReleaseNewActivity release = start(ReleaseNewActivity.class,
                new Intent().putExtra("type", "300").putExtra("huajiauid", me.uid));
        // Counting posts before the tap shows that nothing reaches the server.
        int before = DynamicRoutes.posts.size();
        click(release, R.id.ima_right);
        settle();
        assertEquals("动态内容不能为空", lastToast());
        assertFalse(release.isFinishing());
        assertEquals(before, DynamicRoutes.posts.size());
    }

    @Test
    public void detailTakesCommentAndLikeAndDeletes() throws Exception {
        Store.User me = loginAs("老张", "13800000003");
        // The author is the viewer, so with type 1 the detail screen's right button reads as
        // delete once the post has loaded.
        final DynamicRoutes.Post p = seed(me, "晨练打太极", "300", "0", me.uid);
        final NewDetailActivity detail = start(NewDetailActivity.class,
                new Intent().putExtra("title", p.adid).putExtra("type", "1"));
        waitFor(() -> "删除".equals(text(detail, R.id.ima_right)));

        // An empty comment is refused with a toast before any request is made.
        click(detail, R.id.tv_true);
        assertEquals("内容不能为空", lastToast());
        Thread.sleep(1100); // the comment button takes one tap a second
        ((EditText) detail.findViewById(R.id.edi_context)).setText("动作真标准");
        click(detail, R.id.tv_true);
        waitFor(() -> rows(detail, R.id.lv_comshow).getCount() == 1);
        // The comment is checked on the server's copy of the post as well as in the list.
        assertEquals("动作真标准", p.comments.get(0).get("content"));

        // The detail list's first item view is itself a ListView whose adapter holds the post, so
        // the like box sits inside that inner list.
        ListView header = (ListView) ((ListView) detail.findViewById(R.id.lv_comshow)).getAdapter().getView(0, null, null);
        View row = header.getAdapter().getView(0, null, header);
        row.findViewById(R.id.tv_likenum).performClick();
        waitFor(() -> "点赞成功".equals(lastToast()));
        assertTrue(p.ups.contains(me.uid));
        // After the like, the post row's upflag reads "1".
        assertEquals("1", ((DynamicBean.DataBean) header.getAdapter().getItem(0)).getUpflag());

        click(detail, R.id.ima_right);
        // Deleting needs the confirm button in the dialog; afterwards the screen finishes and the
        // post is gone from the server.
        clickInDialog(R.id.tv_true);
        waitFor(detail::isFinishing);
        assertNull(post("晨练打太极"));
    }

    /** Opened from a feed, a post shows its share button, which hands the post's page to the share sheet. */
    @Test
    public void detailFromAFeedShares() {
        Store.User me = loginAs("老李", "13800000005");
        DynamicRoutes.Post p = seed(me, "公园赏花", "300", "0", me.uid);
        // Type 0 marks a detail opened from a feed, and its right button shares instead of
        // deleting.
        NewDetailActivity detail = start(NewDetailActivity.class, new Intent().putExtra("title", p.adid).putExtra("type", "0"));
        waitFor(() -> detail.findViewById(R.id.ima_right).isShown());
        click(detail, R.id.ima_right);
        // Sharing goes through the system chooser.
        assertEquals(Intent.ACTION_CHOOSER, shadowOf(detail).getNextStartedActivity().getAction());
    }

    @Test
    public void blockingAnAuthorHidesTheirPosts() {
        Store.User other;
        synchronized (server) {
            // The author is another user, so the block icon is offered on that post's row.
            other = server.store.newUser("邻居");
        }
        seed(other, "邻居的菜园", "300", "0", other.uid);
        loginAs("小赵", "13800000004");
        final MydynamicActivity home = home();
        int i = find(rows(home, R.id.lv_show), "邻居的菜园");
        View row = rows(home, R.id.lv_show).getView(i, null, null);
        row.findViewById(R.id.ima_shielded).performClick();
        // The first dialog's tv_iscollege asks to block, and a second dialog holding tv_one then
        // confirms the result.
        clickInDialog(R.id.tv_iscollege);
        waitFor(() -> ShadowDialog.getLatestDialog().findViewById(R.id.tv_one) != null);
        assertEquals("已屏蔽改用户", ((android.widget.TextView) ShadowDialog.getLatestDialog().findViewById(R.id.tv_one)).getText().toString());
        clickInDialog(R.id.tv_true);
        // Once confirmed, the blocked author's post drops out of the feed.
        waitFor(() -> find(rows(home, R.id.lv_show), "邻居的菜园") < 0);
    }

    @Test
    public void feedsFollowGroupAndVisibility() {
        Store.User other;
        synchronized (server) {
            other = server.store.newUser("校友甲");
            other.collegeId = "c9";
        }
        // Three posts of type 300 and 200 are seeded by a member of college c9 with different auth
        // values, and one more points at c8.
        seed(other, "只给校友看", "300", "2", other.uid);
        seed(other, "只给好友看", "300", "1", other.uid);
        seed(other, "学院新闻", "200", "2", "c9");
        seed(other, "别的学院", "200", "2", "c8");
        Store.User me = loginAs("校友乙", "13800000005");
        MydynamicActivity home = home();
        // A viewer who is in no college sees neither restricted post.
        assertEquals(-1, find(rows(home, R.id.lv_show), "只给校友看"));
        assertEquals(-1, find(rows(home, R.id.lv_show), "只给好友看"));

        // Changes collegeId on the user object loginAs returned, and a fresh feed screen then
        // loads with it.
        me.collegeId = "c9";
        ListView college = (ListView) start(MydynamicActivity.class, null).findViewById(R.id.lv_show);
        settle();
        ListAdapter mine = ((HeaderViewListAdapter) college.getAdapter()).getWrappedAdapter();
        // With the same college the viewer sees the post seeded with auth 2. The auth 1 post and
        // the type 200 college post stay out of this feed.
        assertTrue(find(mine, "只给校友看") >= 0);
        assertEquals(-1, find(mine, "只给好友看"));
        assertEquals(-1, find(mine, "学院新闻"));
    }

    @Test
    public void recordedVideoIsPreviewedUploadedPostedAndPlayed() throws Exception {
        Store.User me = loginAs("小周", "13800000006");
        // Recording checks these permissions; the permission test below grants none and recording
        // never starts.
        shadowOf((Application) context()).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.RECORD_AUDIO, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        final MydynamicActivity home = home();
        click(home, R.id.ima_add);
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
        TranVedioActivity tran = start(TranVedioActivity.class, shadowOf(home).getNextStartedActivity());
        // The first tap starts recording and relabels the button; the second stops it and opens
        // the preview. The preview is given the video and cover files and the user's uid.
        click(tran, R.id.tv_record);
        assertEquals("停止", text(tran, R.id.tv_record));
        click(tran, R.id.tv_record);
        Intent toPlay = shadowOf(tran).getNextStartedActivity();
        assertEquals(PlayVedioActivity.class.getName(), toPlay.getComponent().getClassName());
        assertTrue(new File(toPlay.getStringExtra("path")).isFile());
        assertTrue(new File(toPlay.getStringExtra("coverpath")).isFile());
        assertEquals(me.uid, toPlay.getStringExtra("huajiauid"));

        final PlayVedioActivity play = start(PlayVedioActivity.class, toPlay);
        // sign is set once the upload signature has arrived, and a download before that fails, as
        // the signature test below shows.
        final Field sign = PlayVedioActivity.class.getDeclaredField("sign");
        sign.setAccessible(true);
        waitFor(() -> sign.get(play) != null);
        play.findViewById(R.id.record_download).performClick();
        waitFor(() -> shadowOf(play).peekNextStartedActivity() != null);
        Intent toAdd = shadowOf(play).getNextStartedActivity();
        // The upload answers with a URL under the server's root, and the post screen then
        // publishes that URL as the post's video.
        assertTrue(toAdd.getStringExtra("videourl").startsWith(server.root()));

        AddVedioNewActivity add = start(AddVedioNewActivity.class, toAdd);
        ((EditText) add.findViewById(R.id.edi_text)).setText("广场舞视频");
        click(add, R.id.ima_right);
        waitFor(add::isFinishing);
        assertEquals(toAdd.getStringExtra("videourl"), post("广场舞视频").video);

        waitFor(() -> find(rows(home, R.id.lv_show), "广场舞视频") >= 0);
        View row = rows(home, R.id.lv_show).getView(find(rows(home, R.id.lv_show), "广场舞视频"), null, null);
        // The row view was made outside any layout, so its cover list has no children; a holder is
        // created and bound by hand for position 0, then tapped.
        RecyclerView rv = (RecyclerView) row.findViewById(R.id.rv_ima);
        RecyclerView.ViewHolder cover = rv.getAdapter().createViewHolder(rv, 0);
        rv.getAdapter().onBindViewHolder(cover, 0);
        cover.itemView.performClick();
        Intent toPlayer = shadowOf(home).getNextStartedActivity();
        assertEquals(NewVideoPlayActivity.class.getName(), toPlayer.getComponent().getClassName());
        NewVideoPlayActivity player = start(NewVideoPlayActivity.class, toPlayer);
        Field f = NewVideoPlayActivity.class.getDeclaredField("mLivePlayer");
        f.setAccessible(true);
        TXLivePlayer lp = (TXLivePlayer) f.get(player);
        assertTrue(lp.isPlaying());
        assertEquals(toAdd.getStringExtra("videourl"), lp.getUrl());
        // Tapping the video view closes the player.
        player.findViewById(R.id.video_view).performClick();
        assertTrue(player.isFinishing());
    }

    @Test
    public void videoForTheChatGoesOutOnTheBus() {
        loginAs("小陈", "13800000007");
        shadowOf((Application) context()).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO);
        final List<StringBean> sent = new ArrayList<>();
        // Subscribes to the bus before recording; unsubscribing in finally keeps this listener out
        // of later tests.
        Subscription s = RxBus.getDefault().toObservable(StringBean.class).subscribe(sent::add);
        try {
            // Type huanxin makes recording send its result on the bus instead of opening the
            // preview.
            TranVedioActivity tran = start(TranVedioActivity.class, new Intent().putExtra("type", "huanxin"));
            click(tran, R.id.tv_record);
            click(tran, R.id.tv_record);
            assertTrue(tran.isFinishing());
            assertNull(shadowOf(tran).getNextStartedActivity());
            // Exactly one message goes out, with a real video file and an image path.
            assertEquals(1, sent.size());
            assertTrue(new File(sent.get(0).getPath()).isFile());
            assertNotNull(sent.get(0).getImapath());
        } finally {
            s.unsubscribe();
        }
    }

    @Test
    public void recordingNeedsCameraPermission() {
        loginAs("小吴", "13800000008");
        TranVedioActivity tran = start(TranVedioActivity.class, new Intent().putExtra("type", "300"));
        // With no permission granted, the button keeps its record label and nothing starts.
        click(tran, R.id.tv_record);
        assertEquals("录制", text(tran, R.id.tv_record));
        assertNull(shadowOf(tran).getNextStartedActivity());
    }

    /** Lets the frames that are due run: layouts and scrolls, as on a device. */
    private static void frames() {
        // Advances the main looper's clock by 100 ms and runs the tasks that fall due in that
        // time.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
    }

    /** How many rows the list holds once its last row sits on its bottom and it is laid out three times more. */
    private static int rowsAfterBottom(ListView lv) {
        // Selecting the last row, then scrolling by what is left below it, puts the last row's
        // bottom on the list's bottom; the list needs at least one child here.
        lv.setSelection(lv.getCount() - 1);
        frames();
        View last = lv.getChildAt(lv.getChildCount() - 1);
        lv.scrollListBy(last.getBottom() - lv.getHeight());
        // Three more layouts let the list report its bottom again before any page has answered.
        for (int k = 0; k < 3; k++) {
            lv.requestLayout();
            frames();
        }
        settle();
        // With 35 posts, 20 rows means a first page of 10 plus exactly one more. A second extra
        // request would show 30.
        return ((HeaderViewListAdapter) lv.getAdapter()).getWrappedAdapter().getCount();
    }

    /** The bottom of a feed asks for the next page once, however often the list reports it before the page comes. */
    @Test
    public void bottomOfAFeedLoadsOneMorePage() {
        Store.User me = loginAs("小冯", "13800000012");
        // Thirty-five posts are more than two pages, so an extra page request would show in the
        // count.
        for (int i = 0; i < 35; i++) seed(me, "散步第" + i + "天", "300", "0", me.uid);
        MydynamicActivity home = home();
        assertEquals(20, rowsAfterBottom((ListView) home.findViewById(R.id.lv_show)));
        click(home, R.id.rb_wish_hot);
        settle();
        // The hot tab's list belongs to the fragment added under fragment1Tag, not to the
        // activity.
        View hot = home.getSupportFragmentManager().findFragmentByTag(MydynamicActivity.fragment1Tag).getView();
        assertEquals(20, rowsAfterBottom((ListView) hot.findViewById(R.id.lv_show)));
        // The user's own post list is checked the same way.
        MyNewActivity mine = start(MyNewActivity.class, null);
        settle();
        assertEquals(20, rowsAfterBottom((ListView) mine.findViewById(R.id.lv_show)));
    }

    private static void tapLikeThatFails(View row, boolean liked) {
        CheckBox box = (CheckBox) row.findViewById(R.id.tv_likenum);
        assertEquals(liked, box.isSelected());
        // Clearing toasts first means the one awaited comes from this tap.
        ShadowToast.reset();
        box.performClick();
        waitFor(() -> "网络错误".equals(lastToast()));
        // After the failure, the box is enabled again and its selected state matches what it was
        // before the tap.
        assertTrue(box.isEnabled());
        assertEquals(liked, box.isSelected());
    }

    /** A like or unlike that never reaches the server leaves the box as it was, ready for the next tap. */
    @Test
    public void failedLikeLeavesTheBoxAsItWas() {
        Store.User me = loginAs("小郑", "13800000009");
        DynamicRoutes.Post liked = seed(me, "晨跑打卡", "300", "0", me.uid);
        synchronized (server) {
            // This post starts out liked by the viewer, so one of the failing taps is an unlike.
            liked.ups.add(me.uid);
        }
        seed(me, "晚霞真美", "300", "0", me.uid);
        MydynamicActivity home = home();
        // The detail screen and the feed are both built and loaded before the server goes away.
        NewDetailActivity detail = start(NewDetailActivity.class, new Intent().putExtra("title", liked.adid).putExtra("type", "1"));
        waitFor(() -> "删除".equals(text(detail, R.id.ima_right)));
        ListView header = (ListView) ((ListView) detail.findViewById(R.id.lv_comshow)).getAdapter().getView(0, null, null);
        ListAdapter feed = rows(home, R.id.lv_show);
        withServerAt(NO_NETWORK, () -> {
            // These cover an unliked feed row, a liked feed row and the liked post row inside the
            // detail screen's header.
            tapLikeThatFails(feed.getView(find(feed, "晚霞真美"), null, null), false);
            tapLikeThatFails(feed.getView(find(feed, "晨跑打卡"), null, null), true);
            tapLikeThatFails(header.getAdapter().getView(0, null, header), true);
        });
    }

    /**
     * Back on my timeline (or my feed) the list empties in step with its rows while it reloads,
     * also when the reload meets an HTTP error; a pull-to-refresh that met one leaves the next working.
     */
    @Test
    public void timelineReloadsAfterAReturnAndAFailedRefresh() {
        Store.User me = loginAs("小孙", "13800000010");
        seed(me, "旧日的照片", "300", "0", me.uid);
        List<ActivityController<?>> screens = new ArrayList<>();
        for (Class<? extends Activity> cls : Arrays.asList(NewHistoryActivity.class, MyNewActivity.class)) {
            // These screens are built here rather than through start, then added to started, so
            // the loop can restart them.
            screens.add(Robolectric.buildActivity(cls).setup());
        }
        started.addAll(screens);
        NewHistoryActivity history = (NewHistoryActivity) screens.get(0).get();
        // Waits until both screens have loaded at least one row.
        waitFor(() -> rows(history, R.id.lv_show).getCount() == 1 && rows((Activity) screens.get(1).get(), R.id.lv_show).getCount() > 0);
        // Reads the refresh layout's private listener so that a pull can be fired without a
        // gesture.
        SwipeRefreshLayout.OnRefreshListener pull = ReflectionHelpers.getField(history.findViewById(R.id.srl_fresh2), "mListener");
        withServerAt(httpError(), () -> {
            for (ActivityController<?> c : screens) {
                // A stop followed by a restart makes the screen reload on its return, and here the
                // reload meets an HTTP error.
                c.pause().stop().restart().resume();
                settle();
                ListView lv = (ListView) ((Activity) c.get()).findViewById(R.id.lv_show);
                // The ListView's cached count must equal its adapter's count, otherwise the
                // ListView throws when laid out against changed data.
                assertEquals(lv.getAdapter().getCount(), lv.getCount());
            }
            pull.onRefresh();
        });
        // The pull that failed must leave the next one working, and it brings the single row back.
        pull.onRefresh();
        waitFor(() -> rows(history, R.id.lv_show).getCount() == 1);
    }

    /** Opened from a feed, a post's share waits for the post while the detail reloads after a comment. */
    @Test
    public void shareWaitsForThePostWhileItReloads() {
        Store.User me = loginAs("老钱", "13800000013");
        DynamicRoutes.Post p = seed(me, "荷花开了", "300", "0", me.uid);
        NewDetailActivity detail = start(NewDetailActivity.class, new Intent().putExtra("title", p.adid).putExtra("type", "0"));
        waitFor(() -> detail.findViewById(R.id.ima_right).isShown());
        ((EditText) detail.findViewById(R.id.edi_context)).setText("真好看");
        detail.findViewById(R.id.tv_true).performClick();
        // Runs main-looper tasks one at a time until the comment's success toast, for at most ten
        // seconds, so the reload it sends has not yet answered.
        long end = System.currentTimeMillis() + 10000;
        while (!"评论成功".equals(lastToast()) && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).runOneTask(); // up to the comment's answer, which sends the reload
        }
        click(detail, R.id.ima_right);
        // A share tapped while the post reloads starts nothing.
        assertNull(shadowOf(detail).getNextStartedActivity());
        waitFor(() -> rows(detail, R.id.lv_comshow).getCount() == 1);
        // Once the reload brings the comment, the share reaches the chooser.
        click(detail, R.id.ima_right);
        assertEquals(Intent.ACTION_CHOOSER, shadowOf(detail).getNextStartedActivity().getAction());
    }

    /** A post the server answers with an HTTP error, or whose picture cannot be read, can be sent again. */
    @Test
    public void failedPostCanBeSentAgain() {
        Store.User me = loginAs("小钱", "13800000011");
        ReleaseNewActivity release = start(ReleaseNewActivity.class,
                new Intent().putExtra("type", "300").putExtra("huajiauid", me.uid));
        ((EditText) release.findViewById(R.id.edi_text)).setText("雨后彩虹");
        // A publish that meets an HTTP error leaves the send button enabled.
        withServerAt(httpError(), () -> click(release, R.id.ima_right));
        assertTrue(release.findViewById(R.id.ima_right).isEnabled());

        ((RecyclerView) release.findViewById(R.id.recycler)).getChildAt(1).performClick();
        Intent pick = shadowOf(release).getNextStartedActivity();
        ImageItem item = new ImageItem(); // a picture deleted after it was picked
        // The picked path names a file that was never written, so reading the picture fails.
        item.path = new File(release.getExternalFilesDir(Environment.DIRECTORY_PICTURES), "gone.png").getPath();
        shadowOf(release).receiveResult(pick, 1004, new Intent().putExtra("extra_result_items", new ArrayList<>(Arrays.asList(item))));
        click(release, R.id.ima_right);
        waitFor(() -> "图片读取失败".equals(lastToast()));
        // After the read failure the send button is enabled again.
        assertTrue(release.findViewById(R.id.ima_right).isEnabled());
    }

    /**
     * The video post screen: its visibility popup is placed from the screen's left edge, a publish
     * the server answers with an HTTP error can be sent again, and its preview stops when a place
     * restarts it and when the screen closes.
     */
    @Test
    public void videoPostScreenRecoversAndStopsItsPreview() throws Exception {
        Store.User me = loginAs("小秦", "13800000014");
        File clip = new File(context().getExternalFilesDir(Environment.DIRECTORY_MOVIES), "clip.mp4");
        // An empty clip file is enough for the screen to start its preview.
        new FileOutputStream(clip).close();
        ActivityController<AddVedioNewActivity> c = Robolectric.buildActivity(AddVedioNewActivity.class, new Intent()
                .putExtra("type", "300").putExtra("huajiauid", me.uid).putExtra("path", clip.getPath())
                .putExtra("videourl", server.root() + "files/clip.mp4").putExtra("coverpath", "")).setup();
        AddVedioNewActivity add = c.get();
        click(add, R.id.tv_type);
        View popup = shadowOf((Application) context()).getLatestPopupWindow().getContentView().getRootView();
        // Only the horizontal bits of the popup's gravity are compared, so any vertical gravity is
        // ignored.
        assertEquals(Gravity.LEFT, ((WindowManager.LayoutParams) popup.getLayoutParams()).gravity & Gravity.HORIZONTAL_GRAVITY_MASK);
        popup.findViewById(R.id.tv_all).performClick();

        // The publish meets an HTTP error and must leave the send button enabled for another try.
        withServerAt(httpError(), () -> click(add, R.id.ima_right));
        assertTrue(add.findViewById(R.id.ima_right).isEnabled());

        TXLivePlayer first = ReflectionHelpers.getField(add, "mLivePlayer");
        click(add, R.id.tv_address);
        // Returning a place under request code 1001 makes the screen replace its player. The old
        // one must stop and the new one play.
        shadowOf(add).receiveResult(shadowOf(add).getNextStartedActivity(), 1001, new Intent().putExtra("type", "西湖"));
        TXLivePlayer second = ReflectionHelpers.getField(add, "mLivePlayer");
        assertFalse(first.isPlaying());
        assertTrue(second.isPlaying());
        // This controller is not in started, so it is torn down here, and the destroy must stop
        // the second player.
        c.pause().stop().destroy();
        assertFalse(second.isPlaying());
    }

    /** A download tapped while the upload signature is missing says so and stops the spinner, also on a second tap. */
    @Test
    public void downloadWithoutSignatureSaysSo() throws Exception {
        Store.User me = loginAs("小许", "13800000015");
        shadowOf((Application) context()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        File clip = new File(context().getExternalFilesDir(Environment.DIRECTORY_MOVIES), "take.mp4");
        new FileOutputStream(clip).close();
        // The server is unreachable while the screen sets up, so the signature request fails and
        // sign stays unset.
        serverAt(NO_NETWORK);
        PlayVedioActivity play = start(PlayVedioActivity.class, new Intent().putExtra("path", clip.getPath())
                .putExtra("coverpath", "").putExtra("type", "300").putExtra("huajiauid", me.uid));
        settle();
        // The server comes back before the taps, yet a tap still reports the missing signature
        // rather than fetching it.
        serverBack();
        for (int tap = 0; tap < 2; tap++) {
            ShadowToast.reset();
            play.findViewById(R.id.record_download).performClick();
            assertEquals("获取认证信息失败，请重试", lastToast());
            // After each tap the loading view is hidden again, the second tap included.
            assertEquals(View.INVISIBLE, play.findViewById(R.id.view_loading).getVisibility());
        }
    }
}
