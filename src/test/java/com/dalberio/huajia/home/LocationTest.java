/*
 * Tests how a device location fix, supplied through the system property "huajia.location" as
 * "city,address", is used across the app. The fix is expected under the amapcity preference and in
 * the weather title, in switch prompts on the college and art lists, and as the address offered
 * when posting. A post made with that address must then show it in the feed. The second test runs
 * with no property and expects no location preferences and a failure text on the address row. Each
 * test leaves its property set, so an @After method clears it.
 */
package com.dalberio.huajia.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.app.AlertDialog;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.dalberio.huajia.AppTest;
import com.dalberio.huajia.R;
import com.dalberio.huajia.mvp.activity.MyHome.CommunityActivity;
import com.dalberio.huajia.mvp.activity.MyHome.MydynamicActivity;
import com.dalberio.huajia.mvp.activity.MyHome.WeacherActivity;
import com.dalberio.huajia.mvp.activity.MyHomeActivity;
import com.dalberio.huajia.mvp.activity.artensemble.ArtListActivity;
import com.dalberio.huajia.mvp.activity.college.CollegeListActivity;
import com.dalberio.huajia.mvp.activity.college.ReleaseNewActivity;
import com.dalberio.huajia.mvp.activity.college.SelectAdrActivity;
import com.dalberio.huajia.utils.SPUtils;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import java.time.Duration;

/** J10, J15, J33, J38: the home screen locates the device, and the screens use what it found. */
@RunWith(RobolectricTestRunner.class)
public class LocationTest extends AppTest {

    @After
    public void noLocation() {
        // Clearing after every test keeps a fix set by one test from reaching a later test that
        // expects none.
        System.clearProperty("huajia.location");
    }

    /**
     * Clicks the button and passes the started screen to next, typed as the class the caller
     * expects.
     */
    private static <T extends Activity> T open(Activity from, int button, Class<T> expected) {
        click(from, button);
        return next(from, expected);
    }

    private static String offer(AlertDialog ask) {
        // A null dialog yields null, so callers can assert that no prompt was shown instead of
        // failing on a missing dialog.
        return ask == null ? null : shadowOf(ask).getMessage().toString();
    }

    /** Posting from the home's feed: the address row offers what SelectAdrActivity shows. */
    private static SelectAdrActivity addressOffer(MyHomeActivity home, ReleaseNewActivity[] release) {
        // Reaches the address picker the way a user does: open the feed, tap add, choose list item
        // 1, then tap the address row. The ReleaseNewActivity is handed back through the one-slot
        // array because callers must later return a result to it and submit the post.
        MydynamicActivity feed = open(home, R.id.ima_trends, MydynamicActivity.class);
        // The feed loads before its add button is used.
        settle();
        click(feed, R.id.ima_add);
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
        // The intent recorded by the feed is replayed to build the post screen, which the click
        // alone would not create.
        release[0] = Robolectric.buildActivity(ReleaseNewActivity.class, shadowOf(feed).getNextStartedActivity()).setup().get();
        return open(release[0], R.id.tv_address, SelectAdrActivity.class);
    }

    @Test
    public void locatedCityAndAddressReachWeatherListsAndPosts() {
        // The text before the comma is the city expected in amapcity and the weather title; the
        // text after it is the street address expected on the address row and in the feed.
        System.setProperty("huajia.location", "北京,北京市东城区王府井大街1号");
        loginAs("定位者", "13800000031");
        // mycity is set to a city other than the located one before the home screen starts.
        SPUtils.put(context(), "mycity", "上海");
        MyHomeActivity home = Robolectric.buildActivity(MyHomeActivity.class).setup().get();
        waitFor(() -> "北京".equals(SPUtils.get(context(), "amapcity", "")));
        // The property is changed and the main looper is idled five seconds. amapcity still
        // holding the first city shows that only one location report was taken.
        System.setProperty("huajia.location", "上海");
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5)); // located once: no more reports
        assertEquals("北京", SPUtils.get(context(), "amapcity", ""));

        WeacherActivity weather = open(home, R.id.ima_health, WeacherActivity.class);
        // Weather arrives asynchronously, so the temperature is polled before the title is
        // checked.
        waitFor(() -> text(weather, R.id.tv_tem).equals("18"));
        assertEquals("北京", text(weather, R.id.tv_title_bass));

        CommunityActivity hub = open(home, R.id.home_bub, CommunityActivity.class);
        open(hub, R.id.tv_2, CollegeListActivity.class);
        AlertDialog collegeAsk = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("定位到你在北京是否切换", offer(collegeAsk));
        // artaid is cleared before the art list opens.
        SPUtils.put(context(), "artaid", "");
        open(hub, R.id.tv_4, ArtListActivity.class);
        // assertNotSame makes sure the art list raised its own prompt, not one that only repeats
        // the college dialog still held as latest.
        assertNotSame(collegeAsk, ShadowAlertDialog.getLatestAlertDialog());
        assertEquals("定位到你在北京是否切换", offer(ShadowAlertDialog.getLatestAlertDialog()));

        ReleaseNewActivity[] release = new ReleaseNewActivity[1];
        SelectAdrActivity where = addressOffer(home, release);
        assertEquals("北京市东城区王府井大街1号", text(where, R.id.tv_hasadr));
        // Tapping the offered address sets a result on the picker, but Robolectric does not pass
        // it back by itself. The pending request's intent, the result code and the data are fed to
        // the post screen by hand.
        click(where, R.id.tv_hasadr);
        shadowOf(release[0]).receiveResult(shadowOf(release[0]).getNextStartedActivityForResult().intent,
                shadowOf(where).getResultCode(), shadowOf(where).getResultIntent());
        assertEquals("北京市东城区王府井大街1号", text(release[0], R.id.tv_address));
        ((EditText) release[0].findViewById(R.id.edi_text)).setText("逛王府井");
        // The right-hand button submits the post; the screen finishing is the sign the server
        // accepted it.
        click(release[0], R.id.ima_right);
        waitFor(release[0]::isFinishing);

        MydynamicActivity feed = open(home, R.id.ima_trends, MydynamicActivity.class);
        ListView rows = (ListView) feed.findViewById(R.id.lv_show);
        // A ListView under Robolectric has no child rows until it is measured and laid out. The
        // measure and the 1080 by 4000 layout run inside the polled check so each poll rebuilds
        // rows from the adapter's current data.
        waitFor(() -> {
            rows.measure(0, 0);
            rows.layout(0, 0, 1080, 4000);
            for (int i = 0; i < rows.getChildCount(); i++) {
                TextView place = (TextView) rows.getChildAt(i).findViewById(R.id.tv_locaton);
                if (place != null && "北京市东城区王府井大街1号".equals(place.getText().toString())) return true;
            }
            return false;
        });
    }

    @Test
    public void withoutAFixNothingIsWrittenAndPostingSaysLocationFailed() {
        loginAs("无定位", "13800000032");
        MyHomeActivity home = Robolectric.buildActivity(MyHomeActivity.class).setup().get();
        // With no property set the home screen gets no fix. After settling, both keys are read
        // with a null default so a missing key is told apart from an empty one.
        settle();
        assertNull(SPUtils.get(context(), "amapcity", null));
        assertNull(SPUtils.get(context(), "fullcity", null));

        SelectAdrActivity where = addressOffer(home, new ReleaseNewActivity[1]);
        // addressOffer is reused with a throwaway array because this test never submits a post.
        assertEquals("定位失败", text(where, R.id.tv_hasadr));
    }
}
