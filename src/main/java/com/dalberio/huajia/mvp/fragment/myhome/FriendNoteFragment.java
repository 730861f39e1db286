/*
 * Shows the signed-in user's friend list in a RecyclerView, loads it from the server and copies
 * each friend into the local database. onCreateView binds the views, sets up the toolbar, builds
 * the adapter over the shared beanlist, requests friends with status "1" and then wires the
 * listeners; pull-to-refresh repeats that same request. Each request signs its parameters with the
 * stored ticket, and a successful response replaces the list and is written to the database.
 * Tapping a row opens a chat with that friend, and tapping the avatar opens their profile.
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
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.dalberio.huajia.R;
import com.dalberio.huajia.adapter.myhome.GroupChatAdapter;
import com.dalberio.huajia.api.MyHomeApi;
import com.dalberio.huajia.base.BaseFragment;
import com.dalberio.huajia.mvp.activity.MyHome.AddFriendActivity;
import com.dalberio.huajia.mvp.activity.MyHome.ChatActivity;
import com.dalberio.huajia.mvp.activity.MyHome.MyMaterialActivity;
import com.dalberio.huajia.mvp.model.MyHome.MyFriendBean;
import com.dalberio.huajia.mvp.model.sqlite.HchatUserBean;
import com.dalberio.huajia.utils.EncryptionHuajia;
import com.dalberio.huajia.utils.Md5;
import com.dalberio.huajia.utils.SPUtils;
import com.dalberio.huajia.utils.daily.StringUtil;
import com.dalberio.huajia.utils.datautils.DatabaseUtils;
import com.victor.loading.rotate.RotateLoading;

import java.util.ArrayList;
import java.util.List;
import java.util.TreeMap;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;

/**
 * 好友列表fragment
 */
public class FriendNoteFragment extends BaseFragment {


    /**
     * Injected by ButterKnife.bind in onCreateView, so these views are null until that call has
     * run.
     */
    @BindView(R.id.recycler)
    RecyclerView mRecyclerView;
    @BindView(R.id.srl_fresh)
    SwipeRefreshLayout mRefresh;
    @BindView(R.id.rl_toolba)
    RelativeLayout rl_toolbar;
    @BindView(R.id.view_loading)
    RotateLoading viewLoading;

    GroupChatAdapter adapter;
    LinearLayoutManager manager;
    /**
     * This is the same list instance handed to GroupChatAdapter, so it must be changed in place
     * (clear/addAll) and never reassigned, or the adapter would keep showing the old list.
     */
    List<MyFriendBean.UserBean> beanlist;
    /**
     * The right-hand toolbar view returned by setBarAnd; initLisinter makes it open
     * AddFriendActivity.
     */
    private TextView tv_right;

