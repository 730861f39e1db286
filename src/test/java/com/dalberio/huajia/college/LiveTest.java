package com.dalberio.huajia.college;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;

import com.dalberio.huajia.AppTest;
import com.dalberio.huajia.R;
import com.dalberio.huajia.mvp.activity.MyHome.CommunityActivity;
import com.dalberio.huajia.mvp.activity.college.CreatLiveActivity;
import com.dalberio.huajia.mvp.activity.college.LiveListActivity1;
import com.dalberio.huajia.mvp.activity.college.LiveListActivity2;
import com.dalberio.huajia.mvp.activity.college.LivePlayerActivity;
import com.dalberio.huajia.mvp.activity.college.LivePulishActivity;
import com.dalberio.huajia.utils.SPUtils;
import com.tencent.rtmp.TXLivePlayer;
import com.tencent.rtmp.TXLivePusher;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Field;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class LiveTest extends AppTest {

    static Object field(Object o, String name) throws Exception {
        Field f = o.getClass().getDeclaredField(name);
        f.setAccessible(true);
        return f.get(o);
    }

    static Intent createRoom(String title) {
        return createRoom(Robolectric.buildActivity(CreatLiveActivity.class).setup().get(), title);
    }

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
        waitFor(() -> rv.getAdapter().getItemCount() > 0);
        rv.measure(0, 0);
        rv.layout(0, 0, 1080, 1920);
        return list;
    }

    static Intent openRow(LiveListActivity2 list, int row) {
        RecyclerView rv = (RecyclerView) list.findViewById(R.id.recycler);
        rv.getChildAt(row).performClick();
        return shadowOf(list).getNextStartedActivity();
    }

    /** A broadcaster the server lists (李老师) goes from the live tile to its list and creates a room there. */
    @Test
    public void listedBroadcasterCreatesFromTheTileStartsPausesSwitchesSharesAndEnds_viewerWatches() throws Exception {
        synchronized (server) {
            SPUtils.put(context(), "huajiauid", server.store.userByPhone("13700000002").uid);
            SPUtils.put(context(), "ticketid", server.store.newTicket());
        }
        CommunityActivity hub = Robolectric.buildActivity(CommunityActivity.class).setup().get();
        click(hub, R.id.tv_3);
        waitFor(() -> shadowOf(hub).peekNextStartedActivity() != null);
        LiveListActivity1 lives = next(hub, LiveListActivity1.class);
        click(lives, R.id.ima_right);
        Intent push = createRoom(next(lives, CreatLiveActivity.class), "晨练太极");
        assertEquals(LivePulishActivity.class.getName(), push.getComponent().getClassName());

        LivePulishActivity pub = Robolectric.buildActivity(LivePulishActivity.class, push).setup().get();
        TXLivePusher pusher = (TXLivePusher) field(pub, "mLivePusher");
        click(pub, R.id.live_Close);
        waitFor(pusher::isPushing);
        assertEquals("晨练太极", text(pub, R.id.tv_live_title));
        assertTrue(pusher.getUrl().startsWith("rtmp://"));

        click(pub, R.id.live_Close);
        assertTrue(pusher.isPaused());
        boolean front = pusher.isFrontCamera();
        click(pub, R.id.Change_carema);
        assertEquals(!front, pusher.isFrontCamera());

        click(pub, R.id.Live_share);
        Intent share = shadowOf(pub).getNextStartedActivity();
        assertNotNull(share);

        // A viewer sees the room live and the player plays its URL.
        loginAs("观众", "13900000002");
        Intent watch = openRow(viewerList(), 0);
        assertEquals("0", watch.getStringExtra("status"));
        LivePlayerActivity player = Robolectric.buildActivity(LivePlayerActivity.class, watch).setup().get();
        TXLivePlayer p = (TXLivePlayer) field(player, "mLivePlayer");
        assertEquals(watch.getStringExtra("playurl"), p.getUrl());
        assertEquals("晨练太极", text(player, R.id.tv_live_title));
        click(player, R.id.live_back);
        assertTrue(player.isFinishing());

        click(pub, R.id.live_back);
        assertFalse(pusher.isPushing());
        assertTrue(pub.isFinishing());
    }

    @Test
    public void replayPlaysTheRecordedUrl() throws Exception {
        loginAs("观众", "13900000003");
        LiveListActivity2 list = viewerList();
        RecyclerView rv = (RecyclerView) list.findViewById(R.id.recycler);
        int last = rv.getAdapter().getItemCount() - 1;
        Intent watch = openRow(list, last);
        assertEquals("1", watch.getStringExtra("status"));
        LivePlayerActivity player = Robolectric.buildActivity(LivePlayerActivity.class, watch).setup().get();
        TXLivePlayer p = (TXLivePlayer) field(player, "mLivePlayer");
        assertTrue(p.getUrl().endsWith(".mp4"));
        assertEquals(watch.getStringExtra("recordurl"), p.getUrl());
    }

    @Test
    public void titleOverThirtyIsRefusedAndEmptyTitleAsked() {
        loginAs("主播", "13900000004");
        assertNull(createRoom("一二三四五六七八九十一二三四五六"));
        assertEquals("直播标题过长 ,最大长度为15", lastToast());
        assertNull(createRoom("   "));
        assertEquals("请输入非空直播标题", lastToast());
        assertNotNull(createRoom("一二三四五六七八九十一二三四五"));
    }
}
