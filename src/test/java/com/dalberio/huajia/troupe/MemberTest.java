package com.dalberio.huajia.troupe;

import android.support.v7.widget.RecyclerView;

import com.dalberio.huajia.R;
import com.dalberio.huajia.mvp.activity.artensemble.PersonAdmActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import huajia.server.Store;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class MemberTest extends TroupeTestBase {

    private static RecyclerView rows(PersonAdmActivity a, int count) {
        waitFor(() -> {
            for (android.support.v4.app.Fragment f : a.getSupportFragmentManager().getFragments()) {
                RecyclerView rv = f.isHidden() ? null : (RecyclerView) f.getView().findViewById(R.id.recycler);
                if (rv != null && rv.getAdapter().getItemCount() == count) return true;
            }
            return false;
        });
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

    @Test
    public void managerApprovesApplicantAndRemovesMember() {
        troupeWithLeaderAndMember("成员团");
        Store.User applicant = loginAs("申请人", "13900000003");
        synchronized (server) {
            troupe.applicants.add(applicant.uid);
        }
        use(leader);
        PersonAdmActivity a = Robolectric.buildActivity(PersonAdmActivity.class).setup().get();
        rows(a, 2);
        click(a, R.id.rb_check);
        rows(a, 1).getChildAt(0).findViewById(R.id.tv_past).performClick();
        settle();
        assertEquals("操作成功", lastToast());
        assertEquals(troupe.aid, applicant.artId);

        click(a, R.id.rb_list);
        // The member tab keeps the list it loaded first; the second row is the member.
        RecyclerView members = rows(a, 2);
        members.getChildAt(1).findViewById(R.id.tv_more).performClick();
        // The popup's "remove" item reaches the fragment's onClick by its id.
        android.view.View remove = new android.view.View(a);
        remove.setId(R.id.tv_delete);
        ((android.view.View.OnClickListener) a.getSupportFragmentManager()
                .findFragmentByTag(PersonAdmActivity.fragment1Tag)).onClick(remove);
        settle();
        assertEquals("操作成功", lastToast());
        assertEquals("", member.artId);
    }

    @Test
    public void memberWithoutRightSeesNoApplicantsAndLeaderCannotLeave() {
        troupeWithLeaderAndMember("权限团");
        use(member);
        PersonAdmActivity a = Robolectric.buildActivity(PersonAdmActivity.class).setup().get();
        assertEquals(android.view.View.GONE, a.findViewById(R.id.rg_buttom).getVisibility());
        use(leader);
        PersonAdmActivity b = Robolectric.buildActivity(PersonAdmActivity.class).setup().get();
        rows(b, 2);
        click(b, R.id.ima_right);
        org.robolectric.shadows.ShadowDialog.getLatestDialog().findViewById(R.id.tv_true).performClick();
        assertEquals("团长不能退出", lastToast());
    }
}
