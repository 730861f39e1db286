/*
 * Shows a paged, pull-to-refresh list of the user's own activities in an art group or a college,
 * picked by the "type" argument, and opens a tapped row's detail URL in a web activity.
 * onCreateView binds the views, creates the list and adapter, loads page 1 and then installs the
 * click, refresh and scroll listeners. Each loader signs its request from stored ids and the
 * ticket. In its callback it replaces or extends dataList and updates pageCurrent, isdown and
 * isrefresh, which the scroll and refresh listeners read. Page 1 replaces the rows, and later
 * pages append until one comes back empty or without a list.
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
import com.dalberio.huajia.adapter.artensemble.MyArtPlayListAdapter;
import com.dalberio.huajia.api.ArtEnsembleApi;
import com.dalberio.huajia.api.CollegeApi;
import com.dalberio.huajia.base.BaseFragment;
import com.dalberio.huajia.mvp.model.artensemble.MyArtPlayBean;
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

public class MyPlayFragment extends BaseFragment {

    @BindView(R.id.recycler)
    RecyclerView mRecycleView;
    @BindView(R.id.view_loading)
    RotateLoading mLoading;
    @BindView(R.id.srl_fresh)
    SwipeRefreshLayout mRefresh;
    private MyArtPlayListAdapter adapter;
    private List<MyArtPlayBean.ActBean> dataList;
    /**
     * True when the latest onScrolled had dy > 0; load-more fires only while this is set.
     */
    private boolean ScrollDown;
    /**
     * Last page number asked for by load-more; starts at 1 because the first load fetches page 1.
     */
    int pageCurrent=1;
    /**
     * Set only by the pull-to-refresh listener and cleared in every callback, so overlapping pulls
     * send a single request.
     */
    boolean isrefresh;
    /**
     * Sorted by key and reused across requests; each call overwrites the same keys before signing.
     */
    TreeMap<String, String> map = new TreeMap<String, String>();
    /**
     * Set in judWay, which runs before initLinsinter, so every listener sees it already assigned.
     */
    String type;
    /**
     * Used both in the signed map and in the request arguments, so the signed and sent page sizes
     * stay equal.
     */
    private int pagesize=10;
    /**
     * Set once a later page returns no rows; after that, load-more shows a toast until a page-1
     * success clears it.
     */
    private boolean isdown;

    /**
     * The type goes into the arguments because judWay reads it from there; creating the fragment
     * any other way leaves type null.
     */
    public static MyPlayFragment newInstance(String type) {
        Bundle args = new Bundle();
        args.putString("type",type);
        MyPlayFragment fragment = new MyPlayFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view=inflater.inflate(R.layout.fragment_art_play,container,false);
        ButterKnife.bind(this, view);
        mRefresh.setColorSchemeColors(Color.RED,Color.RED);
        // The list and adapter must exist before judWay, whose callbacks fill dataList and notify
        // the adapter.
        initadapter();
        // Runs before initLinsinter because it assigns type, which the refresh and scroll
        // listeners compare.
        judWay();
        initLinsinter();
        return view;
    }

    private void initLinsinter() {
        adapter.setOnItemClickListener(new MyArtPlayListAdapter.MyItemClickListener() {
            @Override
            public void onItemClick(View view, int postion) {
                // postion indexes dataList directly, which is the same list the adapter was built
                // with.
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
                // Rows are cleared on every pull, before the isrefresh check decides whether a
                // request is sent.
                dataList.clear();
                adapter.notifyDataSetChanged();
               if (type.equals("art")){
                   if (!isrefresh){
                       isrefresh=true;
                       initArtdata(1);
                   }

               }else{
                   if (!isrefresh){
                       isrefresh=true;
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
                // visibleItemCount > 0 stops this on an empty list, where the last visible
                // position is -1 and totalItemCount - 1 is also -1.
                if (ScrollDown && newState == RecyclerView.SCROLL_STATE_IDLE && lastVisibleItemPosition == (totalItemCount - 1) && visibleItemCount > 0) {
                    // 加载更多，在滚动到最后一个item时和上拉
                    if (!isdown){
                        // Incremented before the request is sent, and set back if that page fails. A
                        // page-1 response resets it to 1.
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

    private void judWay() {
        type = getArguments().getString("type");
        // Any type other than "art" goes to the college loader; a null type throws here.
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
        adapter = new MyArtPlayListAdapter(getContext(), dataList);
        mRecycleView.setAdapter(adapter);
    }

    /**
     * Fetches one page of the user's own art-group activities through MyArtPlay. Unlike
     * ArtPlayFragment's loaders, this one signs and sends no status entry.
     */
    private void initArtdata(final int Current) {
        Retrofit retrofit = EncryptionHuajia.getRetrofit();
        ArtEnsembleApi apiServer = retrofit.create(ArtEnsembleApi.class);
        String tok = (String) SPUtils.get(getContext(), "ticketid", "");
        String uid = (String) SPUtils.get(getContext(), "huajiauid", "");
        String aid = (String) SPUtils.get(getContext(), "artaid", "");
        // These entries must stay in step with the arguments to MyArtPlay below, since the sign
        // comes from the map and the request carries the arguments.
        map.put("pageCurrent", Current + "");
        map.put("pageSize", pagesize+"");
        map.put("uid", uid);
        map.put("aid", aid);
        map.put("source", "android");
        StringBuilder sub = EncryptionHuajia.creatSign(map,tok);
        // The sign is the upper-cased MD5 of what creatSign builds from the sorted map and the
        // ticket.
        String md5str = Md5.getMD5Str(sub.toString()).toUpperCase();
        Call<MyArtPlayBean> call = apiServer.MyArtPlay(uid,aid,Current,pagesize,"android",tok,md5str);
        call.enqueue(new Callback<MyArtPlayBean>() {
            @Override
            public void onResponse(Call<MyArtPlayBean> call, Response<MyArtPlayBean> response) {
                // Retrofit gives a null body for a non-2xx response, so this also covers HTTP
                // errors.
                MyArtPlayBean bean = response.body();
                if(bean!=null){
                    if (bean.getCode().equals("1")) {

                        if (Current==1&&dataList.size()!=0){
                            dataList.clear();
                        }
                        // A null act list counts as no rows: nothing is added, and on a later page
                        // isdown becomes true.
                        if (bean.getAct()!=null){
                            dataList.addAll(bean.getAct());
                        }
                        adapter.notifyDataSetChanged();

                        if (Current!=1){
                            if (bean.getAct()==null||bean.getAct().size()==0){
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
                isrefresh=false;
                mRefresh.setRefreshing(false);
            }
            @Override
            public void onFailure(Call<MyArtPlayBean> call, Throwable t) {
                toastShow(R.string.url_error);
                // If page 4 fails, pageCurrent goes back to 3, so the next load-more asks for page
                // 4 again.
                if (Current!=1) pageCurrent=Current-1;
                mRefresh.setRefreshing(false);
                isrefresh=false;
            }
        });
    }

    /**
     * Same flow as initArtdata through MyCollegePlay, with the stored college id sent under "cid".
     */
    private void initCollegeData(int Current) {
        Retrofit retrofit = EncryptionHuajia.getRetrofit();
        CollegeApi apiServer = retrofit.create(CollegeApi.class);
        String tok = (String) SPUtils.get(getContext(), "ticketid", "");
        String uid = (String) SPUtils.get(getContext(), "huajiauid", "");
        String cid = (String) SPUtils.get(getContext(), "collegeid", "");
        map.put("pageCurrent", Current + "");
        map.put("pageSize", pagesize+"");
        map.put("uid", uid);
        map.put("cid", cid);
        map.put("source", "android");
        StringBuilder sub = EncryptionHuajia.creatSign(map,tok);
        String md5str = Md5.getMD5Str(sub.toString()).toUpperCase();
        Call<MyArtPlayBean> call = apiServer.MyCollegePlay(uid,cid,Current,pagesize,"android",tok,md5str);
        call.enqueue(new Callback<MyArtPlayBean>() {
            @Override
            public void onResponse(Call<MyArtPlayBean> call, Response<MyArtPlayBean> response) {
                MyArtPlayBean bean = response.body();
                if(bean!=null){
                    if (bean.getCode().equals("1")) {
                        if (Current==1&&dataList.size()!=0){
                            dataList.clear();
                        }
                        if (bean.getAct()!=null) dataList.addAll(bean.getAct());
                        adapter.notifyDataSetChanged();
                        if (Current!=1){
                            if (bean.getAct()==null||bean.getAct().size()==0){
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
            public void onFailure(Call<MyArtPlayBean> call, Throwable t) {
                toastShow(R.string.url_error);
                if (Current!=1) pageCurrent=Current-1;
                mRefresh.setRefreshing(false);
                isrefresh=false;
            }
        });
    }

 }
