/*
 * Shows the current weather, five life indices and a list of following days for one city, and lets
 * the user switch to another city. onCreate fills the fixed icon and label lists, reads the stored
 * city and starts a signed Retrofit request for it, then attaches a three-column grid adapter and
 * a list adapter to the activity's lists. The response callback appends days to nextList and index
 * titles to rankList, and fills the header views. Picking a city through CityPickerActivity clears
 * those lists and requests again. The activity changes the lists it handed to the adapters and
 * then calls notifyDataSetChanged.
 */
package com.dalberio.huajia.mvp.activity.MyHome;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.amap.api.location.AMapLocationClient;
import com.dalberio.huajia.R;
import com.dalberio.huajia.adapter.myhome.WeatherNextAdapter;
import com.dalberio.huajia.adapter.myhome.WeatherOtherAdapter;
import com.dalberio.huajia.api.MyHomeApi;
import com.dalberio.huajia.base.BaseActivity;
import com.dalberio.huajia.mvp.model.MyHome.WeatherBean;
import com.dalberio.huajia.utils.EncryptionHuajia;
import com.dalberio.huajia.utils.Md5;
import com.dalberio.huajia.utils.SPUtils;
import com.dalberio.huajia.utils.view.ScrolListView;
import com.zaaach.citypicker.CityPickerActivity;

import java.util.ArrayList;
import java.util.List;
import java.util.TreeMap;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;

public class WeacherActivity extends BaseActivity {

