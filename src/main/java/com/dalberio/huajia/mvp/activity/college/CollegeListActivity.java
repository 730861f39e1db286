/*
 * Shows the college listing as a two-column grid, loaded page by page from CollegeApi for a chosen
 * city. At start it picks the city from the saved value and a located value, sometimes asking the
 * user in a dialog, and then loads page 1. Pull-to-refresh, a city picked in CityPickerActivity
 * and coming back to the activity also reload page 1. Reaching the last item after scrolling
 * toward the end loads the next page. Every load goes through getData, which signs the request,
 * replaces or extends the shared beanList and toggles the empty view; tapping an item opens
 * ArtPresentActivity with that item.
 */
package com.dalberio.huajia.mvp.activity.college;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.amap.api.location.AMapLocationClient;
import com.dalberio.huajia.R;
import com.dalberio.huajia.adapter.college.CollegeListAdapter;
import com.dalberio.huajia.api.CollegeApi;
import com.dalberio.huajia.base.BaseActivity;
import com.dalberio.huajia.mvp.activity.artensemble.ArtPresentActivity;
import com.dalberio.huajia.mvp.model.college.CollegeListBean;
import com.dalberio.huajia.utils.EncryptionHuajia;
import com.dalberio.huajia.utils.LayoutUtils;
import com.dalberio.huajia.utils.Md5;
import com.dalberio.huajia.utils.SPUtils;
import com.dalberio.huajia.utils.daily.StringUtil;
import com.victor.loading.rotate.RotateLoading;
import com.zaaach.citypicker.CityPickerActivity;

import java.util.ArrayList;
import java.util.List;
import java.util.TreeMap;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;

/**
 * 学院大厅
 */
public class CollegeListActivity extends BaseActivity {

    public static final int LOCATION_STORAGE_REQUEST_CODE = 6;

    private CollegeListAdapter adapter;

    @BindView(R.id.recycler)
    RecyclerView mRecycleView;

    @BindView(R.id.view_loading)
    RotateLoading mLoad;

    @BindView(R.id.srl_fresh)
    SwipeRefreshLayout mRefresh;

    @BindView(R.id.rl_toolba)
    RelativeLayout rl_toolbar;
    @BindView(R.id.ll_show)
    LinearLayout ll_show;
    private TextView tv_right;
    /**
     * Request parameters for the signature. A TreeMap keeps the keys sorted, and the same map is
     * reused, so each getData call overwrites all five keys.
     */
    TreeMap<String, String> map = new TreeMap<>();
    /**
     * Backing list shared with the adapter. getData clears it on page 1 and appends to it on later
     * pages, and item clicks index into it by position.
     */
    List<CollegeListBean.DataBean> beanList = new ArrayList<>();

