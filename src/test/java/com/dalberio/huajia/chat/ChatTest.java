/*
 * Runs two users of the server replacement on one device. Before each step, ChatTestBase.as
 * switches both the app's preferences and the chat client to the user who acts next. A message or
 * group action by one user is then checked from the other user's side, in unread counts, the
 * conversation list, chat history and group member lists. Replies and chat events arrive on the
 * main looper, so every check that depends on them goes through waitFor.
 */
package com.dalberio.huajia.chat;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.dalberio.huajia.R;
import com.dalberio.huajia.mvp.activity.MyHomeActivity;
import com.dalberio.huajia.mvp.activity.MyHome.ArtMemberActivity;
import com.dalberio.huajia.mvp.activity.MyHome.ChatActivity;
import com.dalberio.huajia.mvp.activity.MyHome.CollegeMemberActivity;
import com.dalberio.huajia.mvp.activity.MyHome.MyFriendActivity;
import com.dalberio.huajia.mvp.activity.artensemble.GroupChatActivity;
import com.hyphenate.chat.EMClient;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import huajia.server.Store;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ChatTest extends ChatTestBase {

    /**
     * The chat views are found by tag inside the container rather than by resource id.
     */
    private static void send(ChatActivity chat, String text) {
        View root = chat.findViewById(R.id.container);
        ((EditText) root.findViewWithTag("input")).setText(text);
        root.findViewWithTag("send").performClick();
    }

    private static ListView messages(ChatActivity chat) {
        return (ListView) chat.findViewById(R.id.container).findViewWithTag("messages");
    }

    /** J30 (with J27): a text sent by one user reaches the other's conversation list with an unread count, and the chat. */
    @Test
    public void textReachesTheOtherUser() {
        Store.User a = user("子");
        Store.User b = user("丑");
        // The device acts as a when the chat opens, so the message is sent from a to b.
        as(a);
        ChatActivity chat = Robolectric.buildActivity(ChatActivity.class,
                new Intent().putExtra("userId", b.uid).putExtra("type", "huajia")).setup().get();
        send(chat, "你好");
        // The message shows in the sender's own list before the device switches user, so it has
        // been sent by then.
        waitFor(() -> messages(chat).getCount() == 1);

        as(b);
        // After switching to b, the message counts as unread only once the chat client has
        // received it.
        waitFor(() -> EMClient.getInstance().chatManager().getUnreadMessageCount() == 1);
        MyHomeActivity home = Robolectric.buildActivity(MyHomeActivity.class).setup().get();
        assertEquals("1", ((TextView) home.findViewById(R.id.tv_redpoint)).getText().toString());
        MyFriendActivity hub = Robolectric.buildActivity(MyFriendActivity.class).setup().get();
        // The conversation list fragment's own view is the ListView, so rows come from its
        // adapter.
        ListView conversations = (ListView) hub.conversationListFragment.getView();
        waitFor(() -> conversations.getCount() == 1);
        // Builds the first row through the adapter, so its text can be read without a layout pass.
        View row = conversations.getAdapter().getView(0, null, conversations);
        // The title ends with the unread count in brackets, "(1)" for the one message.
        assertTrue(((TextView) row.findViewById(android.R.id.text1)).getText().toString().endsWith("(1)"));
        assertEquals("你好", ((TextView) row.findViewById(android.R.id.text2)).getText().toString());
        conversations.performItemClick(row, 0, 0);
        Intent open = shadowOf(hub).getNextStartedActivity();
        assertEquals(a.uid, open.getStringExtra("userId"));
        ChatActivity reply = Robolectric.buildActivity(ChatActivity.class, open).setup().get();
        assertTrue(messages(reply).getItemAtPosition(0).toString().endsWith(": 你好"));
        // Opening the conversation marks its message read, which brings the unread count back to
        // 0.
        assertEquals(0, EMClient.getInstance().chatManager().getUnreadMessageCount());
    }

    /** J27: a closed friends screen no longer follows messages; the open one does. */
    @Test
    public void aClosedFriendsScreenStopsListening() {
        Store.User a = user("巳");
        Store.User b = user("午");
        as(b);
        org.robolectric.android.controller.ActivityController<MyFriendActivity> closed =
                Robolectric.buildActivity(MyFriendActivity.class).setup();
        ListView old = (ListView) closed.get().conversationListFragment.getView();
        // The first friends screen is fully destroyed before any message is sent.
        closed.pause().stop().destroy();
        as(a);
        ChatActivity chat = Robolectric.buildActivity(ChatActivity.class,
                new Intent().putExtra("userId", b.uid).putExtra("type", "huajia")).setup().get();
        send(chat, "在吗");
        waitFor(() -> messages(chat).getCount() == 1);
        as(b);
        waitFor(() -> EMClient.getInstance().chatManager().getUnreadMessageCount() == 1);
        settle();
        // Though b has received the message, the destroyed screen's adapter stays empty; it no
        // longer follows new messages.
        assertEquals(0, old.getAdapter().getCount());
    }

    /** J31, J32: my troupe's group opens its chat; its info lists the members; a member leaves, the owner cannot. */
    @Test
    public void troupeGroup() {
        Store.User owner = user("寅");
        Store.User member = user("卯");
        // The same troupe id puts both users in one troupe. Owner grade "101" and member grade "1"
        // are the values the later asserts pass on.
        owner.artId = member.artId = "t" + owner.uid;
        owner.artName = member.artName = "剧团" + owner.uid;
        owner.artGrade = "101";
        member.artGrade = "1";
        as(member);
        GroupChatActivity groups = Robolectric.buildActivity(GroupChatActivity.class,
                new Intent().putExtra("type", "art")).setup().get();
        waitFor(() -> count(groups, R.id.recycler) == 1);
        // The pull runs while the server is unreachable and waits for the network-error toast;
        // after that the spinner must be off.
        offline(() -> pull(groups, R.id.srl_fresh)); // a pull that finds no server stops its spinner
        assertFalse(((android.support.v4.widget.SwipeRefreshLayout) groups.findViewById(R.id.srl_fresh)).isRefreshing());
        item(groups, R.id.recycler, 0, 0).performClick();
        Intent open = shadowOf(groups).getNextStartedActivity();
        // The group row opens a chat with chatType 2; 0 is the default if the extra were missing.
        assertEquals(2, open.getIntExtra("chatType", 0));
        org.robolectric.android.controller.ActivityController<ChatActivity> controller =
                Robolectric.buildActivity(ChatActivity.class, open).setup();
        ChatActivity chat = controller.get();
        send(chat, "大家好");
        // The chat's right-hand button opens the group info, carrying the group id and this user's
        // grade.
        chat.findViewById(R.id.container).findViewWithTag("right").performClick();
        Intent info = shadowOf(chat).getNextStartedActivity();
        assertEquals(ArtMemberActivity.class.getName(), info.getComponent().getClassName());
        assertEquals("1", info.getStringExtra("grade"));

        ArtMemberActivity members = Robolectric.buildActivity(ArtMemberActivity.class, info).setup().get();
        // The list shows 3 rows here; the row at position 2 holds the group's name, its member
        // count and the quit button.
        waitFor(() -> count(members, R.id.recycler) == 3);
        assertEquals(owner.artName, ((TextView) item(members, R.id.recycler, 2, R.id.tv_group_name)).getText().toString());
        assertEquals("2人", ((TextView) item(members, R.id.recycler, 2, R.id.tv_num)).getText().toString());
        item(members, R.id.recycler, 2, R.id.tv_quit).performClick();
        // Leaving waits for both the success toast and the screen finishing itself.
        waitFor(() -> "退出成功".equals(lastToast()) && members.isFinishing());
        // The server cleared the member's troupe id, so leaving took effect there and not only on
        // screen.
        assertEquals("", member.artId);
        // The chat screen is destroyed so that it is not open when the device switches to the
        // owner.
        controller.pause().stop().destroy();

        as(owner);
        // The owner receives the member's "大家好" group message as one unread message.
        waitFor(() -> EMClient.getInstance().chatManager().getUnreadMessageCount() == 1);
        // Opened directly with the group id from the member's info intent and the owner grade
        // "101".
        ArtMemberActivity mine = Robolectric.buildActivity(ArtMemberActivity.class,
                new Intent().putExtra("group_id", info.getStringExtra("group_id")).putExtra("grade", "101")).setup().get();
        waitFor(() -> count(mine, R.id.recycler) == 2);
        item(mine, R.id.recycler, 1, R.id.tv_quit).performClick();
        // The toast is checked without waiting, so this refusal happens on screen, before any
        // server reply.
        assertEquals("群主不能退群", lastToast());
        assertFalse(mine.isFinishing());
    }

    /** J32: leaving a college group asks first; the server refuses the owner even if the screen was given another grade. */
    @Test
    public void collegeGroupQuit() {
        Store.User owner = user("辰");
        owner.collegeId = "c" + owner.uid;
        owner.collegeName = "学院" + owner.uid;
        owner.collegeGrade = "101";
        as(owner);
        CollegeMemberActivity members = Robolectric.buildActivity(CollegeMemberActivity.class,
                new Intent().putExtra("group_id", "college" + owner.collegeId).putExtra("grade", "2")).setup().get();
        waitFor(() -> count(members, R.id.recycler) == 2);
        item(members, R.id.recycler, 1, R.id.tv_quit).performClick();
        // Quitting first shows a confirmation dialog; its confirm button sends the request.
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_true).performClick();
        waitFor(() -> "群主不能退群".equals(lastToast()));
        // The owner's college id is unchanged, so the server refused the quit.
        assertEquals(owner.collegeId, "c" + owner.uid);
        assertFalse(members.isFinishing());
    }
}
