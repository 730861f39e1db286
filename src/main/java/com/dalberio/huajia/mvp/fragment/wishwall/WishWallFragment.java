/*
 * Shows a list of wishes of one type, 10 rows per signed request, with pull-to-refresh, paging at
 * the bottom, a detail screen on tap and like buttons inside the rows. The type comes from the
 * fragment arguments and goes into both the signature map and the request; type "3" also puts a
 * header above the list. initdata fills datalist and updates pageCurrent and isdown, while
 * onScroll sets isScroll, which decides whether a stop loads the next page. A successful like or
 * unlike, and each resume once rows are shown, reloads page 1, which replaces the rows and resets
 * paging.
 */
package com.dalberio.huajia.mvp.fragment.wishwall;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.dalberio.huajia.R;
import com.dalberio.huajia.adapter.wishwall.WashAdapter;
import com.dalberio.huajia.api.MyHomeApi;
import com.dalberio.huajia.base.BaseFragment;
import com.dalberio.huajia.mvp.activity.wishwall.WishDetailActivity;
import com.dalberio.huajia.mvp.model.GetTookenBean;
import com.dalberio.huajia.mvp.model.wishwall.WishWallBean;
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

public class WishWallFragment extends BaseFragment {
    @BindView(R.id.srl_fresh)
    SwipeRefreshLayout mRefresh;
    @BindView(R.id.lv_show)
    ListView mListView;
    /**
     * The last page asked for: it is raised before each next-page request and set back to 1
     * whenever page 1 loads.
     */
    private int pageCurrent = 1;
    /**
     * Set true when a page after the first comes back empty and cleared by a non-empty later page
     * or any page 1 load; while true, a stop at the bottom shows a toast instead of sending a
     * request.
     */
    private boolean isdown;  //是否滑到底部
    /**
     * Set in onScroll: it is true when the last row is in view with its bottom edge exactly at the
     * list's bottom.
     */
    private boolean isScroll;
    private String type;
    private WashAdapter adapter;
    List<WishWallBean.DataBean> datalist;
    /**
     * The type is stored under the key "type", which onCreateView reads back.
     */
    public static WishWallFragment newInstance(String type) {
        Bundle args = new Bundle();
        WishWallFragment fragment = new WishWallFragment();
        args.putString("type", type);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_wish_wall, container, false);
        ButterKnife.bind(this, view);
        // Read before initadapter and initdata because both depend on it.
        type = getArguments().getString("type");
        // The adapter must exist before initLisinter, which registers the like callbacks on it
        // with SetOnClick.
        initadapter(type);
        initdata(type, 1);
        initLisinter();
        return view;
    }

    private void initLisinter() {
        mRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                initdata(type, 1);
            }
        });
        mListView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                // The next page loads only when the list
                // stops with its last row flush at the bottom.
                if (scrollState == SCROLL_STATE_IDLE && isScroll) {
                    if (!isdown) {
                        pageCurrent++;
                        initdata(type, pageCurrent);
                    } else {
                        toastShow("没有更多了");
                    }
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                // For example, first 5 + visible 5 = 10 of 10 means the last row is in view; the
                // totalItemCount > 0 test keeps an empty list, where 0 + 0 == 0, from counting as
                // the bottom.
                if ((firstVisibleItem + visibleItemCount) == totalItemCount && totalItemCount > 0) {
                    View lastVisibleItemView = view.getChildAt(view.getChildCount() - 1);
                    // Child positions are relative to the list, so a bottom equal to the list
                    // height means the last row is not cut off; a partly hidden last row leaves
                    // isScroll false.
                    if (lastVisibleItemView != null && lastVisibleItemView.getBottom() == view.getHeight()) {
                        isScroll = true;
                    } else {
                        isScroll = false;
                    }
                }
            }
        });
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The row comes from datalist at the index given by the adapter's getItemId for
                // the clicked position, and its wid goes to WishDetailActivity under the extra
                // "id".
                startActivity(new Intent(getContext(), WishDetailActivity.class)
                .putExtra("id",datalist.get((int) parent.getAdapter().getItemId(position)).getWid()));
            }
        });
        // The adapter reports a like or unlike with the wish's wid, and each is forwarded to its
        // own signed request.
        adapter.SetOnClick(new WashAdapter.wishLikeUp() {
            @Override
            public void wishUp(String wid) {
                like(wid);
            }

            @Override
            public void wishUpCancel(String wid) {
                cancelLike(wid);
            }
        });

    }

    private void initadapter(String type) {
        if (type.equals("3")){
            View view = LayoutInflater.from(getContext()).inflate(R.layout.top_wish_wall, null);
            // The header is added before setAdapter, which ListView required on older platform
            // versions; passing false for isSelectable makes it ignore taps.
            mListView.addHeaderView(view,null,false);
        }
        datalist= new ArrayList<>();
        adapter=new WashAdapter(datalist,getContext());
        mListView.setAdapter(adapter);

    }

    private void initdata(String type, final int Current) {
        Retrofit retrofit = EncryptionHuajia.getRetrofit();
        MyHomeApi apiServer = retrofit.create(MyHomeApi.class);
        String tok = (String) SPUtils.get(getContext(), "ticketid", "");
        String uid = (String) SPUtils.get(getContext(), "huajiauid", "");

        TreeMap<String, String> map = new TreeMap<>();
        map.put("pageCurrent", "" + Current);
        // The signed page size must match the 10 passed to getwishList, since the map values are
        // signed but the call's arguments are sent.
        map.put("pageSize", "10");
        map.put("uid", uid);
        // The type is signed here and also sent as a request argument, so the two must carry the
        // same string.
        map.put("type", ""+type);
        map.put("source", "android");
        String sub = EncryptionHuajia.creatSign(map, tok).toString();
        final String md5str = Md5.getMD5Str(sub).toUpperCase();

        Call<WishWallBean> call = apiServer.getwishList(uid,""+type,Current, 10, "android", tok, md5str);
        call.enqueue(new Callback<WishWallBean>() {
            @Override
            public void onResponse(Call<WishWallBean> call, Response<WishWallBean> response) {
                WishWallBean bean = response.body();
                if (bean != null) {
                    if (bean.getCode().equals("1")) {
                        // Page 1 replaces the rows and later pages append; the list is cleared in
                        // place because the adapter holds it.
                        if (Current==1&&datalist.size()!=0){
                            datalist.clear();
                        }
                        datalist.addAll(bean.getData());
                        adapter.notifyDataSetChanged();
                        if (Current!=1){
                            if (bean.getData().size()==0){
                                isdown=true;
                            }else {
                                isdown=false;
                            }
                        }else {
                            // After a refresh or reload, the next stop at the bottom asks for page
                            // 2.
                            isdown=false;
                            pageCurrent=1;
                        }
                    } else {
                        toastShow(bean.getErrormsg());

                    }
                }
                // Stops the refresh spinner on every response, including a null body or an error
                // code.
                mRefresh.setRefreshing(false);
            }

            @Override
            public void onFailure(Call<WishWallBean> call, Throwable t) {
                mRefresh.setRefreshing(false);
                toastShow( R.string.url_error);
            }
        });

    }
    /**
     * Sends the wish id and user id signed like the list request; on code "1" it shows a toast and
     * reloads page 1, so the list shows the server's state.
     */
    private void cancelLike(String wid) {
        Retrofit retrofit = EncryptionHuajia.getRetrofit();
        MyHomeApi apiServer = retrofit.create(MyHomeApi.class);
        String tok = (String) SPUtils.get(getContext(), "ticketid", "");
        String uid = (String) SPUtils.get(getContext(), "huajiauid", "");

        TreeMap<String, String> map = new TreeMap<>();
        map.put("wid", wid);
        map.put("uid", uid);
        map.put("source", "android");
        String sub = EncryptionHuajia.creatSign(map, tok).toString();
        String md5str = Md5.getMD5Str(sub).toUpperCase();

        // A failed call only shows a toast and leaves the list as it is.
        Call<GetTookenBean> call2 = apiServer.wishUpCancel(uid,wid,"android", tok, md5str);
        call2.enqueue(new Callback<GetTookenBean>() {
            @Override
            public void onResponse(Call<GetTookenBean> call, Response<GetTookenBean> response) {
                GetTookenBean bean = response.body();
                if (bean!= null) {
                    if (bean.getCode().equals("1")) {
                        Toast.makeText(getContext(), "取消成功", Toast.LENGTH_SHORT).show();
                        // Reloads page 1, which also resets pageCurrent to 1 and clears isdown.
                        initdata(type,1);
                    }else {
                        toastShow(bean.getErrormsg());
                    }
                }
            }

            @Override
            public void onFailure(Call<GetTookenBean> call, Throwable t) {
                Toast.makeText(getContext(), "网络错误", Toast.LENGTH_SHORT).show();

            }
        });







    }

    /**
     * Likes wish wid, signed the same way as cancelLike.
     */
    private void like(String wid) {

        Retrofit retrofit = EncryptionHuajia.getRetrofit();
        MyHomeApi apiServer = retrofit.create(MyHomeApi.class);
        String tok = (String) SPUtils.get(getContext(), "ticketid", "");
        String uid = (String) SPUtils.get(getContext(), "huajiauid", "");

        TreeMap<String, String> map = new TreeMap<>();
        map.put("wid", wid);
        map.put("uid", uid);
        map.put("source", "android");
        String sub = EncryptionHuajia.creatSign(map, tok).toString();
        String md5str = Md5.getMD5Str(sub).toUpperCase();

        // On code "1" it reloads page 1, the same way cancelLike does.
        Call<GetTookenBean> call2 = apiServer.wishUp(uid,wid,"android", tok, md5str);
        call2.enqueue(new Callback<GetTookenBean>() {
            @Override
            public void onResponse(Call<GetTookenBean> call, Response<GetTookenBean> response) {
                GetTookenBean bean = response.body();
                if (bean!= null) {
                    if (bean.getCode().equals("1")) {
                        Toast.makeText(getContext(), "点赞成功", Toast.LENGTH_SHORT).show();
                        initdata(type,1);
                    }else {
                        toastShow(bean.getErrormsg());
                    }
                }
            }

            @Override
            public void onFailure(Call<GetTookenBean> call, Throwable t) {
                Toast.makeText(getContext(), "网络错误", Toast.LENGTH_SHORT).show();

            }
        });


    }

    @Override
    public void onResume() {
        super.onResume();
        // On the first resume after onCreateView the list is usually still empty, so the page 1
        // request sent there is not sent twice. On a return from another screen, such as
        // WishDetailActivity, page 1 is fetched again and replaces the rows.
        if (datalist!=null&&datalist.size()>0&&type!=null){
            initdata(type, 1);
        }

    }
}