    /**
     * The title goes into the arguments Bundle so that onCreateView can read it back under the
     * same "title" key.
     */
    public static FriendNoteFragment newInstance(String title) {
        Bundle args = new Bundle();
        args.putString("title", title);
        FriendNoteFragment fragment = new FriendNoteFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_friend_note, container, false);
        ButterKnife.bind(this, view);
        String title = (String) getArguments().get("title");
        tv_right= setBarAnd(rl_toolbar,title,"",R.drawable.mine_addlist_add);
        // initadapter must run before initdata and initLisinter, because both of them use adapter
        // and beanlist.
        initadapter();
        initdata("1");
        initLisinter();
        return view;
    }

    private void initLisinter() {
        tv_right.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(getContext(), AddFriendActivity.class));
            }
        });
        adapter.setOnItemClickListener(new GroupChatAdapter.MyItemClickListener() {
            @Override
            public void onItemClick(View view, int postion) {
                // The click position indexes beanlist directly, which works because the adapter
                // was built over this exact list.
                startActivity(new Intent(getContext(), ChatActivity.class).
                        putExtra("userId", beanlist.get(postion).getFuid())
                        .putExtra("type", "huajia"));//点击好友进入单聊
            }

            @Override
            public void onImageClick(View view, int position) {
                Intent intent = new Intent(getContext(), MyMaterialActivity.class);
                intent.putExtra("huajiauid", beanlist.get(position).getFuid());
                intent.putExtra("type","0");
                startActivity(intent);
            }
        });
        mRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // A refresh reloads with the same status and replaces the list; the spinner is
                // stopped in both the success and failure callbacks.
                initdata("1");
            }
        });
    }

    private void initadapter() {
        beanlist=new ArrayList<>();
        mRecyclerView.setHasFixedSize(true);
        manager = new LinearLayoutManager(getContext());
        mRecyclerView.setLayoutManager(manager);
        adapter = new GroupChatAdapter(getContext(),beanlist);
        mRecyclerView.setAdapter(adapter);
    }

    /**
     * Builds a signed request for the user's friends; status is sent both as a parameter and
     * inside the signature, so the two must match.
     */
    private void initdata(String status) {
        Retrofit retrofit = EncryptionHuajia.getRetrofit();
        MyHomeApi apiServer = retrofit.create(MyHomeApi.class);
        String tok = (String) SPUtils.get(getContext(), "ticketid", "");
        String uid = (String) SPUtils.get(getContext(), "huajiauid", "");
        // TreeMap keeps the keys sorted, so the signature input order is fixed: source, status,
        // uid.
        TreeMap<String, String> map = new TreeMap<String, String>();
        map.put("uid", uid);
        map.put("status", status);
        map.put("source", "android");
        // The signature string built from the sorted map and the token is MD5-hashed and
        // uppercased, then passed as the last call argument.
        String sub = EncryptionHuajia.creatSign(map, tok).toString();
        String md5str = Md5.getMD5Str(sub).toUpperCase();

        Call<MyFriendBean> call = apiServer.myFriend(uid, status,
                "android", tok, md5str);
        // Retrofit runs the call asynchronously and delivers the callbacks on the Android main
        // thread, so the list and views can be touched there.
        call.enqueue(new Callback<MyFriendBean>() {
            @Override
            public void onResponse(Call<MyFriendBean> call, Response<MyFriendBean> response) {
                MyFriendBean bean = response.body();
                if (bean != null) {
                    // Any code other than "1" shows the server's error message and leaves beanlist
                    // unchanged, although the adapter is still notified.
                    if (bean.getCode().equals("1")) {//成功
                        if (beanlist.size() != 0) {
                            // Clearing before addAll makes each response replace the list rather
                            // than append to it.
                            beanlist.clear();
                        }
                        beanlist.addAll(bean.getUser());
                        putDataToDb(bean.getUser());
                    } else {
                        Toast.makeText(getContext(), bean.getErrormsg(), Toast.LENGTH_SHORT).show();
                    }
                    adapter.notifyDataSetChanged();
                }
                // Runs even when the body is null, so the refresh spinner never stays on.
                mRefresh.setRefreshing(false);
            }

            @Override
            public void onFailure(Call<MyFriendBean> call, Throwable t) {
                Toast.makeText(getContext(), R.string.url_error, Toast.LENGTH_SHORT).show();
                mRefresh.setRefreshing(false);
            }
        });
    }

    /**
     * The queryAll result is only checked for null. If it is null, every friend is saved without a
     * lookup. Otherwise each friend is looked up by fuid: unknown friends are saved, and known
     * ones are updated only when their avatar is non-empty, so a known friend with an empty avatar
     * keeps the old nickname too.
     */
    public void putDataToDb(List<MyFriendBean.UserBean> dataList) {
        List<HchatUserBean> userlist = DatabaseUtils.getHelper().queryAll(HchatUserBean.class);
        if (userlist != null) {
            for (int i = 0; i < dataList.size(); i++) {
                if (!DatabaseUtils.getHelper().find(HchatUserBean.class, dataList.get(i).getFuid())) {
                    HchatUserBean user = new HchatUserBean(dataList.get(i).getFuid(), dataList.get(i).getNickname(),
                            dataList.get(i).getAvator());
                    DatabaseUtils.getHelper().save(user);
                } else {
                    if (!StringUtil.isEmpty(dataList.get(i).getAvator())) {
                        //修改数据
                        DatabaseUtils.getHelper().updataImadb(HchatUserBean.class, dataList.get(i).getAvator(),
                                dataList.get(i).getFuid(), dataList.get(i).getNickname());
                    }
                }
            }
        } else {
            for (int i = 0; i < dataList.size(); i++) {
                HchatUserBean user = new HchatUserBean(dataList.get(i).getFuid(), dataList.get(i).getNickname(),
                        dataList.get(i).getAvator());
                DatabaseUtils.getHelper().save(user);
            }
        }
    }
}
