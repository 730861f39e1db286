/*
 * Shows a paged list of hot wishes, 30 rows per request, with pull-to-refresh and loading more at
 * the bottom. onCreateView binds the views, builds the adapter over datalist, asks for page 1 and
 * then installs the listeners. The scroll listener asks for the next page when the list comes to
 * rest at its last row, and pull-to-refresh reloads page 1. initdata signs each request with the
 * upper-case MD5 of what EncryptionHuajia.creatSign builds from the key-sorted parameters and the
 * stored ticket. Its callback then replaces or appends rows and updates pageCurrent, isdown and
 * isloading, which the scroll listener reads.
 */
package com.dalberio.huajia.mvp.fragment.wishwall;

import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ListView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.dalberio.huajia.R;
import com.dalberio.huajia.adapter.wishwall.WishHotAdapter;
import com.dalberio.huajia.api.MyHomeApi;
import com.dalberio.huajia.base.BaseFragment;
import com.dalberio.huajia.mvp.model.wishwall.WishHotBean;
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

public class WishHotFragment extends BaseFragment {
    @BindView(R.id.lv_show)
    ListView mListView;
    @BindView(R.id.srl_fresh)
    SwipeRefreshLayout mRefresh;

    /**
     * Updated on every onScroll as firstVisibleItem + visibleItemCount, which is one past the last
     * visible position; total_index holds totalItemCount.
     */
    private int last_index;
    private int total_index;
    /**
     * This is the last page requested. It is raised before each next-page request, lowered again
     * when that page fails, and set back to 1 whenever page 1 loads.
     */
    private int pageCurrent = 1;
    /**
     * Set true when a page after the first comes back empty and cleared by a non-empty later page
     * or any page 1 load; while true, a stop at the bottom shows a toast instead of sending a
     * request.
     */
    private boolean isdown;  //是否滑到底部
    private boolean isScroll;
    /**
     * True from just before enqueue until either callback runs.
     */
    private boolean isloading;  //下一页请求中

    private WishHotAdapter adapter;
    List<WishHotBean.DataBean> datalist;

    public static WishHotFragment newInstance() {
        WishHotFragment fragment = new WishHotFragment();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_wish_hot, container, false);
        // Binding must come first because initadapter and initLisinter use mListView and mRefresh.
        ButterKnife.bind(this, view);
        initadapter();
        // initadapter has to run before this, since the callback adds rows into datalist and
        // notifies the adapter.
        initdata(1);
        initLisinter();
        return view;
    }

    private void initLisinter() {
        mRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Pull-to-refresh reloads page 1, also after an empty or failed first load.
                if (datalist!=null){
                    initdata(1);
                }
            }
        });
        mListView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                // last_index equals total_index when the last
                // row is in view, e.g. first 20 + 10 visible = 30 of 30.
                // While a page is on its way, another stop at the bottom sends nothing.
                if (last_index == total_index && scrollState == SCROLL_STATE_IDLE && !isloading) {
                    if (!isdown){
                        // Raised before the request; the callbacks lower it again if that page
                        // fails.
                        pageCurrent++;
                        initdata(pageCurrent);
                    }else {
                        toastShow("没有更多了");
                    }
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
               last_index = firstVisibleItem + visibleItemCount;
               total_index = totalItemCount;

            }
        });
    }
    private void initdata(final int Current) {
        Retrofit retrofit = EncryptionHuajia.getRetrofit();
        MyHomeApi apiServer = retrofit.create(MyHomeApi.class);
        // Both come from SharedPreferences and default to an empty string when absent.
        String tok = (String) SPUtils.get(getContext(), "ticketid", "");
        String uid = (String) SPUtils.get(getContext(), "huajiauid", "");

        // The TreeMap hands the parameters to creatSign in key order: pageCurrent, pageSize,
        // source, uid.
        TreeMap<String, String> map = new TreeMap<>();
        map.put("pageCurrent", "" + Current);
        // The signed page size must match the 30 passed to getHotList, since the map values are
        // signed but the call's arguments are sent.
        map.put("pageSize", "30");
        map.put("uid", uid);
        map.put("source", "android");
        String sub = EncryptionHuajia.creatSign(map, tok).toString();
        final String md5str = Md5.getMD5Str(sub).toUpperCase();

        Call<WishHotBean> call = apiServer.getHotList(uid,Current, 30, "android", tok, md5str);
        // Set before enqueue so that a stop at the bottom while this page is on its way sends
        // nothing.
        isloading = true;
        call.enqueue(new Callback<WishHotBean>() {
            @Override
            public void onResponse(Call<WishHotBean> call, Response<WishHotBean> response) {
                WishHotBean bean = response.body();
                isloading = false;
                if (bean != null) {
                    if (bean.getCode().equals("1")) {
                        // Page 1 replaces the rows and later pages append; datalist is cleared in
                        // place because the adapter holds this same list.
                        if (Current==1&&datalist.size()!=0){
                            datalist.clear();
                        }
                        datalist.addAll(bean.getData());
                        adapter.notifyDataSetChanged();
                        // For example, page 4 returning 0 rows sets isdown, so the next stop at
                        // the bottom only shows the toast.
                        if (Current!=1){
                            if (bean.getData().size()==0){
                                isdown=true;
                            }else {
                                isdown=false;
                            }
                        }else {
                            // After a refresh, the next stop at the bottom asks for page 2 again.
                            pageCurrent=1;
                            isdown=false;
                        }
                    } else {
                        toastShow(bean.getErrormsg());

                    }
                    mRefresh.setRefreshing(false);
                }
                // A later page that failed is asked for again on the next stop at the bottom.
                if ((bean == null || !bean.getCode().equals("1")) && Current != 1) pageCurrent = Current - 1;
                mRefresh.setRefreshing(false);
            }

            @Override
            public void onFailure(Call<WishHotBean> call, Throwable t) {
                isloading = false;
                // Rolls back the raise made before the request, so the same page is asked for next
                // time.
                if (Current != 1) pageCurrent = Current - 1;
                mRefresh.setRefreshing(false);
                toastShow( R.string.url_error);
            }
        });

    }

    private void initadapter() {
       // The adapter keeps this list, so every later change is made to it in place and followed by
       // notifyDataSetChanged.
       datalist=new ArrayList<>();
       adapter=new WishHotAdapter(datalist,getContext());
       mListView.setAdapter(adapter);
    }

}
