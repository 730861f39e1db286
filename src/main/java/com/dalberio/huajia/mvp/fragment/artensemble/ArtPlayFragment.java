/*
 * Shows a paged, pull-to-refresh list of activities for either an art group or a college, chosen
 * by the "type" argument, and opens a tapped row's detail URL in a web activity. onCreateView
 * binds the views, builds an empty list and adapter, loads page 1 and then installs the click,
 * refresh and scroll listeners. Both loaders build a signed request from stored ids and the
 * ticket. Their callbacks replace or extend the shared dataList and move the pageCurrent, isdown
 * and isrefresh flags that the listeners read. Page 1 replaces the rows, and later pages append
 * until one comes back empty.
 */
package com.dalberio.huajia.mvp.fragment.artensemble;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.dalberio.huajia.R;
import com.dalberio.huajia.adapter.artensemble.ArtPlayListAdapter;
import com.dalberio.huajia.api.ArtEnsembleApi;
import com.dalberio.huajia.api.CollegeApi;
import com.dalberio.huajia.base.BaseFragment;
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

public class ArtPlayFragment extends BaseFragment {

    @BindView(R.id.recycler)
    RecyclerView mRecycleView;
    @BindView(R.id.view_loading)
    RotateLoading mLoading;
    @BindView(R.id.srl_fresh)
    SwipeRefreshLayout mRefresh;
    private ArtPlayListAdapter adapter;
    private List<ArtActivityListBean.DataBean> dataList;
    /**
     * True when the latest onScrolled had dy > 0, meaning the content moved toward its end;
     * load-more fires only while this is set.
     */
    private boolean ScrollDown;
    /**
     * Last page number asked for by load-more; starts at 1 because onCreateView loads page 1
     * itself.
     */
    int pageCurrent=1;
    /**
     * Set by the pull-to-refresh listener and cleared in every callback, so a second pull while
     * page 1 is in flight sends nothing. The initial load and load-more never set it.
     */
    boolean isrefresh;
    /**
     * Sorted by key and reused across requests, so each call overwrites its entries instead of
     * rebuilding the map; a key put once stays in every later sign.
     */
    TreeMap<String, String> map = new TreeMap<String, String>();
    private String type;
    /**
     * Set to true once a later page comes back empty, which makes load-more show a toast instead
     * of asking for the next page; only a successful page-1 response clears it.
     */
    private boolean isdown;

    /**
     * onCreateView reads the type back from these arguments, so the fragment must be built through
     * this method, or getArguments() and type would be null.
     */
    public static ArtPlayFragment newInstance(String type) {
        Bundle args = new Bundle();
        args.putString("type",type);
        ArtPlayFragment fragment = new ArtPlayFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View view=inflater.inflate(R.layout.fragment_art_play,container,false);
        // Binding has to happen before initadapter and the listeners, which use the bound views.
        ButterKnife.bind(this, view);
        type = getArguments().getString("type");
        mRefresh.setColorSchemeColors(Color.RED,Color.RED);
        // The list and adapter must exist before jugWay, because its response callback fills
        // dataList and notifies the adapter.
        initadapter();
        jugWay();
        // Runs after initadapter because it sets the item click listener on the adapter.
        initLinsinter();
        return view;
    }

    private void jugWay() {
        type = getArguments().getString("type");
        // Any type other than "art" selects the college loader; a null type throws here.
        if (type.equals("art")){
            initArtdata(1);
        }else{
            initCollegeData(1);
        }
    }

    private void initadapter() {
        dataList = new ArrayList<>();
        LinearLayoutManager manager = new LinearLayoutManager(getContext());
        mRecycleView.setLayoutManager(manager);
        adapter = new ArtPlayListAdapter(getContext(), dataList);
        mRecycleView.setAdapter(adapter);
    }

