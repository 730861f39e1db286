/*
 * Runs the friend screens against the server replacement as several users in turn. One user sends
 * a request from suggestions, a search or a user's card; `as` then switches the device to the
 * receiver, who accepts or declines it on the friends hub, and the contact lists are checked on
 * both sides. Every test makes fresh users, so no request or contact from another test shows up.
 * Some steps run under `offline` to prove that a reload or search that cannot reach the server
 * leaves no old row behind.
 */
package com.dalberio.huajia.chat;

import android.content.Intent;
import android.support.v4.widget.SwipeRefreshLayout;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.dalberio.huajia.R;
import com.dalberio.huajia.mvp.activity.MyHome.AddFriendActivity;
import com.dalberio.huajia.mvp.activity.MyHome.MyFriendActivity;
import com.dalberio.huajia.mvp.activity.MyHome.MyMaterialActivity;
import com.dalberio.huajia.mvp.activity.MyHome.SearchFriendActivity;
import com.maning.library.zxing.CaptureActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import huajia.server.Store;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class FriendsTest extends ChatTestBase {

    /**
     * Reads the name cell of row pos in R.id.recycler; `item` lays the list out first, so pos must
     * be a row that fits in the 1080x1920 layout or there is no view holder to read.
     */
    private static String name(android.app.Activity a, int pos) {
        return ((TextView) item(a, R.id.recycler, pos, R.id.tv_name)).getText().toString();
    }

    /** J29: people you may know (same city first), send a request; the other accepts it (J28); both see each other (J27). */
    @Test
    public void requestAcceptAndContacts() {
        Store.User a = user("甲");
        Store.User b = user("乙");
        // The shared city carries a's uid, so no other test's user lives there and b is the first
        // suggestion at row 0.
        a.city = b.city = "城" + a.uid;
        as(a);
        AddFriendActivity add = Robolectric.buildActivity(AddFriendActivity.class).setup().get();
        waitFor(() -> count(add, R.id.recycler) > 0);
        assertEquals(b.nickname, name(add, 0));
        item(add, R.id.recycler, 0, R.id.tv_add).performClick();
        // The dialog shows the request went out; the next wait then needs the reloaded list to
        // have dropped b, either by emptying or by putting someone else first.
        waitFor(() -> ShadowDialog.getLatestDialog() != null);
        waitFor(() -> count(add, R.id.recycler) == 0 || !b.nickname.equals(name(add, 0)));

        as(b);
        MyFriendActivity hub = Robolectric.buildActivity(MyFriendActivity.class).setup().get();
        waitFor(() -> count(hub, R.id.recycler) == 1);
        assertEquals(a.nickname, name(hub, 0));
        // Waiting on the toast and the emptied list together matters: the toast alone could appear
        // before the hub reloads its requests.
        item(hub, R.id.recycler, 0, R.id.tv_past).performClick();
        waitFor(() -> "操作成功".equals(lastToast()) && count(hub, R.id.recycler) == 0);

        as(a);
        // A new hub is built so its contact list fragment loads a's contacts after the acceptance.
        MyFriendActivity mine = Robolectric.buildActivity(MyFriendActivity.class).setup().get();
        ListView contacts = contactList(mine);
        waitFor(() -> contacts.getAdapter() != null && contacts.getAdapter().getCount() == 1);
        // Tapping row 0 must start the chat screen; getNextStartedActivity pops that intent, and
        // its userId extra must be b's uid.
        contacts.performItemClick(null, 0, 0);
        Intent chat = shadowOf(mine).getNextStartedActivity();
        assertEquals(b.uid, chat.getStringExtra("userId"));
    }

    /** J28, J27: two requests from namesakes; a reload that fails after accepting one, or a failed pull, leaves nothing stale; both become contacts. */
    @Test
    public void requestsOfNamesakes() {
        Store.User a = user("辛");
        for (int i = 0; i < 2; i++) {
            Store.User namesake;
            synchronized (server) {
                // Made straight from the store rather than through `user`, which appends a
                // counter, so both senders get exactly the same name.
                namesake = server.store.newUser("同名" + a.uid);
            }
            as(namesake);
            MyMaterialActivity card = Robolectric.buildActivity(MyMaterialActivity.class,
                    new Intent().putExtra("huajiauid", a.uid).putExtra("type", "1")).setup().get();
            // Waiting for a's nickname makes sure the card has loaded before the add button is
            // tapped; the card finishes once the request is sent.
            waitFor(() -> a.nickname.equals(text(card, R.id.tv_name)));
            click(card, R.id.tv_addfriend);
            waitFor(card::isFinishing);
        }
        as(a);
        MyFriendActivity hub = Robolectric.buildActivity(MyFriendActivity.class).setup().get();
        waitFor(() -> count(hub, R.id.recycler) == 2);
        item(hub, R.id.recycler, 0, R.id.tv_past).performClick(); // accepted; the reload finds no server
        // The step is empty: this only waits, with the server unreachable, for the reload started
        // by the acceptance to fail; the other request must then leave no cell behind.
        offline(() -> { });
        assertEquals(0, list(hub, R.id.recycler).getChildCount());
        // A pull that fails must still stop the refresh spinner.
        offline(() -> pull(hub, R.id.srl_fresh));
        assertFalse(((SwipeRefreshLayout) hub.findViewById(R.id.srl_fresh)).isRefreshing());
        // Back online, a pull brings back the one request still waiting.
        pull(hub, R.id.srl_fresh);
        waitFor(() -> count(hub, R.id.recycler) == 1);
        item(hub, R.id.recycler, 0, R.id.tv_past).performClick();
        waitFor(() -> "操作成功".equals(lastToast()) && count(hub, R.id.recycler) == 0);

        // A new hub loads the contacts afresh; both namesakes are now friends.
        ListView contacts = contactList(Robolectric.buildActivity(MyFriendActivity.class).setup().get());
        waitFor(() -> contacts.getAdapter() != null && contacts.getAdapter().getCount() == 2);
    }

    /** J29: when the reload after a request, or a new search, finds no server, no old cell stays to be tapped. */
    @Test
    public void failedReloadsLeaveNoOldCells() {
        Store.User a = user("壬");
        Store.User b = user("癸癸");
        a.city = b.city = "城" + a.uid;
        as(a);
        AddFriendActivity add = Robolectric.buildActivity(AddFriendActivity.class).setup().get();
        waitFor(() -> count(add, R.id.recycler) > 0);
        item(add, R.id.recycler, 0, R.id.tv_add).performClick(); // sent; the reload finds no server
        // As above, only the failing reload is awaited; the list then must hold no laid-out child.
        offline(() -> { });
        assertEquals(0, list(add, R.id.recycler).getChildCount());

        SearchFriendActivity search = Robolectric.buildActivity(SearchFriendActivity.class).setup().get();
        ((EditText) search.findViewById(R.id.search_name)).setText(b.nickname);
        click(search, R.id.search_button);
        waitFor(() -> count(search, R.id.recycler) == 1);
        // Counts laid-out cells, not adapter rows, because a stale cell is what the user could
        // tap.
        assertEquals(1, list(search, R.id.recycler).getChildCount());
        // The same search repeated without a server must clear the earlier result.
        offline(() -> click(search, R.id.search_button));
        assertEquals(0, list(search, R.id.recycler).getChildCount());
    }

    /**
     * Finds the ContactListFragment among the hub's fragments and returns the first ListView
     * inside its view; an AssertionError means the hub holds no such fragment.
     */
    static ListView contactList(MyFriendActivity a) {
        for (android.support.v4.app.Fragment f : a.getSupportFragmentManager().getFragments()) {
            if (f instanceof com.dalberio.huajia.mvp.fragment.chat.ContactListFragment) {
                return findList(f.getView());
            }
        }
        throw new AssertionError("no contact list");
    }

    /**
     * Depth-first, in child order; returns the first ListView met, v itself included, or null when
     * the tree has none.
     */
    static ListView findList(android.view.View v) {
        if (v instanceof ListView) return (ListView) v;
        if (v instanceof android.view.ViewGroup) {
            android.view.ViewGroup g = (android.view.ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) {
                ListView l = findList(g.getChildAt(i));
                if (l != null) return l;
            }
        }
        return null;
    }

    /** J28: a declined request leaves the list and makes no friend. */
    @Test
    public void declineRequest() {
        Store.User a = user("丙");
        Store.User b = user("丁");
        as(a);
        MyMaterialActivity card = Robolectric.buildActivity(MyMaterialActivity.class,
                new Intent().putExtra("huajiauid", b.uid).putExtra("type", "1")).setup().get();
        waitFor(() -> b.nickname.equals(text(card, R.id.tv_name)));
        click(card, R.id.tv_addfriend);
        // The card finishes only after the request is sent; the toast confirms it.
        waitFor(() -> "已发送好友申请".equals(lastToast()) && card.isFinishing());

        as(b);
        MyFriendActivity hub = Robolectric.buildActivity(MyFriendActivity.class).setup().get();
        waitFor(() -> count(hub, R.id.recycler) == 1);
        item(hub, R.id.recycler, 0, R.id.tv_decline).performClick();
        waitFor(() -> "操作成功".equals(lastToast()) && count(hub, R.id.recycler) == 0);
        ListView contacts = contactList(hub);
        // settle lets any pending contact load finish, so the check below cannot pass merely
        // because nothing has loaded yet; a null adapter counts as empty.
        settle();
        assertTrue(contacts.getAdapter() == null || contacts.getAdapter().getCount() == 0);
    }

    /** J29: search by name opens the card; a search without results shows the server's message; my own card cannot add me. */
    @Test
    public void searchAndCard() {
        Store.User a = user("戊");
        Store.User b = user("己己");
        as(a);
        SearchFriendActivity search = Robolectric.buildActivity(SearchFriendActivity.class).setup().get();
        ((EditText) search.findViewById(R.id.search_name)).setText(b.nickname);
        click(search, R.id.search_button);
        waitFor(() -> count(search, R.id.recycler) == 1);
        // An id of 0 makes `item` return the whole row, so the row's own click handler runs.
        item(search, R.id.recycler, 0, 0).performClick();
        Intent card = shadowOf(search).getNextStartedActivity();
        assertEquals(b.uid, card.getStringExtra("huajiauid"));

        ((EditText) search.findViewById(R.id.search_name)).setText("无此人" + a.uid);
        settle();
        click(search, R.id.search_button);
        waitFor(() -> "没有找到该用户".equals(lastToast()));
        // The earlier result row must be gone after a search that finds nobody.
        assertEquals(0, count(search, R.id.recycler));

        MyMaterialActivity me = Robolectric.buildActivity(MyMaterialActivity.class,
                new Intent().putExtra("huajiauid", a.uid).putExtra("type", "1")).setup().get();
        waitFor(() -> a.nickname.equals(text(me, R.id.tv_name)));
        click(me, R.id.tv_addfriend);
        // A's own card refuses the request and, unlike a sent request, stays open.
        assertEquals("不能添加自己", lastToast());
        assertFalse(me.isFinishing());
    }

    /** J29: the scanner's result (a uid) opens that user's card; a cancelled scan opens nothing. */
    @Test
    public void scanOpensCard() {
        Store.User a = user("庚");
        as(a);
        AddFriendActivity add = Robolectric.buildActivity(AddFriendActivity.class).setup().get();
        // rl_code starts the scanner; its intent is popped here, so later getNextStartedActivity
        // calls only see screens opened by the results.
        click(add, R.id.rl_code);
        Intent scan = shadowOf(add).getNextStartedActivity();
        assertEquals(CaptureActivity.class.getName(), scan.getComponent().getClassName());
        // A result code of 0 with no data is a cancelled scan and must open nothing.
        shadowOf(add).receiveResult(scan, 0, null);
        assertEquals(null, shadowOf(add).getNextStartedActivity());
        // A result carrying the uid in ScanResult (code 999 here) opens the card with huajiauid
        // set to that uid.
        shadowOf(add).receiveResult(scan, 999, new Intent().putExtra("ScanResult", "10001"));
        Intent card = shadowOf(add).getNextStartedActivity();
        assertNotNull(card);
        assertEquals("10001", card.getStringExtra("huajiauid"));
    }
}
