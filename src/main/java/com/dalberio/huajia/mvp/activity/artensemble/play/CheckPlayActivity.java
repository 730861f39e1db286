/*
 * Shows a paged list of items in review status ("2") for either an art ensemble or a college, and
 * opens each item's detail URL in a web screen. The "type" intent extra decides which of the two
 * is used. onCreate builds the adapter over dataList, then judWay loads page 1. Pull-to-refresh
 * reloads page 1, and reaching the bottom after a downward scroll loads pageCurrent + 1. Both
 * loaders sign the request from the shared map and the stored ticket. Their callbacks then replace
 * or append rows and update pageCurrent, isdown and isrefresh, which the listeners read before
 * sending the next request.
 */
package com.dalberio.huajia.mvp.activity.artensemble.play;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.RelativeLayout;

import butterknife.BindView;

import com.dalberio.huajia.R;
import com.dalberio.huajia.adapter.artensemble.VotePlayListAdapter;
import com.dalberio.huajia.api.ArtEnsembleApi;
import com.dalberio.huajia.api.CollegeApi;
import com.dalberio.huajia.base.BaseActivity;
import com.dalberio.huajia.mvp.model.artensemble.ArtActivityListBean;
import com.dalberio.huajia.utils.AdvertWebActivity;
import com.dalberio.huajia.utils.EncryptionHuajia;
import com.dalberio.huajia.utils.Md5;
import com.dalberio.huajia.utils.SPUtils;
import com.dalberio.huajia.utils.daily.StringUtil;
import com.victor.loading.rotate.RotateLoading;

import java.util.ArrayList;
import java.util.List;
import java.util.TreeMap;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;

