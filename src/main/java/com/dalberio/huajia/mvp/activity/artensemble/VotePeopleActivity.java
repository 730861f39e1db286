/*
 * Shows a paged list of the people who voted on the item whose id arrives as the "id" intent
 * extra. Each page of 10 rows is fetched with a signed Retrofit call and lands in datalist, which
 * the ListView adapter shares. Page 1, from the first load or a pull-to-refresh, replaces the
 * rows. Later pages are appended when the list comes to rest at its bottom. isrefresh stops
 * overlapping refreshes, isdown turns further scroll loads into a "no more" toast, and pageCurrent
 * is stepped back when a later page fails so that it is asked for again.
 */
package com.dalberio.huajia.mvp.activity.artensemble;

import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.RelativeLayout;

import butterknife.BindView;

import com.dalberio.huajia.R;
import com.dalberio.huajia.adapter.artensemble.VotePeopleAdapter;
import com.dalberio.huajia.api.ArtEnsembleApi;
import com.dalberio.huajia.base.BaseActivity;
import com.dalberio.huajia.mvp.model.artensemble.VotePeopleBean;
import com.dalberio.huajia.utils.EncryptionHuajia;
import com.dalberio.huajia.utils.Md5;
import com.dalberio.huajia.utils.SPUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.TreeMap;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;

/**
 * 已投票人员界面
 */

public class VotePeopleActivity extends BaseActivity{
    /**
     * True while a pull-to-refresh request is in flight; both callbacks clear it, so a new refresh
     * can start once the reply or failure arrives.
     */
    boolean isrefresh;
    /**
     * Set when a page after the first comes back with no rows; a page-1 reply or a non-empty later
     * page clears it.
     */
    private boolean isdown;
    /**
     * Number of the last page asked for; it is raised before the request and lowered again if that
     * page fails.
     */
    int pageCurrent =1;
    /**
     * Written by onScroll as one past the last visible row, and compared with total_index to
     * detect the bottom of the list.
     */
    private int last_index;
    private int total_index;
    /**
     * Same list instance the adapter holds, so it is changed in place and followed by
     * notifyDataSetChanged.
     */
    List<VotePeopleBean.DataBean> datalist;
    @BindView(R.id.rl_toolba)
    RelativeLayout rl_toolbar;
    @BindView(R.id.srl_fresh)
    SwipeRefreshLayout mRefresh;
    @BindView(R.id.lv_show)
    ListView lv_show;
    private VotePeopleAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_vote_people);
        setBarAnd(rl_toolbar,"已投票","",0);
        initadapter();
        initdata(1);
        initLisinter();
    }


    private void initLisinter() {
        mRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Ignores swipes while a refresh is still pending, so page 1 is not requested
                // twice at once.
                if (!isrefresh) {
                    isrefresh = true;
                    initdata(1);
                }
            }
        });
        lv_show.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {

                //如果滑动到底部，pageCurrent+1,再加载一次

                if (last_index == total_index && scrollState == SCROLL_STATE_IDLE) {
                    // Example: 10 rows, first visible 4 and 6 visible gives last_index 10, which
                    // equals total_index 10, so page 2 is requested once scrolling stops.
                    if (!isdown) {
                        pageCurrent = pageCurrent + 1;
                        initdata(pageCurrent);
                    } else {
                        toastShow("没有更多了");
                    }
                }

            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                last_index = firstVisibleItem + visibleItemCount;
                total_index= totalItemCount;
            }
        });
    }

    private void initadapter() {
        datalist=new ArrayList<>();
        adapter =new VotePeopleAdapter(datalist,this);
        lv_show.setAdapter(adapter);
    }

    /**
     * Does nothing when the intent has no "id" extra, so neither the list nor the spinner changes.
     */
    private void initdata(final int pageCurrents) {
        String vid = getIntent().getStringExtra("id");
        if (vid!=null) {
            Retrofit retrofit = EncryptionHuajia.getRetrofit();
            ArtEnsembleApi apiServer = retrofit.create(ArtEnsembleApi.class);
            // TreeMap keeps the keys in sorted order, so the string that is signed is built in the
            // same key order on every call.
            TreeMap<String, String> map = new TreeMap<>();
            String tok = (String) SPUtils.get(this, "ticketid", "");
            String uid = (String) SPUtils.get(this, "huajiauid", "");
            map.put("vid",vid);
            map.put("uid", uid);
            map.put("pageCurrent", pageCurrents+"");
            map.put("pageSize","10");
            map.put("source", "android");
            // Signs the parameters with the stored token; the upper-case MD5 of that string
            // travels as the last call argument.
            String sub = EncryptionHuajia.creatSign(map, tok).toString();
            String md5str = Md5.getMD5Str(sub).toUpperCase();
            // These arguments must carry the same values as the map, including page size 10, or
            // the signature will not match them.
            Call<VotePeopleBean> call =apiServer.PeopleList(uid, vid, pageCurrents,10, "android", tok, md5str);
            call.enqueue(new Callback<VotePeopleBean>() {
                @Override
                public void onResponse(Call<VotePeopleBean> call, Response<VotePeopleBean> response) {
                        VotePeopleBean bean=response.body();
                    if (bean!=null && bean.getCode()!=null){
                        if (bean.getCode().equals("1") && bean.getData()!=null){
                            // A page-1 reply replaces the old rows instead of adding to them.
                            if (pageCurrents==1 && datalist.size()!=0){
                                datalist.clear();
                            }
                            if (bean.getData().size()>0){
                                datalist.addAll(bean.getData());
                                adapter.notifyDataSetChanged();
                            }
                            // Only later pages decide the end of the list; an empty page 3 sets
                            // isdown, so the next bottom scroll shows the toast instead of asking
                            // for page 4.
                            if (pageCurrents!=1){
                                if (bean.getData().size()==0){
                                    isdown=true;
                                }else {
                                    isdown=false;
                                }
                            }else {
                                // Back at page 1, the next bottom scroll asks for page 2.
                                pageCurrent=1;
                                isdown=false;
                            }

                        }else {
                            // Covers any code other than "1", and code "1" with no data.
                            toastShow(bean.getErrormsg());
                        }
                    }
                    // A later page that did not come back is asked for again on the next scroll.
                    if (pageCurrents != 1 && (bean == null || !"1".equals(bean.getCode()) || bean.getData() == null)) pageCurrent = pageCurrents - 1;
                    // Runs on every reply, success or not, so the spinner always stops and a new
                    // refresh is allowed.
                    isrefresh=false;
                    mRefresh.setRefreshing(false);
                }

                @Override
                public void onFailure(Call<VotePeopleBean> call, Throwable t) {
                    toastShow(R.string.url_error);
                    // Example: page 3 fails, so pageCurrent drops to 2 and the next bottom scroll
                    // asks for page 3 again.
                    if (pageCurrents != 1) pageCurrent = pageCurrents - 1;
                    isrefresh=false;
                    mRefresh.setRefreshing(false);
                }
            });
            // Runs right after enqueue, before any reply has arrived, so it only redraws the
            // current rows.
            adapter.notifyDataSetChanged();
        }
    }
}
