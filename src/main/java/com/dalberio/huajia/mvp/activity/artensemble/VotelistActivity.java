/*
 * Shows the votes of the art ensemble whose id is stored under "artaid" in preferences, in a
 * RecyclerView with a vertical linear layout. Pages of 10 are fetched with a signed Retrofit call
 * into beanlist, which the adapter shares. Page 1 replaces the rows, later pages are added when
 * scrolling stops on the last item, and isdown and isrefresh work as the end-of-list and
 * refresh-in-flight flags. The toolbar's right-hand text opens ReleaseVoteActivity, a tapped row
 * opens VoteDetailActivity, and coming back through onRestart reloads page 1.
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
import com.dalberio.huajia.adapter.artensemble.VoteListdapter;
import com.dalberio.huajia.api.ArtEnsembleApi;
import com.dalberio.huajia.base.BaseActivity;
import com.dalberio.huajia.mvp.model.artensemble.VoteListBean;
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
 * 投票界面
 */

public class VotelistActivity extends BaseActivity {
     @BindView(R.id.recycler)
    RecyclerView mRecyclerView;
    @BindView(R.id.rl_toolba)
    RelativeLayout rl_toolbar;
    /**
     * True while a pull-to-refresh is in flight; both callbacks clear it.
     */
    boolean isrefresh;
    /**
     * Set when a page after the first comes back empty; a page-1 reply or a non-empty later page
     * clears it.
     */
    private boolean isdown;
    @BindView(R.id.view_loading)
    RotateLoading viewLoading;
    @BindView(R.id.srl_fresh)
    SwipeRefreshLayout mRefresh;
    private LinearLayoutManager manager;
    private VoteListdapter adapter;
    /**
     * The adapter holds this same list, so it is changed in place and then notified.
     */
    List<VoteListBean.DataBean> beanlist;
    /**
     * Kept as a field and reused; each request overwrites the same five keys, so it always holds
     * the latest request's values.
     */
    TreeMap<String,String> map = new TreeMap<>();
    /**
     * Sent as the call's page size while the signed map has "10" written in, so the two must stay
     * equal for the signature to match.
     */
    int pagesize=10;
    int pageCurrent =1;
    @Override
    protected void onRestart() {
        // Clears the rows and redraws before page 1 is fetched again, so the screen shows no stale
        // entries while the reload is pending.
        super.onRestart();
        beanlist.clear();
        adapter.notifyDataSetChanged();
        initdata(1);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_votelist);
        ButterKnife.bind(this);
        // The returned view is the toolbar's right-hand text, used here as the button that opens
        // ReleaseVoteActivity.
        TextView tv_show=setBarAnd(rl_toolbar,"投票","发布投票",0);
        tv_show.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(VotelistActivity.this,ReleaseVoteActivity.class));
            }
        });
        mRefresh.setColorSchemeColors(Color.RED, Color.RED);//刷新时候的主题
        initadapter();
        initdata(1);
        initLinsner();
    }

    private void initLinsner() {
        adapter.setOnItemClickListener(new VoteListdapter.MyItemClickListener() {
            @Override
            public void onItemClick(View view, int postion) {
                // Skips the tap when the list is empty, so get(postion) is not reached.
                if (beanlist!=null && beanlist.size()>0){
                    //开至投票详情页面
                    Intent intent =new Intent(VotelistActivity.this,VoteDetailActivity.class);
                    Bundle bundle =new Bundle();
                    // Passes the whole tapped row under the key "token" in a Bundle that is sent
                    // as the "bundle" extra.
                    bundle.putSerializable("token",beanlist.get(postion));
                    intent.putExtra("bundle",bundle);
                    startActivity(intent);
                }
            }
        });
        mRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                if (!isrefresh){
                    isrefresh=true;
                    initdata(1);
                }
            }
        });
        mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // Reads the counts fresh at each state change rather than caching them as
                // VotePeopleActivity does.
                LinearLayoutManager lm = (LinearLayoutManager)recyclerView.getLayoutManager();
                // 总条目数和当前显示出来的最后一个item的position
                int totalItemCount = recyclerView.getAdapter().getItemCount();
                int lastVisibleItemPosition =lm.findLastVisibleItemPosition();
                // 当前RecyclerView中可见的子项个数
                int visibleItemCount =recyclerView.getChildCount();
                //当前RecyclerView已经滑动到最后
                if (newState==RecyclerView.SCROLL_STATE_IDLE && lastVisibleItemPosition==totalItemCount-1 && visibleItemCount>0){
                    // Example: 10 items with the last visible position at 9 equals 10 - 1, so page
                    // 2 is requested once scrolling stops.
                    if (!isdown){
                        pageCurrent=pageCurrent+1;
                        initdata(pageCurrent);
                    }else {
                        toastShow("没有更多了");
                    }
                }
            }
        });
    }

    private void initadapter() {
        beanlist=new ArrayList<>();
        // Fixed size is declared for the RecyclerView; rows are shown one below another.
        mRecyclerView.setHasFixedSize(true);
        manager =new LinearLayoutManager(this);
        //这里用线性显示 类似于list
        mRecyclerView.setLayoutManager(manager);
        adapter =new VoteListdapter(this,beanlist);
        mRecyclerView.setAdapter(adapter);
    }

    /**
     * Unlike the voter list, this always sends the request, using "" for any preference that is
     * not stored.
     */
    private void initdata(final int Current) {
        Retrofit retrofit = EncryptionHuajia.getRetrofit();
        ArtEnsembleApi apiServer = retrofit.create(ArtEnsembleApi.class);
        String tok = (String) SPUtils.get(this, "ticketid", "");
        String uid = (String) SPUtils.get(this, "huajiauid", "");
        String aid = (String) SPUtils.get(this, "artaid","");
        map.put("aid", aid);
        map.put("uid", uid);
        map.put("source", "android");
        map.put("pageCurrent",Current+"");
        map.put("pageSize","10");
        // Signs the sorted parameters with the token and sends the upper-case MD5 as the last
        // argument, so the call arguments must match the map.
        String sub = EncryptionHuajia.creatSign(map, tok).toString();
        String md5str = Md5.getMD5Str(sub).toUpperCase();
        Call<VoteListBean> call=apiServer.VoteList(aid, uid,Current,pagesize, "android", tok, md5str);
        call.enqueue(new Callback<VoteListBean>() {
            @Override
            public void onResponse(Call<VoteListBean> call, Response<VoteListBean> response) {
                VoteListBean votebean=response.body();
                if (votebean!=null) {
                    if (votebean.getCode().equals("1")) {
                        // A page-1 reply replaces the previous rows.
                        if (Current==1 && beanlist.size()!=0){
                            beanlist.clear();
                        }
                        // All returned rows are added, so the order on screen follows the server's
                        // order page after page.
                        beanlist.addAll(votebean.getData());
                        adapter.notifyDataSetChanged();
                        // Only later pages decide the end; an empty page 3 makes the next bottom
                        // scroll show "没有更多了" instead of asking for page 4.
                        if (Current!=1){
                            if (votebean.getData().size()==0){
                                isdown=true;
                            }else {
                                isdown=false;
                            }
                        }else {
                            // After page 1 the next bottom scroll asks for page 2.
                            pageCurrent=1;
                            isdown=false;
                        }
                    }else {
                        // Shows the server's message for any code other than "1".
                        toastShow(votebean.getErrormsg());
                    }
                }
                // A later page that did not come back is asked for again on the next scroll.
                if (Current != 1 && (votebean == null || !votebean.getCode().equals("1"))) pageCurrent = Current - 1;
                // Runs on every reply so the spinner stops and another refresh is allowed.
                isrefresh=false;
                mRefresh.setRefreshing(false);
            }
            @Override
            public void onFailure(Call<VoteListBean> call, Throwable t) {
                toastShow(R.string.url_error);
                // Example: page 4 fails, so pageCurrent becomes 3 and the next bottom scroll asks
                // for page 4 again.
                if (Current != 1) pageCurrent = Current - 1;
                mRefresh.setRefreshing(false);
                isrefresh=false;
            }
        });
    }
}
