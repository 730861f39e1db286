/*
 * Lists the user's activities, ten per page, from the artist or the college endpoint, chosen once
 * by the "type" extra. Page 1 is loaded in onCreate and again on each pull-to-refresh. A scroll
 * that ends at the last row asks for the next page. The flags isdown and isrefresh and the counter
 * pageCurrent are shared between the scroll and refresh listeners and the response callbacks,
 * which set them back after each reply. Tapping a row opens ArtPlayActivity for that activity.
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

import butterknife.BindView;
import butterknife.ButterKnife;

import com.dalberio.huajia.R;
import com.dalberio.huajia.adapter.artensemble.MyArtPlayListAdapter;
import com.dalberio.huajia.api.ArtEnsembleApi;
import com.dalberio.huajia.api.CollegeApi;
import com.dalberio.huajia.base.BaseActivity;
import com.dalberio.huajia.mvp.model.artensemble.MyArtPlayBean;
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

public class MyPlayActivity extends BaseActivity {

    @BindView(R.id.view_loading)
    RotateLoading mLoading;

    @BindView(R.id.recycler)
    RecyclerView        mRecycleView;
    @BindView(R.id.srl_fresh)
    SwipeRefreshLayout  mRefresh;
    @BindView(R.id.rl_toolba)
    RelativeLayout      rl_toolbar;
    private   MyArtPlayListAdapter      adapter;
    private   List<MyArtPlayBean.ActBean> dataList;
    /**
     * Direction of the last scroll step: true when dy was positive, that is, moving toward the end
     * of the list. Only such a scroll can trigger load-more.
     */
    private boolean ScrollDown;
    /**
     * Set when a later page comes back empty; load-more then shows a toast until a successful page
     * 1 clears it.
     */
    private boolean isdown;
    private String  type;
    /**
     * One map shared by every request. Each call overwrites the same keys before signing, and
     * because type never changes after judWay, the map only ever holds aid or cid, never both.
     */
    TreeMap<String, String> map = new TreeMap<>();
    int pagesize = 10;
    /**
     * Last page asked for by load-more; it is advanced before the request and set back if that
     * page fails.
     */
    int pageCurrent = 1;
    /**
     * Set while a pull-to-refresh request is in flight, so repeated pulls don't send duplicate
     * page-1 requests. It is cleared when any reply or failure arrives.
     */
    boolean isrefresh;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_play);
        ButterKnife.bind(this);
        setBarAnd(rl_toolbar, "我的活动", "", 0);
        mRefresh.setColorSchemeColors(Color.RED, Color.RED);
        initadapter();
        // Must run after initadapter, since the first reply writes to dataList and adapter.
        judWay();
        initLinsinter();
    }

    /**
     * Reads the source type and loads page 1 without touching isrefresh, so the first load is not
     * counted as a pull-to-refresh.
     */
    private void judWay() {
        type = getIntent().getStringExtra("type");
        if (type.equals("art")) {
            initArtdata(1);
        } else {
            initCollegeData(1);
        }

    }

    /**
     * Current is final so the callbacks can tell page 1, which replaces the list, from a later
     * page, which appends to it. Paging values are signed as strings but sent as ints.
     */
    private void initCollegeData(final int Current) {
        Retrofit retrofit = EncryptionHuajia.getRetrofit();
        CollegeApi apiServer = retrofit.create(CollegeApi.class);
        String tok = (String) SPUtils.get(this, "ticketid", "");
        String uid = (String) SPUtils.get(this, "huajiauid", "");
        String cid = (String) SPUtils.get(this, "collegeid", "");
        map.put("pageCurrent", Current + "");
        map.put("pageSize", pagesize + "");
        map.put("uid", uid);
        map.put("cid", cid);
        map.put("source", "android");
        String sub = EncryptionHuajia.creatSign(map, tok).toString();
        String md5str = Md5.getMD5Str(sub).toUpperCase();
        Call<MyArtPlayBean> call = apiServer.MyCollegePlay(uid, cid, Current, pagesize, "android", tok, md5str);
        call.enqueue(new Callback<MyArtPlayBean>() {
            @Override
            public void onResponse(Call<MyArtPlayBean> call, Response<MyArtPlayBean> response) {
                MyArtPlayBean bean = response.body();
                if (bean != null) {
                    if (bean.getCode().equals("1")) {
                        if (Current == 1) {
                            // Page 1 starts from an empty list, so a refresh never doubles the
                            // rows.
                            if (dataList.size() != 0) {
                                dataList.clear();
                            }
                        }
                        // A later page appends after the rows already shown.
                        if (bean.getAct() != null) dataList.addAll(bean.getAct());
                        adapter.notifyDataSetChanged();
                        // Only an empty (or missing) later page stops load-more. A successful
                        // page 1 resets pageCurrent to 1, so the next load-more asks for page 2,
                        // and clears isdown.
                        if (Current != 1) {
                            if (bean.getAct() == null || bean.getAct().size() == 0) {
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
                // A later page that did not load is asked for again by the next load-more.
                if (Current != 1 && (bean == null || !bean.getCode().equals("1"))) pageCurrent = Current - 1;
                // Every reply clears the refresh state, including error codes and an empty body.
                isrefresh = false;
                mRefresh.setRefreshing(false);

            }

            @Override
            public void onFailure(Call<MyArtPlayBean> call, Throwable t) {
                toastShow(R.string.url_error);
                // Example: a failed request for page 3 puts pageCurrent back to 2, so the next
                // load-more asks for page 3 again.
                if (Current != 1) pageCurrent = Current - 1;
                mRefresh.setRefreshing(false);
                isrefresh = false;
            }
        });
    }

    /**
     * The adapter keeps this dataList; the callbacks only mutate it and never replace it.
     */
    private void initadapter() {
        dataList = new ArrayList<>();
        LinearLayoutManager manager = new LinearLayoutManager(this);
        mRecycleView.setLayoutManager(manager);
        adapter = new MyArtPlayListAdapter(this, dataList);
        mRecycleView.setAdapter(adapter);

    }

    /**
     * Artist counterpart of initCollegeData: ArtEnsembleApi and the stored aid replace CollegeApi
     * and cid, and the reply handling is the same.
     */
    private void initArtdata(final int Current) {
        Retrofit retrofit = EncryptionHuajia.getRetrofit();
        ArtEnsembleApi apiServer = retrofit.create(ArtEnsembleApi.class);
        String tok = (String) SPUtils.get(this, "ticketid", "");
        String uid = (String) SPUtils.get(this, "huajiauid", "");
        String aid = (String) SPUtils.get(this, "artaid", "");
        map.put("pageCurrent", Current + "");
        map.put("pageSize", pagesize + "");
        map.put("uid", uid);
        map.put("aid", aid);
        map.put("source", "android");
        String sub = EncryptionHuajia.creatSign(map, tok).toString();
        String md5str = Md5.getMD5Str(sub).toUpperCase();
        Call<MyArtPlayBean> call = apiServer.MyArtPlay(uid, aid, Current, pagesize, "android", tok, md5str);
        call.enqueue(new Callback<MyArtPlayBean>() {
            @Override
            public void onResponse(Call<MyArtPlayBean> call, Response<MyArtPlayBean> response) {
                MyArtPlayBean bean = response.body();
                if (bean != null) {
                    if (bean.getCode().equals("1")) {
                        if (Current == 1) {
                            if (dataList.size() != 0) {

                                dataList.clear();
                            }
                        }
                        if (bean.getAct() != null) dataList.addAll(bean.getAct());
                        adapter.notifyDataSetChanged();
                        if (Current != 1) {
                            if (bean.getAct() == null || bean.getAct().size() == 0) {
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
                // A later page that did not load is asked for again by the next load-more.
                if (Current != 1 && (bean == null || !bean.getCode().equals("1"))) pageCurrent = Current - 1;
                isrefresh = false;
                mRefresh.setRefreshing(false);

            }

            @Override
            public void onFailure(Call<MyArtPlayBean> call, Throwable t) {
                toastShow(R.string.url_error);
                if (Current != 1) pageCurrent = Current - 1;
                mRefresh.setRefreshing(false);
                isrefresh = false;
            }
        });

    }

    private void initLinsinter() {
        adapter.setOnItemClickListener(new MyArtPlayListAdapter.MyItemClickListener() {
            @Override
            public void onItemClick(View view, int postion) {
                Intent intent = new Intent(MyPlayActivity.this, ArtPlayActivity.class);
                // The activity's hid is passed to ArtPlayActivity under the key "nid", together
                // with the type.
                intent.putExtra("nid", dataList.get(postion).getHid());
                intent.putExtra("type", type);
                startActivity(intent);
            }
        });

        mRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // The list is emptied before the request is sent; the page-1 response refills it.
                dataList.clear();
                adapter.notifyDataSetChanged();
                if (type.equals("art")) {
                    // The flag makes repeated pulls send a single page-1 request; load-more and
                    // the first load do not check it.
                    if (!isrefresh) {
                        isrefresh = true;
                        initArtdata(1);
                    }
                } else {
                    if (!isrefresh) {
                        isrefresh = true;
                        initCollegeData(1);
                    }
                }
            }
        });

        // Load-more fires only when a scroll toward the end stops and the last visible row is the
        // adapter's last item.
        mRecycleView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                LinearLayoutManager lm = (LinearLayoutManager) recyclerView.getLayoutManager();
                // The count comes from the adapter, so it includes every row loaded so far across
                // pages.
                int totalItemCount = recyclerView.getAdapter().getItemCount();

                //最后可见cell的位置
                int lastVisibleItemPosition = lm.findLastVisibleItemPosition();
                //当前可见的cell个数
                int visibleItemCount = recyclerView.getChildCount();

                //下拉
                if (ScrollDown && (newState == RecyclerView.SCROLL_STATE_IDLE)) {
                    //如果最后可见cell等于全部的cell数
                    if (lastVisibleItemPosition == totalItemCount - 1 && visibleItemCount > 0) {
                        // pageCurrent is advanced before the request is sent (and set back if that
                        // page fails), and the response with that page number decides isdown.
                        // Example: 10 rows loaded, the last visible index is 9 = 10 - 1, so page 2
                        // is requested.
                        if (!isdown) {
                            pageCurrent = pageCurrent + 1;
                            if (type.equals("art")) {
                                initArtdata(pageCurrent);
                            } else {
                                initCollegeData(pageCurrent);
                            }
                        } else {
                            toastShow("没有更多了");
                        }
                    }
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // Zero and negative dy both count as not scrolling down, so a scroll that ends
                // moving upward never loads more.
                if (dy > 0) {
                    ScrollDown = true;
                } else {
                    ScrollDown = false;
                }
            }
        });

    }
}
