/*
 * Checks that the links the server hands to the app open HTML pages on that server with the
 * expected content. page fetches a URL and asserts a 200 answer of type text/html. links calls an
 * API endpoint with the stored ticket, scans the raw JSON for quoted URLs under the server's root
 * and leaves out .mp4 recordings. The test first walks the college screens to a course's web page.
 * It then seeds a troupe, its leader, an activity and a notice, so that each endpoint in the table
 * has something to link, and checks the pages behind each endpoint for a marker.
 */
package com.dalberio.huajia.college;

import android.support.v7.widget.RecyclerView;

import com.dalberio.huajia.AppTest;
import com.dalberio.huajia.R;
import com.dalberio.huajia.mvp.activity.college.ColVedioListActivity;
import com.dalberio.huajia.mvp.activity.college.CollegeActivity;
import com.dalberio.huajia.mvp.fragment.college.CollegeTypeFragment;
import com.dalberio.huajia.utils.AdvertWebActivity;
import com.dalberio.huajia.utils.SPUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;
import java.util.Scanner;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import huajia.server.Store;
import huajia.server.TroupeRoutes;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class PagesTest extends AppTest {

    /** The body of a GET that must answer 200 with a web page. */
    static String page(String url) throws IOException {
        HttpURLConnection c = (HttpURLConnection) new URL(url).openConnection();
        // The URL is the assertion message, so a failure names the page.
        assertEquals(url, 200, c.getResponseCode());
        // startsWith tolerates a charset parameter after the media type.
        assertTrue(url, c.getContentType().startsWith("text/html"));
        try (Scanner in = new Scanner(c.getInputStream(), "UTF-8")) {
            // The \A delimiter makes the whole stream one token; an empty body would make next()
            // throw NoSuchElementException.
            return in.useDelimiter("\\A").next();
        }
    }

    /** The links of the server's own pages in an endpoint's answer (recordings aside), asked as the app asks it. */
    static List<String> links(String endpoint, String query) throws IOException {
        String ticket = (String) SPUtils.get(context(), "ticketid", "");
        // The ticket always comes first in the query. An empty query leaves a trailing ampersand,
        // as in ticketID=t& for is_pop_up.
        HttpURLConnection c = (HttpURLConnection) new URL(server.baseUrl() + endpoint + "?ticketID=" + ticket + "&" + query).openConnection();
        String json;
        try (Scanner in = new Scanner(c.getInputStream(), "UTF-8")) {
            // Escaped equals signs in the JSON text are turned back into '=' so that query strings
            // inside links open as written.
            json = in.useDelimiter("\\A").next().replace("\\u003d", "=");
        }
        List<String> out = new ArrayList<>();
        // Matches a quoted string that begins with the server root and holds no quote, and the
        // lookbehind drops any that ends in .mp4. The string "<root>pages/a.html" in quotes is
        // kept; "<root>files/x.mp4" is not.
        Matcher m = Pattern.compile("\"(" + Pattern.quote(server.root()) + "[^\"]*(?<!\\.mp4))\"").matcher(json);
        while (m.find()) out.add(m.group(1));
        return out;
    }

    @Test
    public void courseAndEveryHandedOutLinkOpenAPageOfWhatTheyName() throws Exception {
        Store.User leader = loginAs("看页", "13900000051");
        // College 1 is the same college that the cid=1 rows of the table ask about.
        SPUtils.put(context(), "collegeid", "1");
        CollegeActivity home = Robolectric.buildActivity(CollegeActivity.class).setup().get();
        settle();
        RecyclerView departments = CollegeTest.list(CollegeTest.tab(home, CollegeTypeFragment.class).getView());
        departments.getChildAt(0).findViewById(R.id.ima_typeima).performClick();
        ColVedioListActivity courses = next(home, ColVedioListActivity.class);
        // Waits until the chosen department's course list shows its two courses.
        waitFor(() -> CollegeTest.rows(courses) == 2);
        CollegeTest.list(courses.getWindow().getDecorView()).getChildAt(0).performClick();
        AdvertWebActivity web = next(courses, AdvertWebActivity.class);
        // The first course opens a web screen, and its advert_url must serve that course's page.
        assertTrue(page(web.getIntent().getStringExtra("advert_url")).contains("<h1>山水画入门</h1>"));

        TroupeRoutes data = TroupeRoutes.of(server);
        TroupeRoutes.Troupe t;
        // The troupe, the leader's membership and the activity are added while the server's lock
        // is held, as the other store writes are.
        synchronized (server) {
            t = data.troupe("杭州", "", "看页艺术团", "2", "");
            data.admit(t, leader, TroupeRoutes.LEADER);
            TroupeRoutes.Activity a = new TroupeRoutes.Activity();
            a.hid = "page1";
            a.kind = "artists";
            a.gid = t.aid;
            a.uid = leader.uid;
            a.title = "看页活动";
            a.content = a.start = a.end = a.address = a.image = "";
            data.activities.add(a);
        }
        String city = "city=" + URLEncoder.encode("北京", "UTF-8");
        // Posts a notice through the app's own endpoint; the links in its answer are ignored, and
        // the call is made so that the notice row below has a notice to link.
        links("app/notice/fb", "type=1&gid=" + t.aid + "&uid=" + leader.uid + "&title=notice1&content=x");
        // Each row holds an endpoint, its query and a marker that must appear in one of the pages
        // that answer links to.
        String[][] calls = {
                {"app/college/getList", city, "<h1>北京老年大学</h1>"},
                {"app/college/getTeacherList", "cid=1", "<h1>北京老年大学 师资</h1>"},
                {"app/college/is_sign_url", "cid=1", "<h1>北京老年大学 招生</h1>"},
                {"app/college/display_apply", "cid=1&type=2&uid=" + leader.uid, "看页（校友）"},
                {"app/artists/getList", city, "<h1>京华艺术团</h1>"},
                {"app/notice/notice", "type=1&gid=" + t.aid, "<h1>notice1</h1>"},
                // The review list's link, the one CheckPlayActivity opens.
                {"app/artists/activityList", "status=2&aid=" + t.aid + "&uid=" + leader.uid, "<h1>看页活动</h1>"},
                {"app/Live_stream/is_zhibo", "flag=3&pageSize=100", "<h1>合唱公开课</h1>"},
                {"app/App/is_pop_up", "", "<h1>预约直播</h1>"},
        };
        for (String[] call : calls) {
            StringBuilder pages = new StringBuilder();
            // The linked pages are joined, so the marker may sit in any of them; an answer with no
            // links under the root gives an empty string and fails with the endpoint's name.
            for (String link : links(call[0], call[1])) pages.append(page(link));
            assertTrue(call[0], pages.toString().contains(call[2]));
        }
    }
}
