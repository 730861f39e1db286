/*
 * Walks the troupe's screens and checks each one with ScreenWordsTest's shown and assertWords,
 * first as the leader and then as a visitor with no troupe. The leader goes from the home screen
 * (reached through the community tile) to member management, with a member's popup menu and its
 * check tab. Next come the notice list and its editor, then the add-activity screen and its
 * address screen. Each screen is reached from the previous one, so the order of steps is needed.
 * The visitor, with the troupe cleared and a city set, gets the troupe list instead of a home and
 * opens one troupe's branch page.
 */
package com.dalberio.huajia.troupe;

import android.app.Activity;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.dalberio.huajia.R;
import com.dalberio.huajia.mvp.activity.artensemble.ArtAllActivity;
import com.dalberio.huajia.mvp.activity.artensemble.ArtCamEdiActivity;
import com.dalberio.huajia.mvp.activity.artensemble.ArtCamListActivity;
import com.dalberio.huajia.mvp.activity.artensemble.ArtListActivity;
import com.dalberio.huajia.mvp.activity.artensemble.BranchArtActivity;
import com.dalberio.huajia.mvp.activity.artensemble.PersonAdmActivity;
import com.dalberio.huajia.mvp.activity.artensemble.play.AddPlayActivity;
import com.dalberio.huajia.mvp.activity.artensemble.play.EdiAddresActivity;
import com.dalberio.huajia.mvp.fragment.artensemble.PerListFragment;
import com.dalberio.huajia.mvp.fragment.artensemble.PlayFragment;
import com.dalberio.huajia.utils.SPUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static com.dalberio.huajia.ScreenWordsTest.assertWords;
import static com.dalberio.huajia.ScreenWordsTest.shown;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** The troupe's screens show words and values, never a view's own resource name. */
@RunWith(RobolectricTestRunner.class)
public class TroupeWordsTest extends TroupeTestBase {

    /**
     * Builds the screen that from just started and passes it through shown.
     */
    private static <T extends Activity> T nextShown(Activity from, Class<T> screen) {
        return shown(next(from, screen));
    }

    /**
     * The view of the activity's first fragment of the given type, or null if it has none.
     */
    private static View page(Activity a, Class<? extends Fragment> type) {
        for (Fragment f : ((FragmentActivity) a).getSupportFragmentManager().getFragments()) {
            if (type.isInstance(f)) return f.getView();
        }
        return null;
    }

    @Test
    public void troupeScreensShowWords() {
        troupeWithLeaderAndMember("字团");
        use(leader);
        ArtAllActivity home = shown(fromCommunity(ArtAllActivity.class));
        // The label is read as the first child of ll_adm.
        assertEquals("人员管理", ((TextView) ((ViewGroup) home.findViewById(R.id.ll_adm)).getChildAt(0)).getText().toString());

        click(home, R.id.ll_adm);
        PersonAdmActivity adm = nextShown(home, PersonAdmActivity.class);
        RecyclerView members = (RecyclerView) page(adm, PerListFragment.class).findViewById(R.id.recycler);
        // The two rows are the leader and the member.
        waitFor(() -> members.getAdapter().getItemCount() == 2);
        members.measure(0, 0);
        members.layout(0, 0, 480, 800);
        // The more button on the second row opens the popup that is checked.
        members.getChildAt(1).findViewById(R.id.tv_more).performClick();
        // The newest popup window is taken from the application's shadow.
        PopupWindow pop = shadowOf((android.app.Application) context()).getLatestPopupWindow();
        assertWords(pop.getContentView());
        // The popup is dismissed before the tab switch, so the screen checked next does not
        // include it.
        pop.dismiss();
        click(adm, R.id.rb_check);
        shown(adm);

        click(home, R.id.ll_cam);
        ArtCamListActivity list = nextShown(home, ArtCamListActivity.class);
        click(list, R.id.ima_right);
        nextShown(list, ArtCamEdiActivity.class);

        // These buttons are inside the PlayFragment's view, so they are clicked there, and settle
        // lets the menu appear.
        View plays = page(home, PlayFragment.class);
        plays.findViewById(R.id.ima_add).performClick();
        settle();
        plays.findViewById(R.id.tv_addplay).performClick();
        AddPlayActivity add = nextShown(home, AddPlayActivity.class);
        click(add, R.id.rl_addres);
        nextShown(add, EdiAddresActivity.class);

        // A new visitor logs in; clearing artaid is what makes the community tile open the troupe
        // list rather than a troupe home.
        loginAs("游客", "13900000019");
        SPUtils.put(context(), "artaid", "");
        SPUtils.put(context(), "mycity", "北京");
        SPUtils.put(context(), "amapcity", "北京");
        ArtListActivity troupes = shown(fromCommunity(ArtListActivity.class));
        RecyclerView rv = (RecyclerView) troupes.findViewById(R.id.recycler);
        // The list is awaited at two rows before its first row is laid out and clicked.
        waitFor(() -> rv.getAdapter().getItemCount() == 2);
        rv.measure(0, 0);
        rv.layout(0, 0, 480, 800);
        rv.getChildAt(0).performClick();
        nextShown(troupes, BranchArtActivity.class);
    }
}
