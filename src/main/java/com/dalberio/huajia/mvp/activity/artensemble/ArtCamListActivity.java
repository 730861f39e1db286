/*
 * Shows a paged list of notices for one art ensemble or one college, chosen by the "type" and "id"
 * extras. onCreate reads those extras and builds the title bar, then sends the page-1 request.
 * After that it creates the list and adapter and wires the listeners. The Retrofit callback runs
 * later on the main thread, so the adapter exists by the time data arrives. Swipe-to-refresh,
 * onRestart and the first load all ask for page 1, which replaces the list. Scrolling to the end
 * asks for the next page, which is appended. The listeners and the response callbacks share
 * pageCurrent, isdown and isrefresh to keep paging in step.
 */
package com.dalberio.huajia.mvp.activity.artensemble;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.dalberio.huajia.R;
import com.dalberio.huajia.adapter.artensemble.ArtCamListAdapter;
import com.dalberio.huajia.api.ArtEnsembleApi;
import com.dalberio.huajia.base.BaseActivity;
import com.dalberio.huajia.mvp.model.artensemble.ArtCamBean;
import com.dalberio.huajia.utils.AvailableUtils;
import com.dalberio.huajia.utils.EncryptionHuajia;
import com.dalberio.huajia.utils.Md5;
import com.dalberio.huajia.utils.SPUtils;
import com.victor.loading.rotate.RotateLoading;

import java.util.ArrayList;
import java.util.List;
import java.util.TreeMap;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;

/**
 * 艺术团/学院公告
 */
