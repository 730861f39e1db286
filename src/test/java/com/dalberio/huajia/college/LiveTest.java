/*
 * Drives the live-streaming screens under Robolectric against the test server from AppTest. A
 * broadcaster creates a room in CreatLiveActivity, and the intent that screen starts is fed into
 * LivePulishActivity; a viewer then opens rows of LiveListActivity2 into LivePlayerActivity. The
 * static helpers chain together: createRoom returns what the create screen started, viewerList
 * builds and lays out the viewer list, and openRow taps a laid-out row and returns the intent it
 * started. Each test picks its user, through loginAs or by writing huajiauid and ticketid with
 * SPUtils, before building any screen. The pusher and player are read from private fields so
 * streaming state can be asserted.
 */
package com.dalberio.huajia.college;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;
import android.widget.TextView;

import com.dalberio.huajia.AppTest;
import com.dalberio.huajia.R;
import com.dalberio.huajia.api.LiveApi;
import com.dalberio.huajia.mvp.activity.MyHome.CommunityActivity;
import com.dalberio.huajia.mvp.activity.college.CreatLiveActivity;
import com.dalberio.huajia.mvp.activity.college.LiveListActivity1;
import com.dalberio.huajia.mvp.activity.college.LiveListActivity2;
import com.dalberio.huajia.mvp.activity.college.LivePlayerActivity;
import com.dalberio.huajia.mvp.activity.college.LivePulishActivity;
import com.dalberio.huajia.utils.EncryptionHuajia;
import com.dalberio.huajia.utils.SPUtils;
import com.tencent.rtmp.TXLivePlayer;
import com.tencent.rtmp.TXLivePusher;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.util.ReflectionHelpers;