    /**
     * Fetches one page of the art group's activities and merges it into the list in the callback.
     * Current is the page asked for, and the callback uses it to decide whether to replace or
     * append and whether to set pageCurrent back.
     */
    private void initArtdata(int Current) {
        Retrofit retrofit = EncryptionHuajia.getRetrofit();
        ArtEnsembleApi apiServer = retrofit.create(ArtEnsembleApi.class);
        // The ticket, user id and group id come from stored preferences, each falling back to an
        // empty string when absent.
        String tok = (String) SPUtils.get(getContext(), "ticketid", "");
        String uid = (String) SPUtils.get(getContext(), "huajiauid", "");
        String aid = (String) SPUtils.get(getContext(), "artaid", "");
        // These entries must match the values passed to activityList below: the sign is computed
        // from the map, while the request carries the arguments, so change both together.
        map.put("pageCurrent", Current + "");
        map.put("pageSize", "10");
        map.put("uid", uid);
        map.put("aid", aid);
        map.put("source", "android");
        map.put("status", "1");
        StringBuilder sub = EncryptionHuajia.creatSign(map,tok);
        // The sign is the upper-cased MD5 of what creatSign builds from the sorted map and the
        // ticket.
        String md5str = Md5.getMD5Str(sub.toString()).toUpperCase();
        Call<ArtActivityListBean> call = apiServer.activityList(uid,aid,"1",Current,10,"android",tok,md5str);
        call.enqueue(new Callback<ArtActivityListBean>() {
            @Override
            public void onResponse(Call<ArtActivityListBean> call, Response<ArtActivityListBean> response) {
                // Retrofit gives a null body for a non-2xx response, so this check covers HTTP
                // errors as well as empty bodies.
                ArtActivityListBean bean = response.body();

                if(bean!=null){
                    if (bean.getCode().equals("1")) {
                        // Page 1 replaces the current rows, so a refresh does not show them twice.
                        if (Current==1&&dataList.size()!=0){
                            dataList.clear();
                        }
                        dataList.addAll(bean.getData());
                        adapter.notifyDataSetChanged();
                        // Example: page 3 is asked for and returns 0 rows, so isdown becomes true;
                        // the next scroll to the end shows the toast and pageCurrent stays 3.
                        if (Current!=1){
                            if (bean.getData().size()==0){
                                isdown=true;
                            }else{
                                isdown=false;
                            }
                        }else{
                            // A successful page 1 restarts paging, so the next load-more asks for
                            // page 2.
                            pageCurrent=1;
                            isdown=false;
                        }
                    }else{
                        toastShow(bean.getErrormsg());
                    }
                }
                // A later page that did not load is asked for again by the next load-more.
                if (Current!=1&&(bean==null||!bean.getCode().equals("1"))) pageCurrent=Current-1;
                // Cleared on every response so that the next pull-to-refresh can send a request.
                isrefresh=false;
                mRefresh.setRefreshing(false);
            }
            @Override
            public void onFailure(Call<ArtActivityListBean> call, Throwable t) {
                mRefresh.setRefreshing(false);
                toastShow(R.string.url_error);
                // Same rollback as in onResponse: if page 3 fails, pageCurrent is left at 2, so
                // the next load-more asks for page 3 again.
                if (Current!=1) pageCurrent=Current-1;
                isrefresh=false;
            }
        });
    }

