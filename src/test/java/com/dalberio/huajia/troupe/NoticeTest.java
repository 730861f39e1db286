/*
 * Robolectric tests for a troupe's notices, run as the leader and the member from TroupeTestBase.
 * Every screen is built only after use() has set the prefs of the user it is meant for. The first
 * test follows one notice through publish, read, edit and delete. It checks that the member gets
 * neither the add button nor the edit and delete buttons. The second test publishes eleven
 * notices, then checks that a second page which failed to load is asked for again once the server
 * can be reached.
 */
package com.dalberio.huajia.troupe;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;

import com.dalberio.huajia.R;
import com.dalberio.huajia.mvp.activity.artensemble.ArtCamConActivity;
import com.dalberio.huajia.mvp.activity.artensemble.ArtCamEdiActivity;
import com.dalberio.huajia.mvp.activity.artensemble.ArtCamListActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class NoticeTest extends TroupeTestBase {

    /**
     * A new list screen for the troupe's aid, built on each call so that it loads under whichever
     * user use() set last.
     */
    private ArtCamListActivity list() {
        return Robolectric.buildActivity(ArtCamListActivity.class, new Intent()
                .putExtra("type", "art").putExtra("id", troupe.aid)).setup().get();
    }

    /**
     * Works for both adding and editing, because the caller's screen decides what the editor opens
     * with. Waiting for the editor to finish lets the caller read the toast that follows.
     */
    private void publish(Intent next, String title, String content) {
        ArtCamEdiActivity edi = Robolectric.buildActivity(ArtCamEdiActivity.class, next).setup().get();
        ((EditText) edi.findViewById(R.id.et_title)).setText(title);
        ((EditText) edi.findViewById(R.id.et_context)).setText(content);
        click(edi, R.id.ima_right);
        waitFor(edi::isFinishing);
    }

    @Test
    public void managerPublishesEditsAndDeletesMemberReads() {
        troupeWithLeaderAndMember("公告团");
        use(leader);
        ArtCamListActivity list = list();
        click(list, R.id.ima_right);
        // The add button on the list started the editor; its intent is picked up here.
        publish(shadowOf(list).getNextStartedActivity(), "排练通知", "周六下午排练");
        assertEquals("添加成功", lastToast());

        use(member);
        ArtCamListActivity seen = list();
        assertEquals(View.GONE, seen.findViewById(R.id.ima_right).getVisibility());
        RecyclerView rv = (RecyclerView) seen.findViewById(R.id.recycler);
        waitFor(() -> rv.getAdapter().getItemCount() == 1);
        // The RecyclerView has no child views until it is measured and laid out, so getChildAt(0)
        // needs these two steps.
        rv.measure(0, 0);
        rv.layout(0, 0, 480, 800);
        rv.getChildAt(0).performClick();
        // This reader intent is used three times: for the member, for the leader, and once more
        // after the edit.
        Intent read = shadowOf(seen).getNextStartedActivity();
        ArtCamConActivity con = Robolectric.buildActivity(ArtCamConActivity.class, read).setup().get();
        waitFor(() -> text(con, R.id.tv_context).equals("周六下午排练"));
        assertEquals(View.GONE, con.findViewById(R.id.tv_edi).getVisibility());
        assertEquals(View.GONE, con.findViewById(R.id.ima_right).getVisibility());

        use(leader);
        ArtCamConActivity mine = Robolectric.buildActivity(ArtCamConActivity.class, read).setup().get();
        waitFor(() -> text(mine, R.id.tv_arttitle).equals("排练通知"));
        click(mine, R.id.tv_edi);
        publish(shadowOf(mine).getNextStartedActivity(), "排练改期", "改到周日");
        assertEquals("修改成功", lastToast());
        // A new reader, built after the edit, shows the changed content only if the change reached
        // the server.
        ArtCamConActivity again = Robolectric.buildActivity(ArtCamConActivity.class, read).setup().get();
        waitFor(() -> text(again, R.id.tv_context).equals("改到周日"));
        click(again, R.id.ima_right);
        waitFor(again::isFinishing);
        assertEquals("删除成功", lastToast());
    }

    @Test
    public void aFailedPageIsAskedForAgain() {
        troupeWithLeaderAndMember("多公告团");
        use(leader);
        // Eleven notices are one more than the ten rows awaited below, so a second page exists.
        for (int i = 1; i <= 11; i++) {
            ArtCamListActivity list = list();
            click(list, R.id.ima_right);
            publish(shadowOf(list).getNextStartedActivity(), "通知" + i, "内容" + i);
        }
        RecyclerView rv = (RecyclerView) list().findViewById(R.id.recycler);
        waitFor(() -> rv.getAdapter().getItemCount() == 10);
        // serverGone also clears earlier toasts, so the network-error wait cannot match an old
        // toast.
        serverGone(true);
        scrollToEnd(rv);
        waitForNetworkError();
        serverGone(false);
        scrollToEnd(rv);
        waitFor(() -> rv.getAdapter().getItemCount() == 11);
    }
}