import java.lang.reflect.Field;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class LiveTest extends AppTest {

    /**
     * Looks only at fields declared on the object's own class, because getDeclaredField skips
     * superclasses, and throws NoSuchFieldException when the name is absent; the tests use it to
     * reach mLivePusher and mLivePlayer.
     */
    static Object field(Object o, String name) throws Exception {
        Field f = o.getClass().getDeclaredField(name);
        f.setAccessible(true);
        return f.get(o);
    }

    /**
     * Builds a fresh create screen through the full setup lifecycle and hands it to the
     * two-argument overload.
     */
    static Intent createRoom(String title) {
        return createRoom(Robolectric.buildActivity(CreatLiveActivity.class).setup().get(), title);
    }

    /**
     * Types the title, taps start, then settles so the room request can answer before the started
     * intent is taken. Taking it removes it from the queue, so a later call on the same screen
     * sees only later starts. Returns null when the screen refused the title and started nothing.
     */
    static Intent createRoom(CreatLiveActivity create, String title) {
        ((EditText) create.findViewById(R.id.et_Live_title)).setText(title);
        click(create, R.id.btn_Live_begin);
        settle();
        return shadowOf(create).getNextStartedActivity();
    }

    /** Viewer's list: the rows the server gave, as LiveListActivity2 shows them. */
    static LiveListActivity2 viewerList() {
        LiveListActivity2 list = Robolectric.buildActivity(LiveListActivity2.class).setup().get();
        RecyclerView rv = (RecyclerView) list.findViewById(R.id.recycler);
        // Waits for the server's rows to reach the adapter first, because laying out an empty
        // adapter would give the list no children.
        waitFor(() -> rv.getAdapter().getItemCount() > 0);
        // Measuring and laying out within 1080 by 1920 gives the RecyclerView real child views,
        // which openRow and the tests reach with getChildAt.
        rv.measure(0, 0);
        rv.layout(0, 0, 1080, 1920);
        return list;
    }

    static Intent openRow(LiveListActivity2 list, int row) {
        RecyclerView rv = (RecyclerView) list.findViewById(R.id.recycler);
        // row is a laid-out child index, not an adapter position, so it only reaches rows that fit
        // inside the bounds viewerList laid out.
        rv.getChildAt(row).performClick();
        return shadowOf(list).getNextStartedActivity();
    }

    /** A broadcaster the server lists (李老师) goes from the live tile to its list and creates a room there. */
    @Test
    public void listedBroadcasterCreatesFromTheTileStartsPausesSwitchesSharesAndEnds_viewerWatches() throws Exception {
        // The uid of the listed user and a new ticket are written as the credentials the screens
        // read, with the server's lock held while the store is used.
        synchronized (server) {
            SPUtils.put(context(), "huajiauid", server.store.userByPhone("13700000002").uid);
            SPUtils.put(context(), "ticketid", server.store.newTicket());
        }
        CommunityActivity hub = Robolectric.buildActivity(CommunityActivity.class).setup().get();
        click(hub, R.id.tv_3);
        // peek leaves the intent queued so that next() can still take it.
        waitFor(() -> shadowOf(hub).peekNextStartedActivity() != null);
        LiveListActivity1 lives = next(hub, LiveListActivity1.class);
        click(lives, R.id.ima_right);
        Intent push = createRoom(next(lives, CreatLiveActivity.class), "晨练太极");
        assertEquals(LivePulishActivity.class.getName(), push.getComponent().getClassName());

        LivePulishActivity pub = Robolectric.buildActivity(LivePulishActivity.class, push).setup().get();
        TXLivePusher pusher = (TXLivePusher) field(pub, "mLivePusher");
        // The first tap on live_Close starts the push, and a later tap on the same button pauses
        // it. Pushing begins asynchronously, hence the wait.
        click(pub, R.id.live_Close);
        waitFor(pusher::isPushing);
        // The camera source pushes the camera's preview, not the screen.
        assertNotNull(pusher.getPreviewView());
        assertFalse(pusher.isScreenCapturing());
        assertEquals("晨练太极", text(pub, R.id.tv_live_title));
        assertTrue(pusher.getUrl().startsWith("rtmp://"));

        click(pub, R.id.live_Close);
        assertTrue(pusher.isPaused());
        // The starting camera is recorded so that the assertion holds whichever camera the pusher
        // opened with.
        boolean front = pusher.isFrontCamera();
        click(pub, R.id.Change_carema);
        assertEquals(!front, pusher.isFrontCamera());

        click(pub, R.id.Live_share);
        Intent share = shadowOf(pub).getNextStartedActivity();
        assertNotNull(share);

        // A viewer sees the room live and the player plays its URL.
        loginAs("观众", "13900000002");
        LiveListActivity2 viewers = viewerList();
        // The first row's tv_List_Acount must read 0, and its intent must carry status 0, where a
        // replay row carries status 1.
        assertEquals("0", ((TextView) ((RecyclerView) viewers.findViewById(R.id.recycler)).getChildAt(0).findViewById(R.id.tv_List_Acount)).getText().toString());
        Intent watch = openRow(viewers, 0);
        assertEquals("0", watch.getStringExtra("status"));
        LivePlayerActivity player = Robolectric.buildActivity(LivePlayerActivity.class, watch).setup().get();
        TXLivePlayer p = (TXLivePlayer) field(player, "mLivePlayer");
        // A live row is played from its playurl extra.
        assertEquals(watch.getStringExtra("playurl"), p.getUrl());
        assertEquals("晨练太极", text(player, R.id.tv_live_title));
        click(player, R.id.live_back);
        assertTrue(player.isFinishing());

        // The broadcaster's own back button must stop the push and finish the screen.
        click(pub, R.id.live_back);
        assertFalse(pusher.isPushing());
        assertTrue(pub.isFinishing());
    }

    @Test
    public void replayPlaysTheRecordedUrl() throws Exception {
        loginAs("观众", "13900000003");
        LiveListActivity2 list = viewerList();
        RecyclerView rv = (RecyclerView) list.findViewById(R.id.recycler);
        // This is the last adapter position, yet openRow indexes laid-out children, so every row
        // has to fit inside the 1920-pixel layout for the tap to land.
        int last = rv.getAdapter().getItemCount() - 1;
        Intent watch = openRow(list, last);
        assertEquals("1", watch.getStringExtra("status"));
        LivePlayerActivity player = Robolectric.buildActivity(LivePlayerActivity.class, watch).setup().get();
        TXLivePlayer p = (TXLivePlayer) field(player, "mLivePlayer");
        assertTrue(p.getUrl().endsWith(".mp4"));
        // A replay row is played from recordurl rather than playurl, and that URL names an .mp4
        // file.
        assertEquals(watch.getStringExtra("recordurl"), p.getUrl());
    }

    @Test
    public void titleOverThirtyIsRefusedAndEmptyTitleAsked() {
        loginAs("主播", "13900000004");
        // Sixteen characters are refused with the length toast, while fifteen are accepted further
        // down, so fifteen is the largest title accepted.
        assertNull(createRoom("一二三四五六七八九十一二三四五六"));
        assertEquals("直播标题过长 ,最大长度为15", lastToast());
        // A title of only spaces counts as empty and gets its own toast.
        assertNull(createRoom("   "));
        assertEquals("请输入非空直播标题", lastToast());
        CreatLiveActivity create = Robolectric.buildActivity(CreatLiveActivity.class).setup().get();
        ((EditText) create.findViewById(R.id.et_Live_title)).setText("一二三四五六七八九十一二三四五");
        create.findViewById(R.id.btn_Live_begin).performClick();
        // While the room is being created the start button takes no second tap.
        boolean second = create.findViewById(R.id.btn_Live_begin).isEnabled();
        settle();
        assertFalse(second);
        assertNotNull(shadowOf(create).getNextStartedActivity());
    }

    /** Leaving the push or the player by the system back key stops them as their back buttons do. */
    @Test
    public void systemBackStopsPushAndPlay() throws Exception {
        loginAs("主播", "13900000005");
        // The controller is kept so the lifecycle can be driven to destroy after the back press.
        ActivityController<LivePulishActivity> pub = Robolectric.buildActivity(LivePulishActivity.class, createRoom("午间书法")).setup();
        TXLivePusher pusher = (TXLivePusher) field(pub.get(), "mLivePusher");
        click(pub.get(), R.id.live_Close);
        waitFor(pusher::isPushing);
        pub.get().onBackPressed();
        pub.pause().stop().destroy();
        assertFalse(pusher.isPushing());
        // After destroy the pusher has no preview view attached.
        assertNull(pusher.getPreviewView());

        ActivityController<LivePlayerActivity> player = Robolectric.buildActivity(LivePlayerActivity.class, openRow(viewerList(), 0)).setup();
        TXLivePlayer p = (TXLivePlayer) field(player.get(), "mLivePlayer");
        assertTrue(p.isPlaying());
        player.get().onBackPressed();
        player.pause().stop().destroy();
        assertFalse(p.isPlaying());
    }

    /** A later page that fails is asked for again on the next scroll to the end (eleven replays fill more than a page of ten). */
    @Test
    public void failedLaterPageIsAskedForAgain() throws Exception {
        String uid = loginAs("主播", "13900000006").uid;
        // Eleven rooms are created, pushed and ended, so the replay list needs a second page of
        // ten.
        for (int i = 0; i < 11; i++) {
            LivePulishActivity pub = Robolectric.buildActivity(LivePulishActivity.class, createRoom("课" + i)).setup().get();
            click(pub, R.id.live_Close);
            waitFor(((TXLivePusher) field(pub, "mLivePusher"))::isPushing);
            // The room ends (the screen has no call for it), so it lists as a replay.
            EncryptionHuajia.getRetrofit().create(LiveApi.class).ChangeLive(uid, 0, "android", (String) SPUtils.get(context(), "ticketid", ""), "").execute();
        }
        // Only the uid is swapped for a listed user; the ticket stays the one loginAs stored.
        SPUtils.put(context(), "huajiauid", server.store.userByPhone("13700000001").uid);
        CommunityActivity hub = Robolectric.buildActivity(CommunityActivity.class).setup().get();
        // Robolectric queues started intents application-wide, so the push screens' starts would
        // otherwise be taken as the tile's.
        while (shadowOf(hub).getNextStartedActivity() != null) {
            // drops what the push screens started before
        }
        click(hub, R.id.tv_3);
        waitFor(() -> shadowOf(hub).peekNextStartedActivity() != null);
        LiveListActivity1 lives = next(hub, LiveListActivity1.class);
        RecyclerView rv = (RecyclerView) lives.findViewById(R.id.recycler);
        waitFor(() -> rv.getAdapter().getItemCount() == 10);
        // The scroll to the end made while the server is unreachable adds nothing. The next scroll
        // must still load past ten, which shows the failed page is asked for again rather than
        // skipped.
        withServerAt(NO_NETWORK, () -> scrollToEnd(rv));
        assertEquals(10, rv.getAdapter().getItemCount());
        scrollToEnd(rv);
        waitFor(() -> rv.getAdapter().getItemCount() > 10);
    }

    /** Scrolls down to the list's last row and lets the list come to rest. */
    @SuppressWarnings("unchecked")
    static void scrollToEnd(RecyclerView rv) {
        // A 20000-pixel-tall layout lets every row be laid out, the last one included.
        rv.measure(0, 0);
        rv.layout(0, 0, 1080, 20000);
        // Reads the RecyclerView's private mScrollListeners list and calls each listener directly,
        // first with a scroll of 10 pixels down and then with the idle state. No real scroll
        // happens, so a listener that checks either callback sees the bottom.
        for (RecyclerView.OnScrollListener l : (List<RecyclerView.OnScrollListener>) ReflectionHelpers.getField(rv, "mScrollListeners")) {
            l.onScrolled(rv, 0, 10);
            l.onScrollStateChanged(rv, RecyclerView.SCROLL_STATE_IDLE);
        }
    }
}
