/*
 * Shows the user's chat groups for either the artist side or the college side, chosen by the
 * "type" extra, and opens a group chat when a row is tapped. onCreate builds the adapter over
 * groupList and then starts a signed Retrofit request; the reply replaces groupList, copies each
 * group into the local user table and refreshes the list. Pull-to-refresh and onRestart run the
 * same loader again. A tap starts a member request for that group, whose reply saves the members
 * locally, and opens ChatActivity right away.
 */
package com.dalberio.huajia.mvp.activity.artensemble;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.dalberio.huajia.R;
import com.dalberio.huajia.adapter.myhome.GroupChatAdapter;
import com.dalberio.huajia.api.CollegeApi;
import com.dalberio.huajia.base.BaseActivity;
import com.dalberio.huajia.mvp.activity.MyHome.ChatActivity;
import com.dalberio.huajia.mvp.model.college.GroupMemberBean;
import com.dalberio.huajia.mvp.model.college.HchatGroupBean;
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

public class GroupChatActivity extends BaseActivity {

    @BindView(R.id.view_loading)
    RotateLoading           viewLoading;
    @BindView(R.id.recycler)
    RecyclerView            mRecyclerView;
    @BindView(R.id.srl_fresh)
    SwipeRefreshLayout      mRefresh;
    @BindView(R.id.rl_toolba)
    RelativeLayout          rl_toolbar;
    private LinearLayoutManager     manager;
    /**
     * "art" selects the artist endpoints and any other value selects the college ones; it is read
     * once from the intent and passed on to ChatActivity under the same key.
     */
    private String                  Type;
    private GroupChatAdapter        adapter;
    /**
     * Rows shown by the adapter; each successful group reply clears and refills this one instance,
     * and it is reassigned only in initadapter.
     */
    List<HchatGroupBean.ActBean>    groupList;
    /**
     * Member rows from each successful member reply are appended here, and the whole list is then
     * written to the local user table.
     */
    List<GroupMemberBean.DataBean> dataList = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_group_chat);
        ButterKnife.bind(this);
        setBarAnd(rl_toolbar, "群组", "", 0);
        Type = getIntent().getStringExtra("type");
        // The adapter and groupList must exist before the first load and before initLisinter,
        // since the response callbacks and the click listener both dereference them.
        initadapter();
        // Picks the first load by the same test that the refresh listener and onRestart use.
        if (Type.equals("art")) {
            initArtdata();
        } else {
            iniCollegedata();
        }

        initLisinter();
    }




    private void initLisinter() {

        // The spinner started by the pull is stopped in the loader's callbacks, not here.
        mRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                if (Type.equals("art")) {
                    initArtdata();
                } else {
                    iniCollegedata();
                }

            }
        });

        adapter.setOnItemClickListener(new GroupChatAdapter.MyItemClickListener() {
            @Override
            public void onItemClick(View view, int postion) {
                // The position indexes groupList, the list the adapter was built on, so it matches
                // the tapped row.
                String groupId = groupList.get(postion).getGroup_id();
                // The member request runs asynchronously, so ChatActivity is started before its
                // members reach the local table.
                if (Type.equals("art")) {
                    initArtMember(groupId);
                } else {
                    initCmember(groupId);
                }
                Intent intent = new Intent(GroupChatActivity.this, ChatActivity.class);
                intent.putExtra("chatType",  2);
                // The group id travels under the "userId" key, together with the group's name and
                // grade.
                intent.putExtra("userId", groupId);
                intent.putExtra("type", Type);
                intent.putExtra("nickname", groupList.get(postion).getGroup_name());
                intent.putExtra("artgrad", groupList.get(postion).getGrade());
                startActivity(intent);
            }

            @Override
            public void onImageClick(View view, int position) {

            }
        });


    }

    /**
     * Fetches the members of one group from the artist endpoint. The TreeMap sorts its keys, so
     * the signature sees group_id, pageCurrent, pageSize, source in that order. The empty paging
     * values are signed and also sent as empty strings, so the signed parameters match the
     * request.
     */
    private void initArtMember(String group_id) {
        Retrofit retrofit = EncryptionHuajia.getRetrofit();
        CollegeApi apiServer = retrofit.create(CollegeApi.class);
        // Stored login ticket, "" when none is saved; it is both signed and sent with the request.
        String tok = (String) SPUtils.get(this, "ticketid", "");
        TreeMap<String, String> map = new TreeMap<>();
        map.put("group_id", group_id);
        map.put("source", "android");
        map.put("pageCurrent", "");
        map.put("pageSize", "");
        String sub = EncryptionHuajia.creatSign(map, tok).toString();
        // The uppercased MD5 of the signature string goes out as the request's last argument.
        String md5str = Md5.getMD5Str(sub).toUpperCase();
        Call<GroupMemberBean> call = apiServer.getGroupMem(group_id, "", "", "android", tok, md5str);
        call.enqueue(new Callback<GroupMemberBean>() {
            @Override
            public void onResponse(Call<GroupMemberBean> call, Response<GroupMemberBean> response) {
                GroupMemberBean databean = response.body();
                if (databean != null) {
                    // Code "1" is the success branch; any other code shows the server's errormsg.
                    // A reply with no body shows nothing.
                    if (databean.getCode().equals("1")) {
                        dataList.addAll(databean.getData());
                        putDataMember(dataList);
                    } else {
                        toastShow(databean.getErrormsg());
                    }
                }
            }

            @Override
            public void onFailure(Call<GroupMemberBean> call, Throwable t) {
                toastShow(R.string.url_error);
            }
        });

    }




    /**
     * Same as initArtMember, with an identical signature, but against the college member endpoint.
     */
    private void initCmember(String group_id) {
        Retrofit retrofit = EncryptionHuajia.getRetrofit();
        CollegeApi apiServer = retrofit.create(CollegeApi.class);
        String tok = (String) SPUtils.get(this, "ticketid", "");
        TreeMap<String, String> map = new TreeMap<>();
        map.put("group_id", group_id);
        map.put("source", "android");
        map.put("pageCurrent", "");
        map.put("pageSize", "");
        String sub = EncryptionHuajia.creatSign(map, tok).toString();
        String md5str = Md5.getMD5Str(sub).toUpperCase();
        Call<GroupMemberBean> call = apiServer.getCollegeGroupMem(group_id, "", "", "android", tok, md5str);
        call.enqueue(new Callback<GroupMemberBean>() {
            @Override
            public void onResponse(Call<GroupMemberBean> call, Response<GroupMemberBean> response) {
                GroupMemberBean databean = response.body();
                if (databean != null) {
                    if (databean.getCode().equals("1")) {
                        dataList.addAll(databean.getData());
                        putDataMember(dataList);
                    } else {
                        toastShow(databean.getErrormsg());
                    }
                }
            }

            @Override
            public void onFailure(Call<GroupMemberBean> call, Throwable t) {
                toastShow(R.string.url_error);
            }
        });

    }

    /**
     * Loads the user's groups from the artist endpoint. The request is keyed by the stored uid and
     * aid, and signed over aid, source and uid in sorted key order.
     */
    private void initArtdata() {
        Retrofit retrofit = EncryptionHuajia.getRetrofit();
        CollegeApi apiServer = retrofit.create(CollegeApi.class);
        String tok = (String) SPUtils.get(this, "ticketid", "");
        String uid = (String) SPUtils.get(this, "huajiauid", "");
        String aid = (String) SPUtils.get(this, "artaid", "");
        TreeMap<String, String> map = new TreeMap<>();
        map.put("uid", uid);
        map.put("aid", aid);
        map.put("source", "android");
        String sub = EncryptionHuajia.creatSign(map, tok).toString();
        String md5str = Md5.getMD5Str(sub).toUpperCase();
        Call<HchatGroupBean> call = apiServer.getHxGroupId(uid, aid, "android", tok, md5str);
        call.enqueue(new Callback<HchatGroupBean>() {
            @Override
            public void onResponse(Call<HchatGroupBean> call, Response<HchatGroupBean> response) {
                HchatGroupBean bean = response.body();
                if (bean != null) {
                    if (bean.getCode().equals("1")) {
                        // A successful reply replaces the list instead of adding to it, so a
                        // refresh or onRestart never shows a row twice.
                        if (groupList.size() != 0) {
                            groupList.clear();
                        }
                        // Groups under artists come first, then those under act. For example, 2
                        // artists and 3 act entries give 5 rows with the artist groups at
                        // positions 0 and 1. A null or empty part adds nothing.
                        if (bean.getArtists() != null && bean.getArtists().size() != 0) {
                            groupList.addAll(bean.getArtists());
                        }
                        if (bean.getAct() != null && bean.getAct().size() != 0) {
                            groupList.addAll(bean.getAct());
                        }

                        // Groups are saved locally before the redraw, so the group name and image
                        // can be looked up by group id.
                        putDataToDb(groupList);
                        adapter.notifyDataSetChanged();
                    } else {
                        toastShow(bean.getErrormsg());
                    }
                }
                // The refresh spinner is stopped whether the code was "1" or an error message,
                // when no body arrived, and on failure.
                mRefresh.setRefreshing(false);
            }

            @Override
            public void onFailure(Call<HchatGroupBean> call, Throwable t) {
                toastShow(R.string.url_error);
                mRefresh.setRefreshing(false);
            }
        });
    }

    /**
     * College counterpart of initArtdata, keyed by the stored college id under "cid" and calling
     * the college group endpoint. The reply is handled the same way.
     */
    private void iniCollegedata() {
        Retrofit retrofit = EncryptionHuajia.getRetrofit();
        CollegeApi apiServer = retrofit.create(CollegeApi.class);
        String tok = (String) SPUtils.get(this, "ticketid", "");
        String uid = (String) SPUtils.get(this, "huajiauid", "");
        String cid = (String) SPUtils.get(this, "collegeid", "");
        TreeMap<String, String> map = new TreeMap<>();
        map.put("uid", uid);
        map.put("cid", cid);
        map.put("source", "android");
        String sub = EncryptionHuajia.creatSign(map, tok).toString();
        String md5str = Md5.getMD5Str(sub).toUpperCase();
        Call<HchatGroupBean> call = apiServer.getCHxGroupId(uid, cid, "android", tok, md5str);
        call.enqueue(new Callback<HchatGroupBean>() {
            @Override
            public void onResponse(Call<HchatGroupBean> call, Response<HchatGroupBean> response) {
                HchatGroupBean bean = response.body();
                if (bean != null) {
                    if (bean.getCode().equals("1")) {
                        if (groupList.size() != 0) {
                            groupList.clear();
                        }
                        if (bean.getArtists()!=null&&bean.getArtists().size()>0) {
                            groupList.addAll(bean.getArtists());
                        }
                        if (bean.getAct()!=null&&bean.getAct().size()>0) {
                            groupList.addAll(bean.getAct());
                        }
                        putDataToDb(groupList);
                        adapter.notifyDataSetChanged();
                    } else {
                        toastShow(bean.getErrormsg());
                    }
                }
                mRefresh.setRefreshing(false);
            }

            @Override
            public void onFailure(Call<HchatGroupBean> call, Throwable t) {
                toastShow(R.string.url_error);
                mRefresh.setRefreshing(false);
            }
        });
    }

    /**
     * Saves each member as a local user keyed by uid. A missing uid gets a new row; an existing
     * one is updated only when both avatar and nickname are non-empty. For example, a member whose
     * avatar is empty leaves its stored row untouched.
     */
    public void putDataMember(List<GroupMemberBean.DataBean> dataList) {
        List<HchatUserBean> userlist = DatabaseUtils.getHelper().queryAll(HchatUserBean.class);

        // When queryAll returns null, every member is saved without the per-uid lookup.
        if (userlist != null) {
            for (int i = 0; i < dataList.size(); i++) {
                if (!DatabaseUtils.getHelper().find(HchatUserBean.class, dataList.get(i).getUid())) {
                    HchatUserBean user = new HchatUserBean(dataList.get(i)
                            .getUid(), dataList.get(i).getNickname(), dataList.get(i).getAvator());
                    DatabaseUtils.getHelper().save(user);
                } else {
                    if (!StringUtil.isEmpty(dataList.get(i).getAvator())&&!StringUtil.isEmpty(dataList.get(i).getNickname())) {
                        DatabaseUtils.getHelper().updataImadb(HchatUserBean.class, dataList.get(i).getAvator(), dataList.get(i).getNickname(), dataList.get(i)
                                .getUid());
                    }
                }
            }
        } else {
            for (int i = 0; i < dataList.size(); i++) {
                HchatUserBean user = new HchatUserBean(dataList.get(i)
                        .getUid(), dataList.get(i).getNickname(), dataList.get(i).getAvator());
                DatabaseUtils.getHelper().save(user);
            }
        }
    }

    /**
     * Stores each group as a local user row keyed by group_id, with the group name and image. An
     * unknown id is saved, and a known id is updated only when the reply carries a non-empty
     * image.
     */
    public void putDataToDb(List<HchatGroupBean.ActBean> dataList) {
        List<HchatUserBean> userlist = DatabaseUtils.getHelper().queryAll(HchatUserBean.class);
        if (userlist != null) {
            for (int i = 0; i < dataList.size(); i++) {
                if (!DatabaseUtils.getHelper().find(HchatUserBean.class, dataList.get(i).getGroup_id())) {
                    HchatUserBean user = new HchatUserBean(dataList.get(i)
                            .getGroup_id(), dataList.get(i).getGroup_name(), dataList.get(i).getImage());
                    DatabaseUtils.getHelper().save(user);
                } else {
                    if (!StringUtil.isEmpty(dataList.get(i).getImage())) {
                        DatabaseUtils.getHelper().updataImadb(HchatUserBean.class, dataList.get(i).getImage(), dataList.get(i)
                                .getGroup_id(), dataList.get(i).getGroup_name());
                    }
                }
            }
        } else {
            // Same null branch as in putDataMember: every group is saved without a lookup.
            for (int i = 0; i < dataList.size(); i++) {
                HchatUserBean user = new HchatUserBean(dataList.get(i)
                        .getGroup_id(), dataList.get(i).getGroup_name(), dataList.get(i).getImage());
                DatabaseUtils.getHelper().save(user);
            }
        }
    }

    /**
     * Must run before the first load and before listeners are set, because both the callbacks and
     * the click listener read groupList and adapter.
     */
    private void initadapter() {
        groupList = new ArrayList<>();
        mRecyclerView.setHasFixedSize(true);
        manager = new LinearLayoutManager(this);
        mRecyclerView.setLayoutManager(manager);
        adapter = new GroupChatAdapter(this, groupList, 1);
        mRecyclerView.setAdapter(adapter);
    }

    /**
     * onRestart runs when the user comes back to this screen from another activity, for example
     * after leaving ChatActivity, so the list is reloaded from the server each time.
     */
    @Override
    protected void onRestart() {
        super.onRestart();
        if (Type.equals("art")) {
            initArtdata();
        } else {
            iniCollegedata();
        }
    }
}
