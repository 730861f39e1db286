/*
 * Lists art ensembles under the parent id from the "artaid" extra in a two-column grid, filtered
 * by a city. initCity compares the city saved under "mycity" with the located one under
 * "amapcity", may ask the user first, and sends the page-1 request. The title-bar text doubles as
 * the city button; the picker's result replaces the city and reloads. getData signs and sends each
 * page request and merges the result with the same paging rules as the notice list. It then shows
 * ll_show when nothing is listed. Tapping an item opens either a detail screen or a branch list,
 * depending on its subflag.
 */
package com.dalberio.huajia.mvp.activity.artensemble;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.amap.api.location.AMapLocationClient;
import com.dalberio.huajia.R;
import com.dalberio.huajia.adapter.artensemble.ArtListAdapter;
import com.dalberio.huajia.api.RecommendApi;
import com.dalberio.huajia.base.BaseActivity;
import com.dalberio.huajia.mvp.model.artensemble.ArtListBean;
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
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

public class ArtListActivity extends BaseActivity {
    @BindView(R.id.rl_toolba)
    RelativeLayout rl_toolbar;//titlebar
    @BindView(R.id.recycler)
    RecyclerView mRecycleView;
    @BindView(R.id.view_loading)
    RotateLoading mLoad;//加载view
    @BindView(R.id.srl_fresh)
    SwipeRefreshLayout srl_fresh;//下拉刷新
    @BindView(R.id.ll_show)
    LinearLayout ll_show;//无数据时显示
    /**
     * Shared with the adapter. Responses and city changes clear or append to this same instance.
     */
    List<ArtListBean.DataBean> beanList = new ArrayList<>();
    private ArtListAdapter adapter;
    /**
     * Reused by getData. It is overwritten with the same six keys on each request and supplies
     * them in key order for the sign.
     */
    TreeMap<String, String> map = new TreeMap<>();
    int pagesize = 10;//每页显示的数量
    int pageCurrent = 1;//当前页数
    boolean isrefresh;//是否正在刷新
    boolean ScrollDown = false;//滚动状态
    private boolean isdown;//是否已无更多数据
    private TextView tv_right;
    private AMapLocationClient mLocationClient;
    private String paid;
    /**
     * Request code for the city picker. onActivityResult acts only on results that carry it
     * together with RESULT_OK.
     */
    private static final int REQUEST_CODE_PICK_CITY = 233;
    String city = "";//城市

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_art_list);
        ButterKnife.bind(this);
        paid = getIntent().getStringExtra("artaid");
        city = (String) SPUtils.get(this, "mycity", "");
        // A missing extra becomes an empty parent id, so the sign map and the request carry ""
        // rather than null.
        if (paid == null) {
            paid = "";
        }
        //艺术团大厅标题栏
        tv_right = setBarAnd(rl_toolbar, "艺术团大厅", "", 0);
        // The down-arrow drawable marks the title text as the city button wired in initLisinter.
        tv_right.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.down, 0);
        // initCity makes the first request. It needs tv_right from setBarAnd. The adapter is
        // created right after, before the asynchronous response arrives.
        initCity();
        initAdapter();
        initLisinter();
    }

    private void initCity() {
        final String mcity = (String) SPUtils.get(this, "amapcity", "");
        if (mcity != null){
            // There are three cases. A saved city that differs from the located one asks first, an
            // empty saved city adopts the located one, and an equal saved city is used as is.
            // Example: with saved A and located B the dialog opens, and no request is sent until a
            // button is pressed.
            if (!city.equals(mcity) && !StringUtil.isEmpty(city)) {
                //定位城市与保存的城市不同
                LayoutUtils.getUtils().showDiaLog(mActivity, "定位到你在" + mcity + "是否切换", "取消", "切换到" + mcity, new LayoutUtils.onDialogClick() {
                    @Override
                    public void onButton1() {
                        // Keeps the saved city. Nothing is written to preferences.
                        tv_right.setText(city);
                        getData(1, paid, city);
                    }

                    @Override
                    public void onButton2() {
                        // Switching updates the field, so later pages and refreshes use the
                        // located city. It is also saved, so the next launch compares against it.
                        city = mcity;
                        tv_right.setText(mcity);
                        getData(1, paid,mcity);
                        SPUtils.put(mActivity,"mycity",mcity);
                    }
                });
            } else if (StringUtil.isEmpty(city) && mcity != null) {
                //首次开启
                city = mcity;
                tv_right.setText(mcity);
                getData(1, paid,mcity);
                SPUtils.put(mActivity,"mycity",mcity);
            } else {
                //定位城市与保存的城市相同
                tv_right.setText(city);
                getData(1, paid, city);
            }
        }
        // Written after every branch, even while the dialog is still open, under a key separate
        // from "amapcity" and "mycity".
        SPUtils.put(mActivity,"mapcity",mcity);//定位的城市
    }

    private void initLisinter() {
        tv_right.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the picker with a "type" extra of 1. The chosen city comes back through
                // onActivityResult under REQUEST_CODE_PICK_CITY.
                startActivityForResult(new Intent(ArtListActivity.this, CityPickerActivity.class)
                        .putExtra("type",1), REQUEST_CODE_PICK_CITY);
            }
        });
        adapter.setOnItemClickListener(new ArtListAdapter.MyItemClickListener() {

            @Override
            public void onItemClick(View view, int postion) {
                // A subflag of "2" opens the detail screen with the whole serialized item and type
                // "art". Any other value opens the branch list with the item's aid and name, the
                // name under the key "artdata".
                if (beanList.get(postion).getSubflag().equals("2")){
                    //大
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("artdata", beanList.get(postion));
                    Intent intent = new Intent(ArtListActivity.this, ArtPresentActivity.class);
                    intent.putExtra("bundle", bundle);
                    intent.putExtra("type", "art");
                    startActivity(intent);
                }else{
                    //分工作室
                    Intent intent = new Intent(ArtListActivity.this,BranchArtActivity.class);
                    intent.putExtra("artaid",beanList.get(postion).getAid());
                    intent.putExtra("artdata",beanList.get(postion).getAname());
                    startActivity(intent);
                }

            }
        });
        //下拉刷新
        srl_fresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Guards against a second page-1 request while one is in flight. Both callbacks
                // clear the flag.
                if (!isrefresh) {
                    isrefresh = true;
                    getData(1, paid, city);
                }
            }
        });
        //上拉加载
        mRecycleView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override

            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                LinearLayoutManager lm = (LinearLayoutManager) recyclerView.getLayoutManager();
                //已经加载出来的Item的数量
                int totalItemCount = recyclerView.getAdapter().getItemCount();

                //最后一个可见的Item
                int lastVisibleItemPosition = lm.findLastVisibleItemPosition();
                //当前屏幕可见的Item的数量
                int visibleItemCount = recyclerView.getChildCount();


                // Same load-more rule as the notice list. Later pages are requested for the
                // current city.
                if (ScrollDown && newState == RecyclerView.SCROLL_STATE_IDLE && lastVisibleItemPosition == totalItemCount - 1 && visibleItemCount > 0) {
                    if (!isdown) {
                        pageCurrent = pageCurrent + 1;
                        getData(pageCurrent, paid, city);
                    } else {
                        toastShow("没有更多了");
                    }
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // Only a positive dy counts as scrolling down. The idle check above reads the
                // latest value.
                if (dy > 0) {
                    ScrollDown = true;
                } else {
                    ScrollDown = false;
                }
            }
        });

    }

    private void initAdapter() {
        // Two columns. The cast to LinearLayoutManager in the scroll listener works because
        // GridLayoutManager extends it.
        GridLayoutManager manager = new GridLayoutManager(this, 2);
        mRecycleView.setLayoutManager(manager);
        adapter = new ArtListAdapter(this, beanList);
        mRecycleView.setAdapter(adapter);
    }

    public void getData(int Current, String paid, final String mCity) {
        String url = EncryptionHuajia.getBaseUrl();
        // A new Retrofit with Gson conversion and the RxJava call adapter is built on every call,
        // from the base URL that EncryptionHuajia supplies. The Call below is still sent with
        // plain enqueue.
        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(url)
                .addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                .build();
        // The user id and the ticket are read from shared preferences on every call, with empty
        // defaults.
        final String uid = (String) SPUtils.get(this, "huajiauid", "");
        RecommendApi apiServer = retrofit.create(RecommendApi.class);

        String tok = (String) SPUtils.get(this, "ticketid", "");
        map.put("uid", uid);
        map.put("source", "android");
        map.put("paid", paid);
        map.put("city", mCity);
        // The signed pageSize is the literal "10", while the request sends pagesize. The two agree
        // only while pagesize is 10.
        map.put("pageSize", "10");
        map.put("pageCurrent", "" + Current);
        // creatSign combines the sorted map with the ticket, and the upper-cased MD5 of its text
        // is sent as the signature. The call's arguments must therefore carry the same values as
        // map.
        String sub = EncryptionHuajia.creatSign(map, tok).toString();
        String md5str = Md5.getMD5Str(sub).toUpperCase();
        Call<ArtListBean> call2 = apiServer.ArtList(uid, paid, mCity, pagesize, Current, "android", tok, md5str);

        call2.enqueue(new Callback<ArtListBean>() {
            @Override
            public void onResponse(Call<ArtListBean> call, Response<ArtListBean> response) {
                ArtListBean bean = response.body();
                // Same merge as the notice list. Page 1 replaces the rows and resets pageCurrent
                // and isdown, and a later page appends. Only an empty later page sets isdown. A
                // code other than "1" toasts the server message and keeps the rows.
                if (response.body() != null) {
                    if (bean.getCode().equals("1")) {
                        if (Current == 1) {
                            if (beanList.size() != 0) {
                                beanList.clear();
                            }
                        }
                        beanList.addAll(bean.getData());
                        adapter.notifyDataSetChanged();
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
                        toastShow(bean.getErrormsg());
                    }
                }
                // A later page that did not come back is asked for again on the next scroll.
                if (Current != 1 && (bean == null || !bean.getCode().equals("1"))) pageCurrent = Current - 1;
                // Toggles the empty view after every response, including a null body or an error
                // code. onFailure does not call it, so there the view keeps its previous state.
                updataView();
                isrefresh = false;
                srl_fresh.setRefreshing(false);
            }

            @Override
            public void onFailure(Call<ArtListBean> call, Throwable t) {
                toastShow(R.string.url_error);
                // Rolls back a failed later page. Example: a failed request for page 4 leaves
                // pageCurrent at 3, so the next end scroll asks for page 4 again.
                if (Current != 1) pageCurrent = Current - 1;
                srl_fresh.setRefreshing(false);
                isrefresh = false;
            }
        });
    }

    private void updataView() {
        // ll_show is shown only when no rows are held, for example after page 1 for a city returns
        // nothing.
        if (beanList != null && beanList.size() > 0) {
            ll_show.setVisibility(View.GONE);
        } else {
            ll_show.setVisibility(View.VISIBLE);
        }
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == REQUEST_CODE_PICK_CITY && resultCode == RESULT_OK) {
            if (data != null) {
                // The picked city replaces the field, the title text and the saved "mycity" value.
                // The grid is emptied at once, so the previous city's rows do not stay on screen
                // while page 1 loads.
                city = data.getStringExtra("picked_city");
                tv_right.setText(city);
                if (beanList != null && beanList.size() > 0) {
                    beanList.clear();
                    adapter.notifyDataSetChanged();
                }
                SPUtils.put(mActivity,"mycity",city);
                getData(1, paid, city);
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

    public static final int LOCATION_STORAGE_REQUEST_CODE = 6;

    @Override
    protected void onRestart() {
        super.onRestart();
        // Reloads page 1 for the current city whenever the activity comes back from being stopped,
        // for example after a detail screen closes.
        getData(1, paid, city);
    }
}