public class CheckPlayActivity  extends BaseActivity{
    @BindView(R.id.recycler)
    RecyclerView mRecycleView;
    @BindView(R.id.view_loading)
    RotateLoading mLoading;
    @BindView(R.id.srl_fresh)
    SwipeRefreshLayout mRefresh;
    @BindView(R.id.rl_toolba)
    RelativeLayout rl_toolbar;
    private VotePlayListAdapter adapter;
    private List<ArtActivityListBean.DataBean> dataList;
    /**
     * Set on each onScrolled call, so it reflects only the last scroll delta: true when dy was
     * positive, meaning the list moved toward its end.
     */
    private boolean ScrollDown;         //判断上滑或者下滑
    /**
     * True once a later page comes back empty; while true, reaching the bottom shows a toast
     * instead of requesting. A successful page 1, or a later page with items, clears it.
     */
    private boolean isdown;         //判断是否到底部了
    /**
     * Page of the last load-more request. It is raised before the request is sent, set back when
     * that page fails, and reset to 1 whenever page 1 loads successfully.
     */
    int pageCurrent = 1;
    /**
     * Only the pull-to-refresh listener checks this guard; load-more requests ignore it. The
     * loaders' callbacks clear it.
     */
    boolean isrefresh ;//判断是不是在刷新,如果是，就不让请求数据，如果不是就可以请求
    /**
     * Signing parameters reused across requests; each loader overwrites its keys before signing.
     * As a TreeMap it keeps keys sorted, so the order passed to creatSign does not depend on
     * insertion order.
     */
    TreeMap<String, String> map = new TreeMap<>();
    private int pagesize = 10;              //分页的数目
    /**
     * Read once in judWay; "art" selects the art ensemble endpoint, and any other value selects
     * the college one.
     */
    String type;//跳艺校或者艺术团
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_check_pl);
        setBarAnd(rl_toolbar, "审核列表", "", 0);
        // The adapter and dataList must exist before judWay starts a request, because its callback
        // fills dataList and notifies the adapter.
        initAdapter();
        judWay();
        initLisinner();
    }

    private void initLisinner() {
        adapter.setOnItemClickListener(new VotePlayListAdapter.MyItemClickListener() {
            @Override
            public void onItemClick(View view, int postion) {
                //跳转到结果界面
                String opinUrl = dataList.get(postion).getAccess_detail_url();
                // When StringUtil.isEmpty reports the URL empty, a toast is shown and no screen is
                // opened.
                if (StringUtil.isEmpty(opinUrl)) {
                    toastShow(R.string.url_null );
                } else {
                    Intent i = new Intent(CheckPlayActivity.this ,AdvertWebActivity.class);
                    // The web screen reads the address from the "advert_url" extra.
                    i.putExtra("advert_url" ,opinUrl);
                    startActivity(i);
                }
            }
        });
        mRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Ignores the gesture while an earlier refresh is still pending, so page 1 is not
                // requested twice in parallel.
                if (!isrefresh) {
                    isrefresh = true;
                    if (type.equals("art")){
                        initArtdata(1);
                    }else {
                        initCollegeData(1);
                    }
                }

            }
        });
        mRecycleView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);

                // The cast holds because initAdapter installs a LinearLayoutManager.
                LinearLayoutManager lm = (LinearLayoutManager) recyclerView.getLayoutManager();

                int totalItemCount = recyclerView.getAdapter().getItemCount();
                int lastVisibleItemPosition = lm.findLastVisibleItemPosition();
                int visibleItemCount = recyclerView.getChildCount();

                /**
                 * 向下滚动   状态改变  到了最后一个item
                 */
                if (ScrollDown && newState == RecyclerView.SCROLL_STATE_IDLE
                        && (lastVisibleItemPosition == totalItemCount - 1)
                        && visibleItemCount > 0) {

                    // Example: 20 items are loaded, the list settles idle after a downward scroll
                    // and position 19 is visible. pageCurrent goes from 2 to 3 and page 3 is
                    // requested; if it fails, the callbacks set it back to 2.
                    if (!isdown) {
                        //说明能上拉加载更多
                        pageCurrent = pageCurrent + 1;
                        if (type.equals("art")){
                            initArtdata(pageCurrent);
                        }else {
                            initCollegeData(pageCurrent);
                        }

                    } else {
                        toastShow("没有更多了");
                    }
                }

            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // Zero or negative dy counts as not scrolling down, so only a downward last
                // movement can trigger load-more.
                if (dy > 0) {
                    ScrollDown = true;
                } else {
                    ScrollDown = false;
                }
            }
        });

    }

    private void judWay() {
        // The extra must be present, since type is dereferenced here and again in the refresh and
        // scroll listeners.
        type = getIntent().getStringExtra("type");
        if (type.equals("art")){
            initArtdata(1);
        }else {
            initCollegeData(1);
        }
    }

    /**
     * Requests one page of the ensemble's review list; Current is the page number, and 1 means a
     * full reload that replaces the rows.
     */
    private void initArtdata(final int Current) {
        final Retrofit retrofit = EncryptionHuajia.getRetrofit();
        ArtEnsembleApi apiServer = retrofit.create(ArtEnsembleApi.class);
        // Ticket, user id and ensemble id are read through SPUtils with empty-string defaults.
        String tok = (String) SPUtils.get(this, "ticketid", "");
        String uid = (String) SPUtils.get(this, "huajiauid", "");
        String aid = (String) SPUtils.get(this, "artaid", "");
        // The map entries mirror the values passed to activityList below, so the signature covers
        // the same parameters that are sent.
        map.put("pageCurrent",Current+"");
        map.put("pageSize","10");
        map.put("uid",uid);
        map.put("aid",aid);
        map.put("source","android");
        map.put("status","2");//筛选出是审核的专业
        String sub = EncryptionHuajia.creatSign(map ,tok).toString();
        // The uppercase MD5 of the signing string is sent as the last argument of activityList,
        // next to the ticket.
        String md5str = Md5.getMD5Str(sub).toUpperCase();
        Call<ArtActivityListBean> call = apiServer.activityList(uid ,aid ,"2",Current,10,"android",tok,md5str);
        call.enqueue(new Callback<ArtActivityListBean>() {
            @Override
            public void onResponse(Call<ArtActivityListBean> call, Response<ArtActivityListBean> response) {
                ArtActivityListBean bean = response.body();
                if (bean != null) {
                    // Only code "1" counts as success; any other code shows the server's error
                    // message and leaves the list unchanged.
                    if (bean.getCode().equals("1")) {
                        //解析数据
                        if (Current == 1) {
                            // Page 1 replaces the rows, so a refresh does not duplicate them;
                            // later pages append.
                            if (dataList.size() != 0) {
                                dataList.clear();
                            }
                        }
                        dataList.addAll(bean.getData());
                        adapter.notifyDataSetChanged();

                        // An empty later page marks the end of the list. Page 1 resets both the
                        // counter and the end flag, so the next load-more asks for page 2.
                        if (Current != 1) {
                            //说明不是刷新，而是上拉刷新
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
                // A later page that did not load is asked for again by the next load-more.
                if (Current != 1 && (bean == null || !bean.getCode().equals("1"))) pageCurrent = Current - 1;
                // Runs for success, error codes and empty bodies alike, so the refresh spinner and
                // guard are released on every response.
                isrefresh = false;
                mRefresh.setRefreshing(false);
            }


            @Override
            public void onFailure(Call<ArtActivityListBean> call, Throwable t) {
                // On a transport or conversion failure: a generic error toast, then the same page
                // rollback and guard release as a bad response.
                mRefresh.setRefreshing(false);
                toastShow(R.string.url_error);
                if (Current != 1) pageCurrent = Current - 1;
                isrefresh = false;
            }
        });
    }

    /**
     * Same flow as initArtdata but against CollegeApi, sending the stored "collegeid" as "cid";
     * the response handling is identical.
     */
    private void initCollegeData(final int Current) {
        final Retrofit retrofit = EncryptionHuajia.getRetrofit();
        CollegeApi apiServer = retrofit.create(CollegeApi.class);
        String tok = (String) SPUtils.get(this, "ticketid", "");
        String uid = (String) SPUtils.get(this, "huajiauid", "");
        String cid = (String) SPUtils.get(this, "collegeid", "");
        map.put("pageCurrent",Current+"");
        map.put("pageSize","10");
        map.put("uid",uid);
        map.put("cid",cid);
        map.put("source","android");
        map.put("status","2");
        String sub = EncryptionHuajia.creatSign(map ,tok).toString();
        String md5str = Md5.getMD5Str(sub).toUpperCase();

        Call<ArtActivityListBean> call = apiServer.activityList(uid ,cid ,"2",Current,10,"android",tok,md5str);
        call.enqueue(new Callback<ArtActivityListBean>() {
            @Override
            public void onResponse(Call<ArtActivityListBean> call, Response<ArtActivityListBean> response) {
                ArtActivityListBean bean = response.body();
                if (bean != null) {
                    if (bean.getCode().equals("1")) {
                        //解析数据
                        if (Current == 1) {
                            if (dataList.size() != 0) {
                                dataList.clear();
                            }
                        }
                        dataList.addAll(bean.getData());
                        adapter.notifyDataSetChanged();

                        if (Current != 1) {
                            //说明不是刷新，而是上拉刷新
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
                // A later page that did not load is asked for again by the next load-more.
                if (Current != 1 && (bean == null || !bean.getCode().equals("1"))) pageCurrent = Current - 1;
                isrefresh = false;
                mRefresh.setRefreshing(false);
            }


            @Override
            public void onFailure(Call<ArtActivityListBean> call, Throwable t) {
                mRefresh.setRefreshing(false);
                toastShow(R.string.url_error);
                if (Current != 1) pageCurrent = Current - 1;
                isrefresh = false;
            }
        });
    }

    private void initAdapter() {
        // The adapter gets this same list instance, so the loaders change rows by mutating
        // dataList and calling notifyDataSetChanged.
        dataList = new ArrayList<>();
        LinearLayoutManager manager = new LinearLayoutManager(this);
        mRecycleView.setLayoutManager(manager);
        adapter = new VotePlayListAdapter(this ,dataList);
        mRecycleView.setAdapter(adapter);
    }
}
