/*
 * Lists friend entries fetched with status "2" in a RecyclerView, lets each entry be passed or
 * declined, and opens a profile screen on image tap. onCreateView sets the toolbar title from the
 * arguments, then creates the adapter, loads the list and registers listeners, in that order.
 * initdata is the only loader and always replaces the whole list. manageFriend sends state "1"
 * from onPastClick or "3" from onDeclineClick, and on success empties the list and calls initdata
 * again. Both requests sign their parameters with the stored ticket in the same way.
 */
package com.dalberio.huajia.mvp.fragment.myhome;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.dalberio.huajia.R;
import com.dalberio.huajia.adapter.myhome.NewFriendAdapter;
import com.dalberio.huajia.api.MyHomeApi;
import com.dalberio.huajia.base.BaseFragment;
import com.dalberio.huajia.mvp.activity.MyHome.MyMaterialActivity;
import com.dalberio.huajia.mvp.model.GetTookenBean;
import com.dalberio.huajia.mvp.model.MyHome.MyFriendBean;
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

public class FriendNewFragment extends BaseFragment {
    @BindView(R.id.srl_fresh)
    SwipeRefreshLayout mRefresh;
    @BindView(R.id.recycler)
    RecyclerView mRecyclerView;
    @BindView(R.id.rl_toolba)
    RelativeLayout rl_toolbar;
    @BindView(R.id.view_loading)
    RotateLoading viewLoading;
    /**
     * Adapter positions index this list directly, because the RecyclerView has no header. It is
     * only cleared or refilled in place.
     */
    List<MyFriendBean.UserBean> beanlist ;
    private LinearLayoutManager manager;
    private NewFriendAdapter adapter;

    /**
     * title is shown in the toolbar.
     */
    public static FriendNewFragment newInstance(String title) {
        Bundle args = new Bundle();
        args.putString("title",title);
        FriendNewFragment fragment = new FriendNewFragment();
        fragment.setArguments(args);
        return fragment;
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_friend_new, container, false);
        ButterKnife.bind(this, view);
        String title = (String) getArguments().get("title");
        setBarAnd(rl_toolbar,title,"");
        initadapter();
        // Every load, including pull-to-refresh and the reload after manageFriend, uses status
        // "2".
        initdata("2");
        initLisinter();
        return view;
    }

    private void initLisinter() {
        adapter.setOnItemClickListener(new NewFriendAdapter.MyItemClickListener() {
            @Override
            public void onPastClick(View view, int position) {
                manageFriend(beanlist.get(position).getFuid(),"1");
            }

            @Override
            public void onDeclineClick(View view, int position) {
                manageFriend(beanlist.get(position).getFuid(),"3");
            }

            @Override
            public void onImageClick(View view, int position) {
                Intent intent = new Intent(getContext(), MyMaterialActivity.class);
                // The selected entry's fuid is passed under the "huajiauid" extra, together with
                // type "0".
                intent.putExtra("huajiauid",beanlist.get(position).getFuid());
                intent.putExtra("type", "0");
                startActivity(intent);
            }
        });
        mRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Each pull sends a new request, and its response replaces the whole list.
                initdata("2");
            }
        });
    }

    /**
     * Signs uid, fuid, state, an empty jreason and source with the stored ticket, and sends the
     * same values as call arguments. The list is reloaded only when the response code is "1".
     */
    private void manageFriend(String fuid, final String status) {
        Retrofit retrofit=EncryptionHuajia.getRetrofit();
        MyHomeApi apiServer = retrofit.create(MyHomeApi.class);
        String tok= (String) SPUtils.get(getContext(),"ticketid","");
        String uid = (String) SPUtils.get(getContext(),"huajiauid","");
        TreeMap<String,String> map=new TreeMap<>();
        map.put("uid",uid);
        map.put("fuid",fuid);
        map.put("state",status);
        map.put("jreason","");
        map.put("source","android");
        String sub = EncryptionHuajia.creatSign(map,tok).toString();
        String md5str = Md5.getMD5Str(sub).toUpperCase();
        // The arguments mirror the signed map entries, including the empty jreason, so both must
        // change together.
        Call<GetTookenBean> call = apiServer.manageFriend(uid,fuid,status,"","android",tok,md5str);
        call.enqueue(new Callback<GetTookenBean>() {
            @Override
            public void onResponse(Call<GetTookenBean> call, Response<GetTookenBean> response) {
                GetTookenBean bean = response.body();
                if(bean!=null){
                    if(bean.getCode().equals("1")){
                        // The list is emptied before reloading, so the handled entry disappears at
                        // once. The following initdata refills it.
                        beanlist.clear();
                        adapter.notifyDataSetChanged();
                        toastShow("操作成功");
                        initdata("2");
                    }else{
                        toastShow(bean.getErrormsg());
                    }
                }

            }

            @Override
            public void onFailure(Call<GetTookenBean> call, Throwable t) {
                    // No spinner is started for this request, so a failure only shows a toast.
                    toastShow(R.string.url_error);
            }
        });
    }

    private void initadapter() {
        beanlist=new ArrayList<>();
        // Content changes do not resize the RecyclerView itself.
        mRecyclerView.setHasFixedSize(true);
        manager = new LinearLayoutManager(getContext());
        //设置布局管理器
        mRecyclerView.setLayoutManager(manager);
        adapter = new NewFriendAdapter(getContext(),beanlist);
        mRecyclerView.setAdapter(adapter);
    }

    /**
     * Loads the list for the given status with a request signed like manageFriend's. The user id
     * and ticket are read from SPUtils on every call.
     */
    private void initdata(String status) {

        Retrofit retrofit=EncryptionHuajia.getRetrofit();
        MyHomeApi apiServer = retrofit.create(MyHomeApi.class);
        String tok= (String) SPUtils.get(getContext(),"ticketid","");
        String uid = (String) SPUtils.get(getContext(),"huajiauid","");
        TreeMap<String,String> map=new TreeMap<>();
        map.put("uid",uid);
        map.put("status",status);
        map.put("source","android");
        String sub = EncryptionHuajia.creatSign(map,tok).toString();
        String md5str = Md5.getMD5Str(sub).toUpperCase();
        Call<MyFriendBean> call = apiServer.myFriend(uid,status,"android",tok,md5str);
        call.enqueue(new Callback<MyFriendBean>() {
            @Override
            public void onResponse(Call<MyFriendBean> call, Response<MyFriendBean> response) {
                MyFriendBean bean = response.body();
                if(bean!=null){
                    if(bean.getCode().equals("1")){
                        // There is no paging: a successful response always becomes the entire
                        // contents of beanlist.
                        if(beanlist.size()!=0){
                            beanlist.clear();
                        }
                        beanlist.addAll(bean.getUser());
                        adapter.notifyDataSetChanged();
                    }else{
                        toastShow(bean.getErrormsg());
                    }
                }
                // Runs for success and error codes, and when no body arrived.
                mRefresh.setRefreshing(false);



            }

            @Override
            public void onFailure(Call<MyFriendBean> call, Throwable t) {
                // On a network failure the current entries stay shown and the spinner is stopped.
                toastShow(R.string.url_error);
                mRefresh.setRefreshing(false);
            }
        });
    }

}
