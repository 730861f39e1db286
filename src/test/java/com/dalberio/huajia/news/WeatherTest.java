/*
 * Logs in, stores Beijing as the located city and opens the weather screen from the home screen's
 * button, then waits for its temperature of 18. The helpers read what the screen shows. icon gives
 * the drawable's resource id, rank gives the text in one cell of the index grid after forcing a
 * layout, and days gives the forecast adapter's size. pick taps the title, checks the city-picker
 * intent and delivers a picked city as the activity result, which makes the screen load that city.
 */
package com.dalberio.huajia.news;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.dalberio.huajia.AppTest;
import com.dalberio.huajia.R;
import com.dalberio.huajia.mvp.activity.MyHome.WeacherActivity;
import com.dalberio.huajia.utils.SPUtils;
import com.zaaach.citypicker.CityPickerActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** J10: the weather of the located city, of a picked one, and of a city the server has no data for. */
@RunWith(RobolectricTestRunner.class)
public class WeatherTest extends AppTest {
    private WeacherActivity weather;

    /** What the home screen starts when its button is tapped. */
    private static android.content.Intent fromHome(int button) {
        com.dalberio.huajia.mvp.activity.MyHomeActivity home =
                Robolectric.buildActivity(com.dalberio.huajia.mvp.activity.MyHomeActivity.class).setup().get();
        click(home, button);
        return shadowOf(home).getNextStartedActivity();
    }

    @Before
    public void openWeather() {
        loginAs("看天气", "13700000010");
        // The screen shows this stored city as its located city and later saves it under mapcity.
        SPUtils.put(context(), "amapcity", "北京市");
        weather = Robolectric.buildActivity(WeacherActivity.class, fromHome(R.id.ima_health)).setup().get();
        // The temperature text is the signal that the first weather reply has been shown.
        waitFor(() -> text(weather, R.id.tv_tem).equals("18"));
    }

    private int icon() {
        // Robolectric's drawable shadow records the resource id the drawable was made from, so it
        // can be compared with R.drawable constants.
        return shadowOf(((ImageView) weather.findViewById(R.id.ima_weather)).getDrawable()).getCreatedFromResId();
    }

    private String rank(int i) {
        RecyclerView grid = (RecyclerView) weather.findViewById(R.id.gl_show);
        // A RecyclerView creates no child views until it is measured and laid out. Cell i exists
        // only after this step.
        grid.measure(0, 0);
        grid.layout(0, 0, 1080, 2000);
        return ((TextView) grid.getChildAt(i).findViewById(R.id.tv_other_rank)).getText().toString();
    }

    private int days() {
        // Counts adapter entries, not laid-out rows; shownDays counts rows actually on screen.
        return ((ListView) weather.findViewById(R.id.lv_show)).getAdapter().getCount();
    }

    private void pick(String city) {
        click(weather, R.id.tv_title_bass);
        Intent picker = shadowOf(weather).getNextStartedActivity();
        assertEquals(CityPickerActivity.class.getName(), picker.getComponent().getClassName());
        assertEquals(0, picker.getIntExtra("type", -1));
        // Delivers the picked city to the weather screen's onActivityResult as if the picker had
        // returned.
        shadowOf(weather).receiveResult(picker, Activity.RESULT_OK, new Intent().putExtra("picked_city", city));
    }

    @Test
    public void showsTheWeatherOfTheLocatedCity() {
        assertEquals("北京市", text(weather, R.id.tv_title_bass));
        assertEquals("晴", text(weather, R.id.tv_weather));
        assertEquals("空气\t 65 良", text(weather, R.id.tv_air));
        assertEquals("北风\t3级", text(weather, R.id.tv_wind));
        assertEquals("三月初八\t星期二", text(weather, R.id.tv_time));
        assertEquals(R.drawable.wea_sunny, icon());
        assertEquals("强", rank(0));
        assertEquals("较适宜", rank(4));
        assertEquals(5, days());
        // Loading the located city saves it under mapcity.
        assertEquals("北京市", SPUtils.get(weather, "mapcity", ""));
    }

    @Test
    public void aPickedCityReplacesTheWeatherAndACityWithoutDataShowsNone() {
        pick("上海");
        // 21 is the temperature the server gives for the picked city.
        waitFor(() -> text(weather, R.id.tv_tem).equals("21"));
        assertEquals("上海", text(weather, R.id.tv_title_bass));
        assertEquals(R.drawable.wea_mrain, icon());
        assertEquals("弱", rank(0));
        assertEquals(5, days()); // the located city's days are gone

        pick("拉萨"); // the server answers code 0: no forecast shows, the header keeps its last values
        settle();
        assertEquals("拉萨", text(weather, R.id.tv_title_bass));
        assertEquals(0, days());
        assertEquals("21", text(weather, R.id.tv_tem));
    }

    /** A picked city whose request fails shows none of the last city's indices or days. */
    @Test
    public void aPickedCityThatCannotBeLoadedShowsNoOldDays() {
        // Before the failed pick, the five days of the located city are on screen.
        assertEquals(5, shownDays());
        // The pick is made while the server address is NO_NETWORK, so the city's request fails.
        withServerAt(NO_NETWORK, () -> {
            pick("上海");
            waitForNetworkError();
        });
        assertEquals(0, shownDays());
        // The first index cell is left blank rather than keeping the last city's value.
        assertEquals("", rank(0));
    }

    /** The forecast rows the list shows once laid out. */
    private int shownDays() {
        // Forcing a layout makes the child count the number of rows actually shown, which may
        // differ from the adapter's count.
        ListView days = (ListView) weather.findViewById(R.id.lv_show);
        days.measure(0, 0);
        days.layout(0, 0, 1080, 2000);
        return days.getChildCount();
    }
}