    /**
     * Request code for the city picker. onActivityResult acts only on a result with this code,
     * RESULT_OK and non-null data.
     */
    private static final int REQUEST_CODE_PICK_CITY = 233;
    @BindView(R.id.tv_title_bass)
    TextView tv_topmap;
    @BindView(R.id.tv_tem)
    TextView tv_tem;
    @BindView(R.id.tv_air)
    TextView tv_air;
    @BindView(R.id.tv_wind)
    TextView tv_wind;
    @BindView(R.id.tv_time)
    TextView tv_time;
    @BindView(R.id.gl_show)
    RecyclerView mRecycleView;
    @BindView(R.id.lv_show)
    ScrolListView listView;
    private AMapLocationClient mLocationClient;
    @BindView(R.id.ima_weather)
    ImageView ima_weather;
    @BindView(R.id.tv_weather)
    TextView tv_weather;
    private WeatherOtherAdapter adapter;
    private WeatherNextAdapter nextAdapter;
    /**
     * Forecast entries from the response's data list. Empty at start, appended to on each response
     * that has a now part, and cleared before each picked-city request.
     */
    List<WeatherBean.DataBean> nextList = new ArrayList<>();
    /**
     * Five icons, matched by position with the five labels in typeList; both lists are filled once
     * in initRecyData and never changed afterwards.
     */
    List<Integer> imaList = new ArrayList<>();
    List<String> typeList = new ArrayList<>();
    /**
     * Index titles taken from the response, appended in updataOther and cleared when a new city is
     * picked.
     */
    List<String> rankList = new ArrayList<>();
    /**
     * Last city returned by the picker; the first request uses the stored city from initCity
     * instead.
     */
    private String city;
    public static final int LOCATION_STORAGE_REQUEST_CODE = 6;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_weacher);
        ButterKnife.bind(this);
        // initRecyData must run before initAdapter so the grid adapter starts with all five icons
        // and labels. The response callback of the request started in initCity uses adapter and
        // nextAdapter, which initAdapter sets during this same onCreate.
        initRecyData();
        initCity();
        initAdapter();
        initLisinter();
    }


    /**
     * Fills the two parallel lists in the order UV, cold, sports, car wash, fishing, which is the
     * order in which updataOther appends index titles to rankList.
     */
    private void initRecyData() {
        imaList.add(R.drawable.wea_sun);
        imaList.add(R.drawable.wea_coa);
        imaList.add(R.drawable.wea_sport);
        imaList.add(R.drawable.wea_car);
        imaList.add(R.drawable.wea_fish);

        typeList.add("紫外线指数");
        typeList.add("感冒指数");
        typeList.add("运动指数");
        typeList.add("洗车指数");
        typeList.add("钓鱼指数");
    }

    private void initAdapter() {
        // Three columns, so the five index cells are laid out as a row of three and a row of two.
        GridLayoutManager manager = new GridLayoutManager(this, 3);
        mRecycleView.setLayoutManager(manager);
        adapter = new WeatherOtherAdapter(this, imaList, typeList, rankList);
        mRecycleView.setAdapter(adapter);
        nextAdapter = new WeatherNextAdapter(nextList, this);
        listView.setAdapter(nextAdapter);

    }

    private void initLisinter() {
        // Tapping the title opens the city picker with extra type 0; the chosen city comes back
        // through onActivityResult.
        tv_topmap.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivityForResult(new Intent(WeacherActivity.this, CityPickerActivity.class)
                        .putExtra("type", 0), REQUEST_CODE_PICK_CITY);

            }
        });
    }

    /**
     * Builds and enqueues the weather request for mcity. The ticket is read from ticketid with an
     * empty-string default, sent as its own parameter and also mixed into the signature. The
     * TreeMap keeps city and source in key order, so the signature string does not depend on
     * insertion order.
     */
    private void initdata(String mcity) {
        Retrofit retrofit = EncryptionHuajia.getRetrofit();
        MyHomeApi apiServer = retrofit.create(MyHomeApi.class);
        TreeMap<String, String> map = new TreeMap<>();
        String tok = (String) SPUtils.get(this, "ticketid", "");
        map.put("city", mcity);
        map.put("source", "android");
        // Request signature: sorted parameters plus ticket, MD5 in upper case
        String sub = EncryptionHuajia.creatSign(map, tok).toString();
        String md5str = Md5.getMD5Str(sub).toUpperCase();
        Call<WeatherBean> call2 = apiServer.getWeather(mcity, "android", tok, md5str);
        // Retrofit on Android delivers these callbacks on the main thread, which is why they can
        // change views and adapters directly.
        call2.enqueue(new Callback<WeatherBean>() {
            @Override
            public void onResponse(Call<WeatherBean> call, Response<WeatherBean> response) {
                // body() is null for a non-2xx response; in that case nothing is added, but the
                // list adapter is still notified.
                WeatherBean weatherBean = response.body();
                if (weatherBean != null) {
                    // Days are added and the header is updated only when the now part is present,
                    // using its first entry.
                    if (weatherBean.getNow() != null) {
                        nextList.addAll(weatherBean.getData());
                        updataOther(weatherBean.getNow().get(0));
                    }
                }
                nextAdapter.notifyDataSetChanged();
            }

            @Override
            public void onFailure(Call<WeatherBean> call, Throwable t) {
                // The header keeps its previous contents on failure, and the lists what they held
                // (empty after a city pick).
                Toast.makeText(WeacherActivity.this, R.string.url_error, Toast.LENGTH_SHORT).show();
            }
        });

    }

    /**
     * Works in two independent parts. Each index entry that is present adds its title to rankList,
     * provided the index object exists. The header text and icon are set only when every field
     * checked in the nested ifs is non-null, so a response missing any one of them leaves the
     * whole header as it was.
     */
    private void updataOther(WeatherBean.NowBean dataBean) {
        if (dataBean != null) {
            if (dataBean.getIndex() != null) {
                if (dataBean.getIndex().getUv() != null) {

                    rankList.add(dataBean.getIndex().getUv().getTitle());
                }
                if (dataBean.getIndex().getCold() != null) {

                    rankList.add(dataBean.getIndex().getCold().getTitle());
                }
                if (dataBean.getIndex().getSports() != null) {

                    rankList.add(dataBean.getIndex().getSports().getTitle());
                }
                if (dataBean.getIndex().getWash_car() != null) {

                    rankList.add(dataBean.getIndex().getWash_car().getTitle());
                }
                if (dataBean.getIndex().getDy() != null) {

                    rankList.add(dataBean.getIndex().getDy().getTitle());
                }
                // Sits inside the index check, so the grid is refreshed only when titles could
                // have been added.
                adapter.notifyDataSetChanged();
            }
        }
        if (dataBean != null) {
            if (dataBean.getTemperature() != null && dataBean.getNongli() != null && dataBean.getAqiDetail() != null && dataBean.getAqi() != null) {
                if (dataBean.getWind_power() != null && dataBean.getWind_direction() != null) {
                    if (dataBean.getWeather_code() != null) {
                        if (dataBean.getWeather()!=null) {
                            tv_tem.setText(dataBean.getTemperature());
                            // Lunar date and weekday are joined with a tab.
                            tv_time.setText(dataBean.getNongli() + "\t" + dataBean.getIs_week());
                            // Prefixes the AQI value with the air label, then adds the quality
                            // text from the AQI detail.
                            tv_air.setText("空气\t " + dataBean.getAqi() + " " + dataBean.getAqiDetail().getQuality());
                            tv_wind.setText(dataBean.getWind_direction() + "\t" + dataBean.getWind_power());
                            tv_weather.setText(dataBean.getWeather());
                            // The null check above is required because switching on a null String
                            // throws NullPointerException. Several codes share one image: for
                            // example "05", "11" and "99" all show wea_sunny. A code with no case,
                            // such as "32", leaves the previous icon in place.
                            switch (dataBean.getWeather_code()) {
                                case "00":
                                    ima_weather.setImageResource(R.drawable.wea_sunny);
                                    break;
                                case "01":
                                    ima_weather.setImageResource(R.drawable.wea_cloudy);
                                    break;
                                case "02":
                                    ima_weather.setImageResource(R.drawable.wea_over);
                                    break;
                                case "03":
                                    ima_weather.setImageResource(R.drawable.wea_shower);
                                    break;
                                case "04":
                                    ima_weather.setImageResource(R.drawable.wea_tshowers);
                                    break;
                                case "05":
                                    ima_weather.setImageResource(R.drawable.wea_sunny);
                                    break;
                                case "06":
                                    ima_weather.setImageResource(R.drawable.wea_snow);
                                    break;
                                case "07":
                                    ima_weather.setImageResource(R.drawable.wea_mrain);
                                    break;
                                case "08":
                                    ima_weather.setImageResource(R.drawable.wea_lrain);
                                    break;
                                case "09":
                                    ima_weather.setImageResource(R.drawable.wea_llrain);
                                    break;
                                case "10":
                                    ima_weather.setImageResource(R.drawable.wea_ssnow);
                                    break;
                                case "11":
                                    ima_weather.setImageResource(R.drawable.wea_sunny);
                                    break;
                                case "12":
                                    ima_weather.setImageResource(R.drawable.wea_sunny);
                                    break;
                                case "13":
                                    ima_weather.setImageResource(R.drawable.wea_sunny);
                                    break;
                                case "14":
                                    ima_weather.setImageResource(R.drawable.wea_ssnow);
                                    break;
                                case "15":
                                    ima_weather.setImageResource(R.drawable.wea_snow);
                                    break;
                                case "16":
                                    ima_weather.setImageResource(R.drawable.wea_lsnow);
                                    break;
                                case "17":
                                    ima_weather.setImageResource(R.drawable.wea_sunny);
                                    break;
                                case "18":
                                    ima_weather.setImageResource(R.drawable.wea_sandstrom);
                                    break;
                                case "19":
                                    ima_weather.setImageResource(R.drawable.wea_sunny);
                                    break;
                                case "20":
                                    ima_weather.setImageResource(R.drawable.wea_dust);
                                    break;
                                case "21":
                                    ima_weather.setImageResource(R.drawable.wea_lrain);
                                    break;
                                case "22":
                                    ima_weather.setImageResource(R.drawable.wea_llrain);
                                    break;
                                case "23":
                                    ima_weather.setImageResource(R.drawable.wea_llrain);
                                    break;
                                case "24":
                                    ima_weather.setImageResource(R.drawable.wea_llrain);
                                    break;
                                case "25":
                                    ima_weather.setImageResource(R.drawable.wea_llrain);
                                    break;
                                case "26":
                                    ima_weather.setImageResource(R.drawable.wea_snow);
                                    break;
                                case "27":
                                    ima_weather.setImageResource(R.drawable.wea_lsnow);
                                    break;
                                case "28":
                                    ima_weather.setImageResource(R.drawable.wea_llsnow);
                                    break;
                                case "29":
                                    ima_weather.setImageResource(R.drawable.wea_sunny);
                                    break;
                                case "30":
                                    ima_weather.setImageResource(R.drawable.wea_sunny);
                                    break;
                                case "31":
                                    ima_weather.setImageResource(R.drawable.wea_sunny);
                                    break;
                                case "53":
                                    ima_weather.setImageResource(R.drawable.wea_sunny);
                                    break;
                                case "99":
                                    ima_weather.setImageResource(R.drawable.wea_sunny);
                                    break;
                                case "301":
                                    ima_weather.setImageResource(R.drawable.wea_lrain);
                                    break;
                                case "302":
                                    ima_weather.setImageResource(R.drawable.wea_lsnow);
                                    break;
                            }
                        }
                    }
                }
            }
        }
    }


    /**
     * Takes the city stored under amapcity, shows it in the title, requests weather for it and
     * writes it back under mapcity.
     */
    private void initCity() {
        String mcity = (String) SPUtils.get(this, "amapcity", "");
        if (mcity != null) {
            tv_topmap.setText(mcity);
            initdata(mcity);
            SPUtils.put(mActivity, "mapcity", mcity);
        }

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == REQUEST_CODE_PICK_CITY) {
            if (resultCode == RESULT_OK) {
                if (data != null) {
                    // picked_city is the extra the picker returns. The value then drives both the
                    // title and the new request.
                    city = data.getStringExtra("picked_city");
                    tv_topmap.setText(city);
                    // Clears both lists before the new request so the picked city's results do not
                    // append to the old ones, and tells both adapters, so the old city's indices and
                    // days are gone even when the request fails.
                    if (rankList != null && rankList.size() > 0) {

                        rankList.clear();
                        adapter.notifyDataSetChanged();
                    }
                    if (nextList != null && nextList.size() > 0) {
                        nextList.clear();
                        nextAdapter.notifyDataSetChanged();
                    }
                    initdata(city);
                }
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops location only when a client exists, since onDestroy runs even if no client was
        // ever created.
        if (mLocationClient != null)
            mLocationClient.stopLocation();
    }

    @OnClick({R.id.ima_back})
    public void onBack() {
        finish();
    }
}
