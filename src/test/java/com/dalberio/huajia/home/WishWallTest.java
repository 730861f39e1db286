/*
 * Tests the wish wall: posting wishes, including anonymous ones, and their appearance on the wall,
 * the detail screen and the poster's own list. It also covers likes and hot-list order, comments
 * and claims, hot-list loads that fail and are retried, and refusal of empty posts or posts with
 * no bottle left. Most tests reach the post screen the way a user does, replaying each recorded
 * intent into a built activity. Rows are found by inflating a fresh view per position from the
 * list's data adapter with any header wrapper removed. Because of that, row indexes from find must
 * have the header count added before performItemClick.
 */
package com.dalberio.huajia.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.AbsListView;
import android.widget.Adapter;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.dalberio.huajia.AppTest;
import com.dalberio.huajia.R;
import com.dalberio.huajia.mvp.activity.MyHomeActivity;
import com.dalberio.huajia.mvp.activity.wishwall.AddWishActivity;
import com.dalberio.huajia.mvp.activity.wishwall.AspirationActivity;
import com.dalberio.huajia.mvp.activity.wishwall.MyWishActivity;
import com.dalberio.huajia.mvp.activity.wishwall.WishDetailActivity;

import huajia.server.Store;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class WishWallTest extends AppTest {

    /**
     * With complete set, gender, birth date and city are filled. The tests then expect a profile
     * to start with three bottles instead of one: a complete user sees "x3", an incomplete one
     * "x1".
     */
    private static Store.User user(String name, String phone, boolean complete) {
        Store.User u = loginAs(name, phone);
        if (complete) {
            synchronized (server) {
                u.gender = "1";
                u.birth = "1950-01-01";
                u.city = "杭州";
            }
        }
        return u;
    }

    /** Home → wish wall → my wishes → post screen, as the user goes. */
    private static AddWishActivity openPost() {
        MyHomeActivity home = Robolectric.buildActivity(MyHomeActivity.class).setup().get();
        click(home, R.id.ima_hope);
        AspirationActivity wall = Robolectric.buildActivity(AspirationActivity.class,
                shadowOf(home).getNextStartedActivity()).setup().get();
        click(wall, R.id.ima_mywish);
        MyWishActivity mine = Robolectric.buildActivity(MyWishActivity.class,
                shadowOf(wall).getNextStartedActivity()).setup().get();
        click(mine, R.id.ima_add);
        Intent add = shadowOf(mine).getNextStartedActivity();
        final AddWishActivity a = Robolectric.buildActivity(AddWishActivity.class, add).setup().get();
        // The bottle label starts with "x" once the count has loaded, so nothing is posted before
        // the count is known.
        waitFor(() -> text(a, R.id.tv_bottlenum).startsWith("x"));
        return a;
    }

    private static void post(AddWishActivity a, String content, boolean anonymous) {
        ((EditText) a.findViewById(R.id.edi_context)).setText(content);
        ((CheckBox) a.findViewById(R.id.checkBox)).setChecked(anonymous);
        click(a, R.id.tv_sub);
        // The post screen finishing is the sign the wish was accepted; a refused post leaves it
        // open.
        waitFor(a::isFinishing);
    }

    private static ListView list(AppCompatActivity a, String tag) {
        // Each tab is a fragment found by tag; its list is looked up inside the fragment's own
        // view.
        return (ListView) a.getSupportFragmentManager().findFragmentByTag(tag).getView().findViewById(R.id.lv_show);
    }

    private static Adapter rows(ListView lv) {
        Adapter ad = lv.getAdapter();
        // Unwrapping the header adapter gives positions that count data rows only, without header
        // views.
        return ad instanceof HeaderViewListAdapter ? ((HeaderViewListAdapter) ad).getWrappedAdapter() : ad;
    }

    /** Row index of the wish with this text, or -1. */
    private static int find(ListView lv, String content) {
        Adapter ad = rows(lv);
        for (int i = 0; i < ad.getCount(); i++) {
            // Passing null as convertView makes the adapter inflate a new row each time, so a
            // match does not depend on which rows are on screen.
            View row = ad.getView(i, null, lv);
            if (content.equals(((TextView) row.findViewById(R.id.tv_content)).getText().toString())) return i;
        }
        // -1 means not found, which is why callers test for >= 0.
        return -1;
    }

    private static String rowText(ListView lv, int i, int id) {
        return ((TextView) rows(lv).getView(i, null, lv).findViewById(id)).getText().toString();
    }

    /** J51, J50, J47: a wish and an anonymous one reach the wall and the poster's own list; the anonymous one's detail names nobody. */
    @Test
    public void postedWishesShowOnWallAndInMyList() {
        user("Hua", "13900000001", true);
        AddWishActivity a = openPost();
        assertEquals("x3", text(a, R.id.tv_bottlenum));
        post(a, "想学书法", false);
        assertEquals("发布成功", lastToast());
        // The first post screen has finished, so a new one is opened through the same path for the
        // anonymous wish.
        post(openPost(), "想见老同学", true);

        AspirationActivity wall = Robolectric.buildActivity(AspirationActivity.class).setup().get();
        ListView lv = list(wall, AspirationActivity.fragment1Tag);
        waitFor(() -> find(lv, "想见老同学") >= 0 && find(lv, "想学书法") >= 0);
        assertEquals("匿名用户", rowText(lv, find(lv, "想见老同学"), R.id.tv_name));
        assertEquals("Hua", rowText(lv, find(lv, "想学书法"), R.id.tv_name));
        // find indexes the unwrapped adapter while performItemClick takes ListView positions, so
        // the header count is added. The item id is read from the ListView's own adapter at that
        // position.
        int pos = find(lv, "想见老同学") + lv.getHeaderViewsCount();
        lv.performItemClick(null, pos, lv.getAdapter().getItemId(pos));
        WishDetailActivity d = Robolectric.buildActivity(WishDetailActivity.class,
                shadowOf(wall).getNextStartedActivity()).setup().get();
        waitFor(() -> "想见老同学".equals(text(d, R.id.tv_title)));
        assertEquals("匿名用户", text(d, R.id.tv_name));

        MyWishActivity mine = Robolectric.buildActivity(MyWishActivity.class).setup().get();
        ListView my = list(mine, MyWishActivity.fragment1Tag);
        // Two rows mean the poster's list includes the anonymous wish as well as the named one.
        waitFor(() -> rows(my).getCount() == 2);
    }

    /** J47, J48, J49: another user likes a wish (it tops the hot list), comments on it and claims it. */
    @Test
    public void otherUserLikesCommentsAndClaims() {
        user("Ann", "13900000002", false);
        post(openPost(), "想去看海", false);
        // Logging in as a second user makes the like, comment and claim below come from someone
        // other than the poster.
        user("Bo", "13900000003", false);

        AspirationActivity wall = Robolectric.buildActivity(AspirationActivity.class).setup().get();
        ListView lv = list(wall, AspirationActivity.fragment1Tag);
        waitFor(() -> find(lv, "想去看海") >= 0);
        // The like button is clicked on a freshly inflated row. The count is then re-read from
        // another new row, because the first one is not refreshed.
        rows(lv).getView(find(lv, "想去看海"), null, lv).findViewById(R.id.tv_likenum).performClick();
        waitFor(() -> "1".equals(rowText(lv, find(lv, "想去看海"), R.id.tv_likenum)));
        assertEquals("点赞成功", lastToast());

        click(wall, R.id.rb_wish_hot);
        ListView hot = list(wall, AspirationActivity.fragment2Tag);
        waitFor(() -> rows(hot).getCount() > 0);
        // The hot list must be in non-increasing like order with a top count of at least one. Ties
        // are allowed, since each later row is only checked with <= against the first.
        int top = Integer.parseInt(rowText(hot, 0, R.id.tv_likenum));
        assertTrue(top >= 1);
        for (int i = 1; i < rows(hot).getCount(); i++) {
            assertTrue(Integer.parseInt(rowText(hot, i, R.id.tv_likenum)) <= top);
        }

        int pos = find(lv, "想去看海") + lv.getHeaderViewsCount();
        lv.performItemClick(null, pos, lv.getAdapter().getItemId(pos));
        WishDetailActivity d = Robolectric.buildActivity(WishDetailActivity.class,
                shadowOf(wall).getNextStartedActivity()).setup().get();
        waitFor(() -> "想去看海".equals(text(d, R.id.tv_title)));
        assertEquals("Ann", text(d, R.id.tv_name));
        // The like icon on the detail screen is selected because the current user liked this wish.
        assertTrue(d.findViewById(R.id.tv_likenum).isSelected());
        assertEquals("认领心愿", text(d, R.id.tv_wishclaim));

        ((CheckBox) d.findViewById(R.id.tv_comnum)).setChecked(true);
        // Checking the comment box opens a popup; its content view is reached through the private
        // popupWindow field to type and send the comment.
        View pop = ((PopupWindow) ReflectionHelpers.getField(d, "popupWindow")).getContentView();
        ((EditText) pop.findViewById(R.id.edi_context)).setText("我陪你去");
        pop.findViewById(R.id.tv_true).performClick();
        // The comment list reaching one row confirms the comment was stored; the counter text is
        // polled separately because it updates on its own.
        waitFor(() -> ((ListView) d.findViewById(R.id.lv_show)).getAdapter().getCount() == 1);
        assertEquals("评论成功", lastToast());
        waitFor(() -> "1".equals(text(d, R.id.tv_comnum)));

        click(d, R.id.tv_wishclaim);
        waitFor(d::isFinishing);
        assertEquals("认领成功", lastToast());
        MyWishActivity mine = Robolectric.buildActivity(MyWishActivity.class).setup().get();
        // On the my-wishes screen the second tab lists wishes this user claimed, where the claimed
        // wish must appear.
        click(mine, R.id.rb_wish_hot);
        ListView claimed = list(mine, MyWishActivity.fragment2Tag);
        waitFor(() -> find(claimed, "想去看海") >= 0);
    }

    /** J48: a pull loads the hot list when its first load failed, and a failed next page is asked for again (33 wishes fill more than a page of 30). */
    @Test
    public void hotListLoadsAgainAfterFailures() {
        // Eleven complete users post three wishes each, 33 in all, which is more than one page of
        // 30. The phone number pads u to four digits, so u = 7 gives "13900010007".
        for (int u = 0; u < 11; u++) {
            user("Dai" + u, String.format("1390001%04d", u), true);
            for (int i = 0; i < 3; i++) {
                // The post screen is built directly, skipping the navigation path used by
                // openPost.
                AddWishActivity a = Robolectric.buildActivity(AddWishActivity.class).setup().get();
                waitFor(() -> text(a, R.id.tv_bottlenum).startsWith("x"));
                post(a, "想学太极" + u + i, false);
            }
        }
        AspirationActivity wall = Robolectric.buildActivity(AspirationActivity.class).setup().get();
        // The hot tab's first load runs with the server unreachable, so it must stay at zero rows.
        withServerAt(NO_NETWORK, () -> click(wall, R.id.rb_wish_hot));
        ListView hot = list(wall, AspirationActivity.fragment2Tag);
        assertEquals(0, rows(hot).getCount());
        // The list's direct parent is the refresh layout; its private listener is invoked by
        // reflection to stand in for a pull.
        SwipeRefreshLayout pull = (SwipeRefreshLayout) hot.getParent();
        pull.setRefreshing(true);
        ((SwipeRefreshLayout.OnRefreshListener) ReflectionHelpers.getField(pull, "mListener")).onRefresh();
        // A successful pull loads exactly one page of 30 and stops the spinner.
        waitFor(() -> rows(hot).getCount() == 30 && !pull.isRefreshing());

        // The next-page request fails offline and leaves 30 rows. A second scroll online must
        // request that page again and grow the list.
        withServerAt(NO_NETWORK, () -> scrollToEnd(hot));
        assertEquals(30, rows(hot).getCount());
        scrollToEnd(hot);
        waitFor(() -> rows(hot).getCount() > 30);
    }

    /** Scrolls the list so its last row shows, and lets it settle. */
    private static void scrollToEnd(ListView list) {
        // Reports a scroll whose visible window is the last five items, then an idle state. With
        // 30 items the first visible index is 25. list.getCount includes header and footer views.
        AbsListView.OnScrollListener l = shadowOf(list).getOnScrollListener();
        int total = list.getCount();
        l.onScroll(list, total - 5, 5, total);
        l.onScrollStateChanged(list, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
    }

    /** With no bottle left the post is refused; an empty wish is not sent. */
    @Test
    public void noBottleOrEmptyTextIsNotPosted() {
        user("Cai", "13900000004", false);
        AddWishActivity a = openPost();
        // An incomplete profile starts with one bottle.
        assertEquals("x1", text(a, R.id.tv_bottlenum));
        // Submitting with no text is refused with a prompt toast, and the screen stays open.
        click(a, R.id.tv_sub);
        assertEquals("请输入内容", lastToast());
        assertFalse(a.isFinishing());
        post(a, "想种花", false);

        AddWishActivity b = openPost();
        // After the one allowed post the count is "x0".
        assertEquals("x0", text(b, R.id.tv_bottlenum));
        ((EditText) b.findViewById(R.id.edi_context)).setText("再种一盆");
        click(b, R.id.tv_sub);
        assertEquals("您还没有心愿瓶", lastToast());
        // Settling before the check makes sure the refused post does not close the screen later.
        settle();
        assertFalse(b.isFinishing());
        MyWishActivity mine = Robolectric.buildActivity(MyWishActivity.class).setup().get();
        ListView my = list(mine, MyWishActivity.fragment1Tag);
        // Only the first wish exists in the poster's list; neither refused attempt was stored.
        waitFor(() -> rows(my).getCount() == 1);
    }
}
