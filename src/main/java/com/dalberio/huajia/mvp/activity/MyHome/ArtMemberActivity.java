/*
 * Lists a group chat's members in a five-column grid and lets the current user leave the group.
 * onCreate reads group_id and grade from the launching intent and binds the adapter to the
 * dataList and groupname lists. It then enqueues a signed member fetch through
 * CollegeApi.getGroupMem and installs the click handlers. Tapping a member opens
 * MyMaterialActivity for that member's uid. The quit action, unless grade is "101", sends
 * ArtEnsembleApi.quit straight away and closes the screen when the server answers code "1".
 */
package com.dalberio.huajia.mvp.activity.MyHome;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Toast;

import butterknife.BindView;

import com.dalberio.huajia.R;
import com.dalberio.huajia.adapter.artensemble.GroupMemberAdapter;
import com.dalberio.huajia.api.ArtEnsembleApi;
import com.dalberio.huajia.api.CollegeApi;
import com.dalberio.huajia.base.BaseActivity;
import com.dalberio.huajia.mvp.model.GetTookenBean;
import com.dalberio.huajia.mvp.model.college.GroupMemberBean;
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

public class ArtMemberActivity extends BaseActivity {

    @BindView(R.id.recycler)
    RecyclerView mRecycleView;
    private GroupMemberAdapter adapter;
    /**
     * Filled in place by the member-list response. The item click handler uses the clicked adapter
     * position as an index into it.
     */
    List<GroupMemberBean.DataBean>dataList;
    /**
     * The view type the adapter reports for an item that takes a whole grid row instead of one
     * cell.
     */
    private static final int ITEM_TYPE_BOTTOM_PLUS = 0x00000001;
    /**
     * After a successful fetch it gets two entries, in this order: the group's nickname, then the
     * getNum value.
     */
    List<String>groupname=new ArrayList<>();
    private String group_id;
    private String grade;
    @BindView(R.id.view_loading)
    RotateLoading viewLoading;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_member);
        initToolBar("群聊信息");
        group_id = getIntent().getStringExtra("group_id");
        grade = getIntent().getStringExtra("grade");
        initadapter();
        initdata();
        initLinsinter();
    }
    private void initLinsinter() {
        adapter.setOnItemClickListener(new GroupMemberAdapter.MyItemClickListener() {
            @Override
            public void onItemClick(View view, int postion) {
                Intent intent=new Intent(ArtMemberActivity.this, MyMaterialActivity.class);
                intent.putExtra("huajiauid",dataList.get(postion).getUid());
                intent.putExtra("type","1");
                startActivity(intent);
            }

            @Override
            public void onDeleteClick(View view, int position) {
                // Grade "101" is refused locally with a toast and no request is sent. Any other
                // grade quits at once, with no confirmation step.
                if (grade.equals("101")){
                    Toast.makeText(ArtMemberActivity.this, "群主不能退群", Toast.LENGTH_SHORT).show();
                }else {
                    onDelete();
                }

            }

            @Override
            public void onToDelete(View view, int position) {

            }
        });

    }
    private void initadapter() {
        dataList = new ArrayList<>();
        final GridLayoutManager manager=new GridLayoutManager(this,5);
        mRecycleView.setLayoutManager(manager);
        adapter=new GroupMemberAdapter(this,dataList,groupname);
        // The grid has five spans per row. An item of type ITEM_TYPE_BOTTOM_PLUS gets all 5 spans
        // and sits alone on its row; every other item takes 1 span, giving five members per row.
        manager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                int viewType = adapter.getItemViewType(position);
                return viewType == ITEM_TYPE_BOTTOM_PLUS ? manager.getSpanCount() : 1;
            }
        });
        mRecycleView.setAdapter(adapter);



    }
    private void initdata() {
        Retrofit retrofit = EncryptionHuajia.getRetrofit();
        final CollegeApi apiServer = retrofit.create(CollegeApi.class);
        String tok = (String) SPUtils.get(ArtMemberActivity.this, "ticketid", "");
        // The TreeMap keeps the signed keys sorted: group_id, pageCurrent, pageSize, source ('C'
        // sorts before 'S'). The empty paging strings are signed here and also passed as the
        // matching arguments to getGroupMem, so the signed and sent values are the same.
        TreeMap<String,String> map = new TreeMap<>();
        map.put("group_id", group_id);
        map.put("source", "android");
        map.put("pageCurrent", "");
        map.put("pageSize", "");
        String sub = EncryptionHuajia.creatSign(map, tok).toString();
        String md5str = Md5.getMD5Str(sub).toUpperCase();
        Call<GroupMemberBean>call=apiServer.getGroupMem(group_id,"","","android",tok,md5str);
        call.enqueue(new Callback<GroupMemberBean>() {
            @Override
            public void onResponse(Call<GroupMemberBean> call, Response<GroupMemberBean> response) {
                GroupMemberBean databean = response.body();
                if(databean!=null){
                    // Code "1" means success: members are appended, and the nickname and then the
                    // getNum value go into groupname. Any other code shows the server's error
                    // message. The adapter is refreshed in both cases, but not when the body is
                    // null.
                    if (databean.getCode()!= null && databean.getCode().equals("1")){
                        dataList.addAll(databean.getData());
                        groupname.add(databean.getNickname());
                        groupname.add(databean.getNum());
                    }else {
                        toastShow(databean.getErrormsg());
                    }
                    adapter.notifyDataSetChanged();
                }
            }

            @Override
            public void onFailure(Call<GroupMemberBean> call, Throwable t) {
                toastShow(R.string.url_error);
            }
        });
    }

    void onDelete(){
        Retrofit retrofit = EncryptionHuajia.getRetrofit();
        final ArtEnsembleApi apiServer = retrofit.create(ArtEnsembleApi.class);
        String tok = (String) SPUtils.get(ArtMemberActivity.this, "ticketid", "");
        // The current user's uid is read from stored preferences, defaulting to an empty string.
        // It is signed with group_id and source, sorted as group_id, source, uid.
        String uid=(String)SPUtils.get(ArtMemberActivity.this,"huajiauid","");
        TreeMap<String,String> map = new TreeMap<>();
        map.put("group_id", group_id);
        map.put("source", "android");
        map.put("uid",uid);
        String sub = EncryptionHuajia.creatSign(map,tok).toString();
        String md5str = Md5.getMD5Str(sub).toUpperCase();
        Call<GetTookenBean> call=apiServer.quit(group_id,uid,"android",tok,md5str);
        call.enqueue(new Callback<GetTookenBean>() {
            @Override
            public void onResponse(Call<GetTookenBean> call, Response<GetTookenBean> response) {
                GetTookenBean databean=response.body();
                if(databean==null){
                    toastShow(R.string.url_error);
                    return;
                }
                // Only code "1" counts as a successful quit and closes this screen. Otherwise the
                // server's error message is shown and the screen stays open.
                if(databean.getCode().equals("1")){
                    toastShow("退出成功");
                    finish();
                }else {
                    Toast.makeText(ArtMemberActivity.this, databean.getErrormsg(), Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailure(Call<GetTookenBean> call, Throwable t) {
                toastShow(R.string.url_error);
            }
        });
    }
}
