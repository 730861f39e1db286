/*
 * Logs in, opens the news screen through the home screen's button and waits for three tabs before
 * each test. list(i) switches the pager to a tab and waits for that category's first page. In
 * every list, row 0 is a banner, so articles start at row 1. Paging is set off by calling the
 * list's scroll listener directly. A pull-to-refresh is fired through SwipeRefreshLayout's private
 * listener, taken by reflection. Opening a row returns the intent for the article page.
 */
package com.dalberio.huajia.news;

import android.content.Intent;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.widget.AbsListView;
import android.widget.ListView;

import com.dalberio.huajia.AppTest;
import com.dalberio.huajia.R;
import com.dalberio.huajia.mvp.activity.MyHome.AgeMessageActivity;
import com.dalberio.huajia.mvp.activity.MyHome.MessageWebActivity;
import com.dalberio.huajia.mvp.model.MyHome.MessageDetailBean;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.lang.reflect.Field;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** J09: news categories as tabs, a category's articles by page, reading and sharing an article. */
@RunWith(RobolectricTestRunner.class)
public class NewsTest extends AppTest {
    private AgeMessageActivity news;

    /** What the home screen starts when its button is tapped. */
    private static android.content.Intent fromHome(int button) {
        // Builds a new home screen, taps the button and returns the intent it started, or null if
        // none.
        com.dalberio.huajia.mvp.activity.MyHomeActivity home =
                Robolectric.buildActivity(com.dalberio.huajia.mvp.activity.MyHomeActivity.class).setup().get();
        click(home, button);
        return shadowOf(home).getNextStartedActivity();
    }

    @Before
    public void openNews() {
        loginAs("读报人", "13700000009");
        news = Robolectric.buildActivity(AgeMessageActivity.class, fromHome(R.id.ima_news)).setup().get();
        final TabLayout tabs = (TabLayout) news.findViewById(R.id.tabs);
        waitFor(() -> tabs.getTabCount() == 3);
    }

    /** The list of the category on tab i, once its first page has come. */
    private ListView list(int i) {
        ViewPager pager = (ViewPager) news.findViewById(R.id.vp_view);
        pager.setCurrentItem(i);
        // Lets the pager attach the fragment and create its view before the list is looked up.
        settle();
        Fragment f = ((android.support.v4.app.FragmentPagerAdapter) pager.getAdapter()).getItem(i);
        final ListView list = (ListView) f.getView().findViewById(R.id.recycler);
        // The banner row is there from the start, so a count above 1 means the first page of
        // articles has arrived.
        waitFor(() -> list.getAdapter().getCount() > 1);
        return list;
    }

    private static String title(ListView list, int row) {
        return ((MessageDetailBean.InfoBean) list.getAdapter().getItem(row)).getTitle();
    }

    private Intent openRow(ListView list, int row) {
        // Clicks row by position with no row view and id 0, which is enough for the list's
        // item-click listener.
        list.performItemClick(null, row, 0);
        return shadowOf(news).getNextStartedActivity();
    }

    @Test
    public void readAndShareAnArticleThenOpenASecondOne() {
        TabLayout tabs = (TabLayout) news.findViewById(R.id.tabs);
        assertEquals("健康养生", tabs.getTabAt(0).getText().toString());
        assertEquals("时事新闻", tabs.getTabAt(1).getText().toString());
        ListView list = list(0);
        assertEquals(11, list.getCount()); // the banner row and a page of 10
        assertEquals("养生小知识第1期", title(list, 1));

        Intent open = openRow(list, 1);
        assertEquals(MessageWebActivity.class.getName(), open.getComponent().getClassName());
        assertEquals("养生小知识第1期", open.getStringExtra("title"));
        ActivityController<MessageWebActivity> web = Robolectric.buildActivity(MessageWebActivity.class, open).setup();
        // The web view loads exactly the URL passed in the advert_url extra.
        assertEquals(open.getStringExtra("advert_url"), shadowOf(webView(web.get())).getLastLoadedUrl());
        click(web.get(), R.id.ima_right);
        Intent share = shadowOf(web.get()).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, share.getAction());
        Intent send = share.getParcelableExtra(Intent.EXTRA_INTENT);
        // Sharing wraps a send intent in a chooser; its text is the article link with the from=wx
        // query appended.
        assertTrue(send.getStringExtra(Intent.EXTRA_TEXT).endsWith("?from=wx"));

        web.pause().stop().destroy(); // back to the list: the app keeps running
        Intent second = openRow(list, 2);
        assertEquals("养生小知识第2期", second.getStringExtra("title"));
        Robolectric.buildActivity(MessageWebActivity.class, second).setup().pause().stop().destroy();
    }

    private static android.webkit.WebView webView(MessageWebActivity a) {
        // The WebView is the first child of the web_content container.
        return (android.webkit.WebView) ((android.view.ViewGroup) a.findViewById(R.id.web_content)).getChildAt(0);
    }

    /** Scrolls the list so its last row shows, and lets it settle. */
    private static void scrollToEnd(ListView list) {
        // Reports first visible row total-5 with 5 rows showing, so the last row is visible. With
        // total 11 that means rows 6 to 10. The idle state that follows is what the list reacts to
        // when deciding whether to load more.
        AbsListView.OnScrollListener l = shadowOf(list).getOnScrollListener();
        int total = list.getCount();
        l.onScroll(list, total - 5, 5, total);
        l.onScrollStateChanged(list, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
    }

    @Test
    public void pagesOnToTheEndAndAPullStartsAgainFromPageOne() throws Exception {
        final ListView list = list(0);
        scrollToEnd(list);
        // Page 2 brings 10 more articles: 11 becomes 21, and row 11 is the first article of page
        // 2.
        waitFor(() -> list.getCount() == 21);
        assertEquals("养生小知识第11期", title(list, 11));
        scrollToEnd(list);
        // Page 3 holds only 3 articles, so the count is 24.
        waitFor(() -> list.getCount() == 24);
        scrollToEnd(list); // page 4 is empty: the end is reached
        settle();
        assertEquals(24, list.getCount());
        scrollToEnd(list);
        // Scrolling to the end once more, after the empty page, only shows the no-more toast.
        assertEquals("没有更多了", lastToast());

        SwipeRefreshLayout pull = (SwipeRefreshLayout) ((android.view.View) list.getParent());
        // SwipeRefreshLayout keeps its refresh listener in a private field, so reflection is the
        // way to fire a pull.
        Field f = SwipeRefreshLayout.class.getDeclaredField("mListener");
        f.setAccessible(true);
        ((SwipeRefreshLayout.OnRefreshListener) f.get(pull)).onRefresh();
        // A refresh replaces the rows with page 1, banner included, so the count falls back to 11.
        waitFor(() -> list.getCount() == 11);
        assertEquals("养生小知识第1期", title(list, 1));
        scrollToEnd(list); // paging starts again after page 1
        waitFor(() -> list.getCount() == 21);
    }

    @Test
    public void anArticleWithoutAPageOpensNothing() {
        ListView list = list(1);
        // Tab 1 has the banner plus three articles.
        assertEquals(4, list.getCount());
        assertEquals("本周社区活动安排（公告）", title(list, 3));
        list.performItemClick(null, 3, 0);
        // Row 3 has no page. Tapping it starts nothing and shows a toast instead.
        assertEquals(null, shadowOf(news).getNextStartedActivity());
        assertEquals("暂无内容", lastToast());
    }
}
