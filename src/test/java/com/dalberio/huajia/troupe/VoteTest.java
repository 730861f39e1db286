/*
 * Drives the vote screens under Robolectric as the leader and the member of one troupe, and checks
 * the toasts and labels they show. release publishes a vote by walking through the list, the
 * publish form, the choice-rule screen and the time result; open taps a row of the list and starts
 * its detail screen; vote checks rows and submits them. Robolectric starts no activity by itself,
 * so each helper builds the next screen from the intent the previous one recorded. Results are
 * handed back with receiveResult in the same way.
 */
package com.dalberio.huajia.troupe;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;
import android.widget.ListView;

import com.dalberio.huajia.R;
import com.dalberio.huajia.mvp.activity.artensemble.ReleaseVoteActivity;
import com.dalberio.huajia.mvp.activity.artensemble.VoteDetailActivity;
import com.dalberio.huajia.mvp.activity.artensemble.VotePeopleActivity;
import com.dalberio.huajia.mvp.activity.artensemble.VoteTypeActivity;
import com.dalberio.huajia.mvp.activity.artensemble.VotelistActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class VoteTest extends TroupeTestBase {

    /** Publishes from the vote list; typeButton picks the choice rule on VoteTypeActivity. */
    private void release(String title, int typeButton, String... options) {
        VotelistActivity list = Robolectric.buildActivity(VotelistActivity.class).setup().get();
        // The right icon of the list starts the publish form, and the form is then built from the
        // intent that this click recorded.
        click(list, R.id.ima_right);
        ReleaseVoteActivity rel = Robolectric.buildActivity(ReleaseVoteActivity.class,
                shadowOf(list).getNextStartedActivity()).setup().get();
        ((EditText) rel.findViewById(R.id.ed_votetitle)).setText(title);
        // Each option is typed into the ListView child at the same index, so the form must already
        // show at least options.length option rows.
        ListView lv = (ListView) rel.findViewById(R.id.lv_show);
        for (int i = 0; i < options.length; i++) {
            ((EditText) lv.getChildAt(i).findViewById(R.id.edi_votedetail)).setText(options[i]);
        }
        click(rel, R.id.ll_type);
        // This screen is built without the recorded intent; its result code and result intent are
        // handed to the form by hand just below.
        VoteTypeActivity type = Robolectric.buildActivity(VoteTypeActivity.class).setup().get();
        click(type, typeButton);
        click(type, R.id.ima_right);
        // The type screen's result reaches the form only through this call, paired with the
        // request that the ll_type click recorded.
        shadowOf(rel).receiveResult(shadowOf(rel).getNextStartedActivity(), shadowOf(type).getResultCode(), shadowOf(type).getResultIntent());
        click(rel, R.id.ll_time);
        // The end is in Unix seconds, one day ahead: if currentTimeMillis is 1700000000000, end is
        // 1700000000 + 86400 = 1700086400.
        long end = System.currentTimeMillis() / 1000 + 86400;
        // 1205 is passed as the result code. The label goes under "time" and the end seconds under
        // "title".
        shadowOf(rel).receiveResult(shadowOf(rel).getNextStartedActivity(), 1205,
                new Intent().putExtra("time", "明天").putExtra("title", end));
        click(rel, R.id.ima_right);
        settle();
    }

    /**
     * Returns the detail screen of the given row of a newly built list. It returns only once the
     * adapter holds that row and the detail's option list has loaded.
     */
    private VoteDetailActivity open(int row) {
        VotelistActivity list = Robolectric.buildActivity(VotelistActivity.class).setup().get();
        RecyclerView rv = (RecyclerView) list.findViewById(R.id.recycler);
        waitFor(() -> rv.getAdapter().getItemCount() > row);
        // getChildAt indexes laid-out children rather than adapter positions, so the RecyclerView
        // must be measured and laid out before a row can be clicked.
        rv.measure(0, 0);
        rv.layout(0, 0, 480, 800);
        rv.getChildAt(row).performClick();
        VoteDetailActivity d = Robolectric.buildActivity(VoteDetailActivity.class,
                shadowOf(list).getNextStartedActivity()).setup().get();
        ListView lv = (ListView) d.findViewById(R.id.lv_show);
        waitFor(() -> lv.getCount() > 0);
        return d;
    }

    /**
     * The rows' checked state is the whole selection, and nothing taps the rows themselves.
     * Submitting is the only click.
     */
    private void vote(VoteDetailActivity d, int... rows) {
        ListView lv = (ListView) d.findViewById(R.id.lv_show);
        for (int r : rows) lv.setItemChecked(r, true);
        click(d, R.id.tv_vote);
        settle();
    }

    @Test
    public void managerPublishesMemberVotesSeesVotersManagerDeletes() {
        // rb_small gives the single-choice label checked on the member's detail screen.
        troupeWithLeaderAndMember("投票团");
        use(leader);
        release("演出曲目", R.id.rb_small, "黄河", "茉莉花", "长城谣");
        assertEquals("发布成功", lastToast());

        use(member);
        VoteDetailActivity d = open(0);
        assertEquals("单选", text(d, R.id.tv_picking));
        vote(d, 1);
        assertEquals("投票成功", lastToast());
        waitFor(() -> text(d, R.id.tv_vote).equals("已投票"));
        // A second submit on the same detail screen, even for another row, is refused with the
        // already-voted toast.
        vote(d, 0);
        assertEquals("您已投过票", lastToast());

        use(leader);
        VoteDetailActivity mine = open(0);
        // The leader opens the same row 0, and the count must reach one vote before the voters
        // screen is checked.
        waitFor(() -> text(mine, R.id.tv_votenum).equals("共1票"));
        click(mine, R.id.ll_topeople);
        VotePeopleActivity people = Robolectric.buildActivity(VotePeopleActivity.class,
                shadowOf(mine).getNextStartedActivity()).setup().get();
        ListView voters = (ListView) people.findViewById(R.id.lv_show);
        waitFor(() -> voters.getCount() == 1);
        // The row view is made straight from the adapter, since the ListView's own children are
        // not laid out here.
        assertEquals(member.nickname, ((android.widget.TextView) voters.getAdapter().getView(0, null, voters)
                .findViewById(R.id.tv_title)).getText().toString());
        // The right icon of the detail screen opens a confirm dialog, and its tv_true button
        // deletes the vote and finishes the screen.
        click(mine, R.id.ima_right);
        android.app.Dialog dialog = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        dialog.findViewById(R.id.tv_true).performClick();
        waitFor(mine::isFinishing);
        assertEquals("删除成功", lastToast());
    }

    @Test
    public void backOnTheListWhoseReloadFailsNoOldRowShows() {
        troupeWithLeaderAndMember("返回团");
        use(leader);
        release("排练时间", R.id.rb_small, "周一", "周二");
        ActivityController<VotelistActivity> c = Robolectric.buildActivity(VotelistActivity.class).setup();
        RecyclerView rv = (RecyclerView) c.get().findViewById(R.id.recycler);
        waitFor(() -> rv.getAdapter().getItemCount() == 1);
        rv.measure(0, 0);
        rv.layout(0, 0, 480, 800);
        // From here on the server cannot be reached, so the reload set off below fails.
        serverGone(true);
        // Pausing, stopping, restarting, starting and resuming play out leaving the list and
        // coming back to it, which reloads it.
        c.pause().stop().restart().start().resume();
        waitForNetworkError();
        // The row that was shown before the failed reload must not stay on screen.
        assertEquals(0, rowsShown(rv));
    }

    @Test
    public void atMostTwoIsKeptAndOneOptionIsRefused() {
        troupeWithLeaderAndMember("双选团");
        use(member);
        // The member publishes here. The one-option attempt is refused, so open(0) below finds
        // only the two-choice vote.
        release("只有一项", R.id.rb_small, "唯一");
        assertEquals("请最少输入两项投票", lastToast());
        release("选两项", R.id.rb_mean, "甲", "乙", "丙");
        assertEquals("发布成功", lastToast());
        VoteDetailActivity d = open(0);
        assertEquals("多选,可选两项", text(d, R.id.tv_picking));
        vote(d, 0, 1, 2);
        assertEquals("最多可选择两项", lastToast());
        ((ListView) d.findViewById(R.id.lv_show)).setItemChecked(2, false);
        click(d, R.id.tv_vote);
        settle();
        assertEquals("投票成功", lastToast());
    }
}