public class ArtCamListActivity extends BaseActivity {
    @BindView(R.id.rl_toolba)
    RelativeLayout rl_toolbar;//titlebar
    @BindView(R.id.recycler)
    RecyclerView mRecycleView;
    /**
     * This is the backing list handed to the adapter in initAdapter. Responses clear or append to
     * this same instance and then call notifyDataSetChanged, so the instance must not be replaced.
     */
    private List<ArtCamBean.DataBean> dataList;
    private ArtCamListAdapter adapter;
    @BindView(R.id.view_loading)
    RotateLoading mLoading;//加载view
    @BindView(R.id.srl_fresh)
    SwipeRefreshLayout mRefresh;
    /**
     * True while a swipe refresh is in flight, so a second pull does not send another page-1
     * request. Both callbacks clear it. Scroll-triggered loads neither check nor set it.
     */
    boolean isrefresh;
    /**
     * Reused by every request. Each call overwrites the same four keys, and the TreeMap supplies
     * them in key order for the sign.
     */
    TreeMap<String, String> map = new TreeMap<>();//排序sign
    private String gid;//艺术团id
    int pagesize = 10;//每页显示的数量
    int pageCurrent = 1;//当前页数
    /**
     * Set when a later page comes back empty, which turns further end-of-list scrolls into a "no
     * more" toast. A page-1 response clears it.
     */
    private boolean isdown;
    boolean ScrollDown = false;//是否向下滚动
    String type;//1艺术团，2学院
    private TextView tv_addcam;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_artcam);
        ButterKnife.bind(this);
        // Both colour slots are red, so the refresh spinner keeps one colour.
        mRefresh.setColorSchemeColors(Color.RED, Color.RED);
        inittype();
        initdata(pageCurrent);
        initAdapter();
        initListener();
    }

    private void inittype() {
        // Read from shared preferences with an empty default. Only the college branch below uses
        // it.
        String cflag = (String) SPUtils.get(this, "collegegrade", "");
        gid = getIntent().getStringExtra("id");
        // Any type extra other than "art" is treated as a college. type then holds the value sent
        // to the server and passed on to the detail and edit screens.
        if (getIntent().getStringExtra("type").equals("art")) {
            //艺术团
            type = "1";
            // The write icon is shown only when this permission check passes. tv_addcam is
            // returned in both branches, and initListener gives it a click listener either way.
            if (AvailableUtils.isPurview(this, "2")) {
                tv_addcam = setBarAnd(rl_toolbar, "艺术团公告", "", R.drawable.artrroupe_notice_write);
            } else {
                tv_addcam = setBarAnd(rl_toolbar, "艺术团公告", "", 0);
            }

        } else {
            //学院
            type = "2";
            if (!cflag.equals("2001")) {
                //非学生
                tv_addcam = setBarAnd(rl_toolbar, "学院公告", "", R.drawable.artrroupe_notice_write);
            } else {
                tv_addcam = setBarAnd(rl_toolbar, "学院公告", "", 0);
            }
        }
    }

    private void initListener() {
        adapter.setOnItemClickListener(new ArtCamListAdapter.MyItemClickListener() {
            @Override
            public void onItemClick(View view, int postion) {
                Intent intent = new Intent(ArtCamListActivity.this, ArtCamConActivity.class);
                // dataList is the adapter's own list, so the clicked position indexes the same
                // row. The detail screen receives that row's nid plus the type.
                intent.putExtra("nid", dataList.get(postion).getNid());
                intent.putExtra("type",type);
                startActivity(intent);
            }
        });
        mRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                if (!isrefresh) {
                    isrefresh = true;
                    initdata(1);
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


                // Fires only after a downward drag settles with the last item on screen. Example:
                // with 10 items loaded, last visible index 9 equals 10 - 1, so page pageCurrent +
                // 1 is requested. pageCurrent is raised before the request and lowered again if
                // the request fails.
                if (ScrollDown && newState == RecyclerView.SCROLL_STATE_IDLE && lastVisibleItemPosition == totalItemCount - 1 && visibleItemCount > 0) {
                    if (!isdown) {
                        pageCurrent = pageCurrent + 1;
                        initdata(pageCurrent);
                    } else {
                        toastShow("没有更多了");
                    }
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // A dy of zero or less counts as not scrolling down. The idle check above reads
                // the latest value.
                if (dy > 0) {
                    ScrollDown = true;
                } else {
                    ScrollDown = false;
                }
            }
        });
        tv_addcam.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(ArtCamListActivity.this, ArtCamEdiActivity.class);
                Bundle bundle = new Bundle();
                // An empty bean with type "0" opens the edit screen in publish mode. artaid
                // carries this list's gid and ctype carries type.
                ArtCamBean.DataBean bean = new ArtCamBean.DataBean();
                bundle.putSerializable("artcam", bean);
                intent.putExtra("bundle", bundle);
                intent.putExtra("type", "0");//0发布
                intent.putExtra("artaid", gid);
                intent.putExtra("ctype",type);//1艺术团，2学院
                startActivity(intent);
            }
        });
    }

    private void initAdapter() {
        dataList = new ArrayList<>();
        LinearLayoutManager manager = new LinearLayoutManager(this);
        mRecycleView.setLayoutManager(manager);
        adapter = new ArtCamListAdapter(this, dataList);
        mRecycleView.setAdapter(adapter);
    }

    private void initdata(int Current) {
        // Every call builds a fresh request. The four query values go into map, creatSign combines
        // them with the ticket token, and the upper-cased MD5 of that text is sent as the
        // signature.
        Retrofit retrofit = EncryptionHuajia.getRetrofit();
        ArtEnsembleApi apiServer = retrofit.create(ArtEnsembleApi.class);
        String tok = (String) SPUtils.get(this, "ticketid", "");
        map.put("pageCurrent", "" + Current);
        map.put("pageSize", "" + pagesize);
        map.put("gid", gid);
        map.put("type", type);
        String sub = EncryptionHuajia.creatSign(map, tok).toString();
        String md5str = Md5.getMD5Str(sub).toUpperCase();
        // The arguments here must carry the same values as map, because the signature is computed
        // only from map.
        Call<ArtCamBean> call = apiServer.CamList(Current, pagesize, gid, type, tok, md5str);
        call.enqueue(new Callback<ArtCamBean>() {

            @Override
            public void onResponse(Call<ArtCamBean> call, Response<ArtCamBean> response) {
                ArtCamBean bean = response.body();
                if (bean != null) {
                    if (bean.getCode().equals("1")) {
                        // Page 1 replaces the rows and later pages append. Example: a refresh
                        // while three pages (thirty rows) are shown clears all thirty, adds what
                        // page 1 returns, and resets pageCurrent to 1.
                        if (Current == 1) {
                            if (dataList.size() != 0) {
                                dataList.clear();
                            }
                        }
                        dataList.addAll(bean.getData());
                        adapter.notifyDataSetChanged();

                        // Only an empty later page marks the end. A short but non-empty page, for
                        // example 4 of 10 rows, leaves isdown false. The next end scroll then asks
                        // for one more page, which comes back empty and sets isdown.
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
                        // A code other than "1" shows the server's message and leaves the rows as
                        // they were.
                        toastShow(bean.getErrormsg());
                    }
                }

                // A later page that did not come back is asked for again on the next scroll.
                if (Current != 1 && (bean == null || !bean.getCode().equals("1"))) pageCurrent = Current - 1;
                // Cleared on every response, even one with a null body, so pulling to refresh
                // works again.
                isrefresh = false;
                mRefresh.setRefreshing(false);
            }

            @Override
            public void onFailure(Call<ArtCamBean> call, Throwable t) {
                mRefresh.setRefreshing(false);
                toastShow(R.string.url_error);
                // Same rollback as in onResponse. Example: after a failed page 3, pageCurrent is
                // back to 2, so the next end scroll asks for 3 again.
                if (Current != 1) pageCurrent = Current - 1;
                isrefresh = false;
            }
        });
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // Reloads page 1 each time the activity comes back from being stopped, for example after
        // the edit screen closes. The page-1 response replaces the list and resets paging.
        initdata(1);
    }
}
