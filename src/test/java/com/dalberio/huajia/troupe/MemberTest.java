/*
 * Covers the troupe member screens: applying to a troupe, the leader's approval, notices and votes
 * for the new member, and the member manager with its members and applicants tabs. The helpers
 * find the manager's fragment that is not hidden, lay its list out and wait for a row count so
 * tests can click rows. Tests switch users with use(...) or an SMS login partway through, and
 * stage failures by switching the server off right after an action, then check the list drops rows
 * it no longer holds.
 */
package com.dalberio.huajia.troupe;

import android.content.Intent;
import android.view.View;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;
import android.widget.ListView;

import com.dalberio.huajia.R;
import com.dalberio.huajia.mvp.activity.MyHomeActivity;
import com.dalberio.huajia.mvp.activity.artensemble.ArtAllActivity;
import com.dalberio.huajia.mvp.activity.artensemble.ArtCamConActivity;
import com.dalberio.huajia.mvp.activity.artensemble.ArtCamListActivity;
import com.dalberio.huajia.mvp.activity.artensemble.ArtListActivity;
import com.dalberio.huajia.mvp.activity.artensemble.ArtPresentActivity;
import com.dalberio.huajia.mvp.activity.artensemble.PersonAdmActivity;
import com.dalberio.huajia.mvp.activity.artensemble.VoteDetailActivity;
import com.dalberio.huajia.mvp.activity.artensemble.VotelistActivity;
import com.dalberio.huajia.mvp.activity.login.MessLoginActivity;
import com.dalberio.huajia.utils.SPUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import huajia.server.Store;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MemberTest extends TroupeTestBase {

    /** The list of the tab shown (members or applicants), laid out. */
    private static RecyclerView shownList(PersonAdmActivity a) {
        // Returns the list of the first fragment that is not hidden, laid out at 480x800 so its
        // rows exist as children; null when every fragment is hidden.
        for (android.support.v4.app.Fragment f : a.getSupportFragmentManager().getFragments()) {
            if (!f.isHidden()) {
                RecyclerView rv = (RecyclerView) f.getView().findViewById(R.id.recycler);
                rv.measure(0, 0);
                rv.layout(0, 0, 480, 800);
                return rv;
            }
        }
        return null;
    }

    private static RecyclerView rows(PersonAdmActivity a, int count) {
        // Waits until the shown list exists and holds count items, then fetches and lays it out
        // again for the caller.
        waitFor(() -> {
            RecyclerView rv = shownList(a);
            return rv != null && rv.getAdapter().getItemCount() == count;
        });
        return shownList(a);
    }

    /** The home screen as it loads the user's profile, which brings the troupe prefs. */
    private static void home(String artaid) {
        // setup() starts the home screen's profile load; artaid reaching the expected value tells
        // the test that load has finished.
        Robolectric.buildActivity(MyHomeActivity.class).setup();
        waitFor(() -> artaid.equals(SPUtils.get(context(), "artaid", "")));
    }

    /** The README's troupe leader logs in by SMS (the code from the server's log) and approves the applicant. */
    private static void leaderApproves(String phone, String applicant) {
        MessLoginActivity sms = Robolectric.buildActivity(MessLoginActivity.class).setup().get();
        ((EditText) sms.findViewById(R.id.edi_phone)).setText(phone);
        // The code is read back from the server's store once it has been recorded for this phone.
        click(sms, R.id.tv_sendcode);
        waitFor(() -> server.store.smsCodes.containsKey(phone));
        ((EditText) sms.findViewById(R.id.edi_code)).setText(server.store.smsCodes.get(phone));
        click(sms, R.id.tv_login);
        waitFor(sms::isFinishing);
        next(sms, MyHomeActivity.class);
        // Waiting for artgrad "101" holds the test until the leader's troupe prefs have been
        // saved.
        waitFor(() -> "101".equals(SPUtils.get(context(), "artgrad", "")));
        ArtAllActivity home = fromCommunity(ArtAllActivity.class);
        home.findViewById(R.id.ll_adm).performClick();
        PersonAdmActivity adm = next(home, PersonAdmActivity.class);
        // The member tab shows first, with two rows, before rb_check switches to the applicants.
        rows(adm, 2);
        click(adm, R.id.rb_check);
        waitFor(() -> applicantRow(adm, applicant) != null); // others may have applied to the seed troupe too
        // tv_past on an applicant row approves that applicant.
        applicantRow(adm, applicant).findViewById(R.id.tv_past).performClick();
        settle();
        assertEquals("操作成功", lastToast());
    }

    /**
     * Scans only the laid-out children of the shown list, returning null if none shows the name.
     */
    private static View applicantRow(PersonAdmActivity a, String name) {
        RecyclerView rv = shownList(a);
        for (int i = 0; rv != null && i < rv.getChildCount(); i++) {
            if (shows(rv.getChildAt(i), name)) return rv.getChildAt(i);
        }
        return null;
    }

    @Test
    public void applicantJoinsASeedTroupeItsLeaderApprovesAndReadsVotesSeesActivities() {
        Store.User me = loginAs("新团员", "13900000021");
        SPUtils.put(context(), "mycity", "北京");
        SPUtils.put(context(), "amapcity", "北京");
        ArtListActivity list = fromCommunity(ArtListActivity.class);
        RecyclerView rv = (RecyclerView) list.findViewById(R.id.recycler);
        // 北京 lists two troupes; child 1, the second, is the one applied to.
        waitFor(() -> rv.getAdapter().getItemCount() == 2);
        rv.measure(0, 0);
        rv.layout(0, 0, 480, 800);
        rv.getChildAt(1).performClick();
        ArtPresentActivity present = next(list, ArtPresentActivity.class);
        assertEquals("申请加入", text(present, R.id.ima_right));
        click(present, R.id.ima_right);
        waitFor(() -> text(present, R.id.ima_right).equals("审核中"));

        // The leader logs in on the same device, replacing the applicant's login until the uid is
        // put back below.
        leaderApproves("13600000005", me.nickname);

        // Putting the applicant's uid back makes the app act as the applicant, and home() waits
        // until the new troupe id from the approval is saved.
        SPUtils.put(context(), "huajiauid", me.uid);
        home(me.artId);
        ArtAllActivity home = fromCommunity(ArtAllActivity.class);
        waitFor(() -> shows(home.getWindow().getDecorView(), "燕山戏曲团汇报演出"));
        home.findViewById(R.id.ll_cam).performClick();
        ArtCamListActivity notices = next(home, ArtCamListActivity.class);
        RecyclerView nv = (RecyclerView) notices.findViewById(R.id.recycler);
        waitFor(() -> nv.getAdapter().getItemCount() == 1);
        nv.measure(0, 0);
        nv.layout(0, 0, 480, 800);
        nv.getChildAt(0).performClick();
        ArtCamConActivity notice = next(notices, ArtCamConActivity.class);
        waitFor(() -> text(notice, R.id.tv_context).startsWith("燕山戏曲团每周六"));

        home.findViewById(R.id.ll_vote).performClick();
        VotelistActivity votes = next(home, VotelistActivity.class);
        RecyclerView vv = (RecyclerView) votes.findViewById(R.id.recycler);
        waitFor(() -> vv.getAdapter().getItemCount() == 1);
        vv.measure(0, 0);
        vv.layout(0, 0, 480, 800);
        vv.getChildAt(0).performClick();
        VoteDetailActivity vote = next(votes, VoteDetailActivity.class);
        ListView options = (ListView) vote.findViewById(R.id.lv_show);
        waitFor(() -> options.getCount() == 2);
        // The first option is checked before voting; voting with nothing checked is not tried
        // here.
        options.setItemChecked(0, true);
        click(vote, R.id.tv_vote);
        waitFor(() -> "投票成功".equals(lastToast()));
    }

    /**
     * Approves an applicant, then removes a member, each action followed by a reload that fails.
     */
    @Test
    public void managerApprovesApplicantAndRemovesMember() {
        troupeWithLeaderAndMember("成员团");
        Store.User applicant = loginAs("申请人", "13900000003");
        synchronized (server) {
            // The applicant is added to the troupe in the store directly, skipping the apply
            // screen.
            troupe.applicants.add(applicant.uid);
        }
        use(leader);
        PersonAdmActivity a = Robolectric.buildActivity(PersonAdmActivity.class).setup().get();
        rows(a, 2);
        click(a, R.id.rb_check);
        RecyclerView applicants = rows(a, 1);
        applicants.getChildAt(0).findViewById(R.id.tv_past).performClick();
        reloadFails();
        // Approval stores this troupe's aid on the applicant.
        assertEquals(troupe.aid, applicant.artId);
        assertEquals(0, rowsShown(applicants));

        click(a, R.id.rb_list);
        // The member tab keeps the list it loaded first; the second row is the member.
        RecyclerView members = rows(a, 2);
        // tv_more opens the row's menu.
        members.getChildAt(1).findViewById(R.id.tv_more).performClick();
        // The popup's "remove" item reaches the fragment's onClick by its id.
        android.view.View remove = new android.view.View(a);
        remove.setId(R.id.tv_delete);
        ((android.view.View.OnClickListener) a.getSupportFragmentManager()
                .findFragmentByTag(PersonAdmActivity.fragment1Tag)).onClick(remove);
        reloadFails();
        // Removal leaves the member's artId as an empty string.
        assertEquals("", member.artId);
        assertEquals(0, rowsShown(members));
    }

    /** The action sent succeeds, and the reload of the list after it fails: the list shows no row it no longer holds. */
    private static void reloadFails() {
        serverGone(true);
        waitForNetworkError();
        // showedToast checks every toast shown so far, so a later toast cannot hide the success
        // one.
        assertTrue(ShadowToast.showedToast("操作成功"));
        serverGone(false);
    }

    @Test
    public void memberLeavesHavingClosedTheScreenAndAFailedPageIsAskedForAgain() {
        troupeWithLeaderAndMember("退出团");
        // Eleven applicants make one page of ten plus a second page of one.
        for (int i = 0; i < 11; i++) {
            Store.User u = loginAs("申请人" + i, "1390000020" + i);
            synchronized (server) {
                troupe.applicants.add(u.uid);
            }
        }
        use(leader);
        PersonAdmActivity a = Robolectric.buildActivity(PersonAdmActivity.class).setup().get();
        rows(a, 2);
        click(a, R.id.rb_check);
        RecyclerView applicants = rows(a, 10);
        // The request for page two fails; reaching the end again must ask for it again, bringing
        // the count to 11.
        serverGone(true);
        scrollToEnd(applicants);
        waitForNetworkError();
        serverGone(false);
        scrollToEnd(applicants);
        waitFor(() -> applicants.getAdapter().getItemCount() == 11);

        use(member);
        // The member opens the manager, taps leave and confirms, and the screen is destroyed
        // before the reply arrives; the leave must still reach the server.
        ActivityController<PersonAdmActivity> c = Robolectric.buildActivity(PersonAdmActivity.class).setup();
        rows(c.get(), 2);
        click(c.get(), R.id.ima_right);
        org.robolectric.shadows.ShadowDialog.getLatestDialog().findViewById(R.id.tv_true).performClick();
        c.pause().stop().destroy();
        waitFor(() -> "".equals(member.artId)); // the closed screen's reply runs in AppTest's @After
    }

    @Test
    public void memberWithoutRightSeesNoApplicantsAndLeaderCannotLeave() {
        troupeWithLeaderAndMember("权限团");
        use(member);
        PersonAdmActivity a = Robolectric.buildActivity(PersonAdmActivity.class).setup().get();
        // A plain member's manager screen has rg_buttom set to GONE.
        assertEquals(android.view.View.GONE, a.findViewById(R.id.rg_buttom).getVisibility());
        use(leader);
        PersonAdmActivity b = Robolectric.buildActivity(PersonAdmActivity.class).setup().get();
        rows(b, 2);
        click(b, R.id.ima_right);
        // tv_true confirms the dialog; the refusal toast is asserted at once, without waiting.
        org.robolectric.shadows.ShadowDialog.getLatestDialog().findViewById(R.id.tv_true).performClick();
        assertEquals("团长不能退出", lastToast());
    }
}