    /**
     * True when the latest scroll moved toward the end of the list (dy > 0); a next-page load
     * fires only while this is set.
     */
    boolean ScrollDown = false;
    /**
     * Page last requested. It is incremented before a next-page request and reset to 1 when a
     * page-1 response succeeds.
     */
    int pageCurrent = 1;
    String city = "";
    /**
     * Keeps a second swipe from starting another page-1 load until the current one answers or
     * fails.
     */
    boolean isrefresh;
    private static final int REQUEST_CODE_PICK_CITY = 233;
    private AMapLocationClient mLocationClient;
    /**
     * Set when a later page comes back empty; while it is true, reaching the end shows a toast
     * instead of sending a request.
     */
    private boolean isdown;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_art_list);
        ButterKnife.bind(this);
        mRefresh.setColorSchemeColors(Color.RED, Color.RED);
        tv_right = setBarAnd(rl_toolbar, "学院大厅", "", 0);
        // The city saved under "mycity", which initCity compares with the located city before the
        // first load.
        city = (String) SPUtils.get(this, "mycity", "");

        tv_right.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.down, 0);
        initCity();
        initAdapter();
        initLisinter();

    }

    /**
     * Chooses the city for the first load. Example: saved "A" and located "B", both non-empty and
     * different, show a dialog; the first button loads A, and the second loads B and saves it as
     * "mycity". With no saved city, the located one is loaded and saved; otherwise the saved city
     * is loaded. When both are empty, the second branch runs and loads with an empty city.
     */
    private void initCity() {
        String mcity = (String) SPUtils.get(this, "amapcity", "");
        if (mcity != null) {
            if (!city.equals(mcity) && !StringUtil.isEmpty(city) && !StringUtil.isEmpty(mcity)) {
                LayoutUtils.getUtils().showDiaLog(mActivity, "定位到你在" + mcity + "是否切换", "取消", "切换到" + mcity, new LayoutUtils.onDialogClick() {
                    @Override
                    public void onButton1() {
                        tv_right.setText(city);
                        getData(1, city);
                    }

                    @Override
                    public void onButton2() {
                        tv_right.setText(mcity);
                        getData(1, mcity);
                        SPUtils.put(mActivity, "mycity", mcity);
                    }
                });
            } else if (StringUtil.isEmpty(city) && mcity != null) {
                tv_right.setText(mcity);
                getData(1, mcity);
                SPUtils.put(mActivity, "mycity", mcity);
            } else {
                tv_right.setText(city);
                getData(1, city);
            }
        }

        // Runs after whichever branch was taken and stores the located value under "mapcity".
        SPUtils.put(mActivity, "mapcity", mcity);

    }

    private void initLisinter() {

        // The city label opens the picker, and its answer arrives in onActivityResult with
        // REQUEST_CODE_PICK_CITY.
        tv_right.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivityForResult(new Intent(CollegeListActivity.this, CityPickerActivity.class)
                        .putExtra("type", 1), REQUEST_CODE_PICK_CITY);

            }
        });

        adapter.setOnItemClickListener(new CollegeListAdapter.MyItemClickListener() {
            @Override
            public void onItemClick(View view, int postion) {
                Bundle bundle = new Bundle();
                // Passes the bean at the tapped position, so beanList must match what the adapter
                // shows.
                bundle.putSerializable("artdata", beanList.get(postion));
                Intent intent = new Intent(CollegeListActivity.this, ArtPresentActivity.class);
                intent.putExtra("bundle", bundle);
                intent.putExtra("type", "college");
                startActivity(intent);

            }
        });
        mRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                if (!isrefresh) {
                    isrefresh = true;
                    getData(1, city);
                }
            }
        });
        //RecycleView 滑动监听
        mRecycleView.addOnScrollListener(new RecyclerView.OnScrollListener() {

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // This cast holds because initAdapter installs a GridLayoutManager.
                GridLayoutManager lm = (GridLayoutManager) recyclerView.getLayoutManager();
                int totalItemCount = recyclerView.getAdapter().getItemCount();
                int lastVisibleItemPosition = lm.findLastVisibleItemPosition();
                int visibleItemCount = recyclerView.getChildCount();

                // Fires once scrolling settles with the last item visible after a scroll toward
                // the end. Example: with 10 items loaded, last visible position 9 equals 10 - 1,
                // so page 2 is requested unless isdown is set.
                if (ScrollDown && newState == RecyclerView.SCROLL_STATE_IDLE
                        && lastVisibleItemPosition == totalItemCount - 1 && visibleItemCount > 0) {
                    if (!isdown) {
                        pageCurrent++;
                        getData(pageCurrent, city);
                    } else {

                        toastShow("没有更多了");
                    }
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                //dy>0 上滑,dy<0 下滑
                if (dy > 0)
                    ScrollDown = true;
                else
                    ScrollDown = false;

            }
        });
    }




    private void initAdapter() {
        // Two columns per row.
        GridLayoutManager manager = new GridLayoutManager(this, 2);
        mRecycleView.setLayoutManager(manager);
        adapter = new CollegeListAdapter(this, beanList);
        mRecycleView.setAdapter(adapter);
    }


    /**
     * 初始数据
     */
    public void getData(int Current, String mCity) {
        Retrofit retrofit = EncryptionHuajia.getRetrofit();
        CollegeApi apiServer = retrofit.create(CollegeApi.class);
        // The ticket is passed to creatSign and is also sent with the call.
        final String tok = (String) SPUtils.get(this, "ticketid", "");
        final String uid = (String) SPUtils.get(this, "huajiauid", "");

        map.put("uid", uid);
        map.put("city", mCity);
        map.put("pageCurrent", "" + Current);
        map.put("pageSize", "" + 10);
        map.put("source", "android");
        // The sorted parameters plus the ticket give the string whose upper-case MD5 is sent as
        // the signature. The page size 10 signed here is the same one passed to collegeList.
        String sub = EncryptionHuajia.creatSign(map, tok).toString();

        String md5str = Md5.getMD5Str(sub).toUpperCase();
        Call<CollegeListBean> call2 = apiServer.collegeList(uid, mCity, 10, Current, "android", tok, md5str);
        call2.enqueue(new Callback<CollegeListBean>() {
            @Override
            public void onResponse(Call<CollegeListBean> call, Response<CollegeListBean> response) {
                CollegeListBean bean = response.body();
                if (bean != null) {
                    if (response.body().getCode().equals("1")) {
                        // Page 1 replaces the list; later pages append to it.
                        if (Current == 1) {
                            if (beanList.size() != 0) {
                                beanList.clear();
                            }
                        }
                        beanList.addAll(bean.getData());
                        adapter.notifyDataSetChanged();
                        // Example: page 3 returning 0 items sets isdown and leaves pageCurrent at
                        // 3; a successful page-1 load resets both.
                        if (Current != 1) {
                            if (bean.getData().size() == 0) {
                                isdown = true;
                            } else {
                                isdown = false;
                            }
                        } else {
                            pageCurrent = 1;
                            isdown = false;
                        }

                    } else {
                        toastShow(response.body().getErrormsg());
                    }
                }
                // Runs on every response, with or without a body, so the empty view and the
                // refresh spinner settle either way.
                updataView();
                isrefresh = false;
                mRefresh.setRefreshing(false);
            }

            @Override
            public void onFailure(Call<CollegeListBean> call, Throwable t) {
                // On failure the list stays as it was; only the refresh state ends.
                toastShow(R.string.url_error);
                mRefresh.setRefreshing(false);
                isrefresh = false;
            }
        });
    }

    /**
     * 控制页面加载效果
     */

    private void updataView() {
        // The empty-state layout shows only when no items are held.
        if (beanList != null && beanList.size() > 0) {
            ll_show.setVisibility(View.GONE);
        } else {
            ll_show.setVisibility(View.VISIBLE);
        }
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == REQUEST_CODE_PICK_CITY) {
            if (resultCode == Activity.RESULT_OK) {
                if (data != null) {
                     // Saving the pick makes it the value initCity compares on the next start.
                     city = data.getStringExtra("picked_city");
                    tv_right.setText(city);
                    // Cleared before page 1 for the new city arrives; the page-1 response clears
                    // the list again before appending.
                    if (beanList != null && beanList.size() > 0) {
                        beanList.clear();
                    }
                    SPUtils.put(mActivity,"mycity",city);
                    getData(1, city);
                }
            }
        }


    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mLocationClient != null) {
            mLocationClient.stopLocation();
        }
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // Reloads page 1 for the current city whenever the activity restarts after being stopped.
        if( city!=null){
            getData(1, city);

        }
    }
}