    /**
     * Same flow as initArtdata, but against the college endpoint, with the stored college id sent
     * under "cid" in place of "aid".
     */
    private void initCollegeData(int Current) {
        Retrofit retrofit = EncryptionHuajia.getRetrofit();
        CollegeApi apiServer = retrofit.create(CollegeApi.class);
        String tok = (String) SPUtils.get(getContext(), "ticketid", "");
        String uid = (String) SPUtils.get(getContext(), "huajiauid", "");
        String cid = (String) SPUtils.get(getContext(), "collegeid", "");
        map.put("pageCurrent", Current + "");
        map.put("pageSize", "10");
        map.put("uid", uid);
        map.put("cid", cid);
        map.put("source", "android");
        map.put("status", "1");
        StringBuilder sub = EncryptionHuajia.creatSign(map,tok);
        String md5str = Md5.getMD5Str(sub.toString()).toUpperCase();

        Call<ArtActivityListBean> call = apiServer.activityList(uid,cid,"1",Current,10,"android",tok,md5str);
        call.enqueue(new Callback<ArtActivityListBean>() {
            @Override
            public void onResponse(Call<ArtActivityListBean> call, Response<ArtActivityListBean> response) {
                ArtActivityListBean bean = response.body();
                if(bean!=null){
                    if (bean.getCode().equals("1")) {
                        if (Current==1&&dataList.size()!=0){
                            dataList.clear();
                        }
                        dataList.addAll(bean.getData());
                        adapter.notifyDataSetChanged();
                        if (Current!=1){
                            if (bean.getData().size()==0){
                                isdown=true;
                            }else{
                                isdown=false;
                            }
                        }else{
                            pageCurrent=1;
                            isdown=false;
                        }
                    }else{
                        toastShow(bean.getErrormsg());
                    }
                }
                // A later page that did not load is asked for again by the next load-more.
                if (Current!=1&&(bean==null||!bean.getCode().equals("1"))) pageCurrent=Current-1;
                isrefresh=false;
                mRefresh.setRefreshing(false);
            }
            @Override
            public void onFailure(Call<ArtActivityListBean> call, Throwable t) {
                mRefresh.setRefreshing(false);
                toastShow(R.string.url_error);
                if (Current!=1) pageCurrent=Current-1;
                isrefresh=false;
            }
        });
    }

    // 监听
    private void initLinsinter() {
        adapter.setOnItemClickListener(new ArtPlayListAdapter.MyItemClickListener() {
            @Override
            public void onItemClick(View view, int postion) {
                // postion indexes dataList directly, which holds the same rows the adapter shows.
                String opinUrl = dataList.get(postion).getAccess_detail_url();
                if (StringUtil.isEmpty(opinUrl)) {
                    toastShow(R.string.url_null);
                }else{
                    Intent i = new Intent(getContext(), AdvertWebActivity.class);
                    i.putExtra("advert_url",opinUrl);
                    startActivity(i);
                }
            }
        });
        mRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Skipped while a refresh is already in flight; that earlier request's callback
                // then stops the spinner.
                if (!isrefresh){
                    isrefresh = true;
                    if (type.equals("art")){
                        initArtdata(1);
                    }else{
                        initCollegeData(1);
                    }
                }
            }
        });
        mRecycleView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // 获取当前状态位置
                LinearLayoutManager lm = (LinearLayoutManager) recyclerView
                        .getLayoutManager();
                int totalItemCount = recyclerView.getAdapter().getItemCount();// 得到总的item
                int lastVisibleItemPosition = lm
                        .findLastVisibleItemPosition();// 得到最后一条可见的item
                int visibleItemCount = recyclerView.getChildCount();// 手机可见的item条数
                // visibleItemCount > 0 keeps this from firing on an empty list, where
                // findLastVisibleItemPosition returns -1 and totalItemCount - 1 is also -1.
                if (ScrollDown && newState == RecyclerView.SCROLL_STATE_IDLE && lastVisibleItemPosition == (totalItemCount - 1) && visibleItemCount > 0) {
                    // 加载更多，在滚动到最后一个item时和上拉
                    if (!isdown) {
                        // Incremented before the request is sent, and set back if that page fails. A
                        // page-1 response later sets it back to 1.
                        pageCurrent++;
                        if (type.equals("art")){
                            initArtdata(pageCurrent);
                        }else{
                            initCollegeData(pageCurrent);
                        }
                    }else{
                        toastShow("没有更多了");

                    }
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                if (dy > 0) {// 上拉
                    ScrollDown = true;
                } else { // 下拉
                    ScrollDown = false;
                }
            }
        });



    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs only when the list already has rows, so a fragment with nothing loaded yet sends no
        // extra request from here.
        if (dataList.size()>0){
            // The rows are emptied at once and page 1 is fetched again; pageCurrent and isdown are
            // reset when that response arrives.
            dataList.clear();
            adapter.notifyDataSetChanged();
            if (type.equals("art")){
                initArtdata(1);
            }else{
                initCollegeData(1);
            }
        }
    }


}
