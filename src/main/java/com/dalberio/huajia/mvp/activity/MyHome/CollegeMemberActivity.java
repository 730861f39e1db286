/*
 * Shows a group chat's members in a five-column grid and lets the current user leave the group.
 * Members are loaded with CollegeApi.getCollegeGroupMem, and leaving goes through CollegeApi.Cquit
 * after the user confirms in a dialog. onCreate reads group_id and grade from the intent, binds
 * the adapter to dataList and groupname, enqueues the signed fetch, then installs the click
 * handlers. Confirming the dialog sends the quit request and dismisses the dialog. The activity
 * finishes only when the server returns code "1".
 */
package com.dalberio.huajia.mvp.activity.MyHome;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;

import com.dalberio.huajia.R;
import com.dalberio.huajia.adapter.artensemble.GroupMemberAdapter;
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

public class CollegeMemberActivity extends BaseActivity {

    @BindView(R.id.recycler)
    RecyclerView mRecycleView;
    private GroupMemberAdapter adapter;
    /**
     * Filled in place by the member-list response. The item click handler uses the clicked adapter
     * position as an index into it to find the uid passed to MyMaterialActivity.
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
                Intent intent=new Intent(CollegeMemberActivity.this, MyMaterialActivity.class);
                intent.putExtra("huajiauid",dataList.get(postion).getUid());
                intent.putExtra("type","1");
                startActivity(intent);

            }

            @Override
            public void onDeleteClick(View view, int position) {
                // Grade "101" is refused locally with a toast. Any other grade first gets a
                // confirmation dialog, and the quit request is sent only from that dialog's
                // confirm button.
                if (grade.equals("101")){
                    Toast.makeText(CollegeMemberActivity.this, "群主不能退群", Toast.LENGTH_SHORT).show();
                }else {
                    showDIalog("确定退出群吗？");
                }

            }

            @Override
            public void onToDelete(View view, int position) {

            }
        });

    }

    /**
     * Builds a dialog from dialog_myhome and shows the given title in tv_context. Only tv_true
     * gets a handler here: it starts onDelete and then dismisses the dialog. The request keeps
     * running after the dismissal.
     */
    private void showDIalog(String title){
        final Dialog mDialog =new Dialog(this, R.style.DialogNoTitle);
        LayoutInflater inflater = getLayoutInflater();
        View dialog = inflater.inflate(R.layout.dialog_myhome, (ViewGroup) findViewById(R.id.dialog));
        mDialog.setContentView(dialog);
        mDialog.show();
        Window dialogWindow = mDialog.getWindow();
        WindowManager m= getWindowManager();
        Display d= m.getDefaultDisplay();
        // Sizes the window after show() as fractions of the display, with the int cast truncating.
        // On a 1080×1920 screen, height = (int)(1920×0.26) = 499 px and width = (int)(1080×0.68) =
        // 734 px.
        WindowManager.LayoutParams p = dialogWindow.getAttributes();
        p.height =(int)(d.getHeight()*0.26);
        p.width =(int)(d.getWidth()*0.68);
        dialogWindow.setAttributes(p);
        TextView tv_true = dialog.findViewById(R.id.tv_true);
        TextView tv_content = dialog.findViewById(R.id.tv_context);
        tv_content.setText(title);
        tv_true.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onDelete();
                mDialog.dismiss();
            }
        });
    }
    private void initadapter() {
        dataList = new ArrayList<>();
        final GridLayoutManager manager=new GridLayoutManager(this,5);
        mRecycleView.setLayoutManager(manager);
        adapter=new GroupMemberAdapter(this,dataList,groupname);
        // With five spans per row, an ITEM_TYPE_BOTTOM_PLUS item gets all 5 spans and sits alone
        // on its row. Every other item takes 1 span.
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
        String tok = (String) SPUtils.get(CollegeMemberActivity.this, "ticketid", "");
        // The TreeMap keeps the signed keys sorted: group_id, pageCurrent, pageSize, source. The
        // empty paging strings are signed here and also sent as the matching call arguments.
        TreeMap<String,String> map = new TreeMap<>();
        map.put("group_id", group_id);
        map.put("source", "android");
        map.put("pageCurrent", "");
        map.put("pageSize", "");
        String sub = EncryptionHuajia.creatSign(map, tok).toString();
        // creatSign combines the sorted map with the stored ticket id. Its string form is
        // MD5-hashed and upper-cased, and sent as the signature argument next to the ticket id
        // itself.
        String md5str = Md5.getMD5Str(sub).toUpperCase();
        Call<GroupMemberBean> call=apiServer.getCollegeGroupMem(group_id,"","","android",tok,md5str);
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
        final CollegeApi apiServer = retrofit.create(CollegeApi.class);
        String tok = (String) SPUtils.get(CollegeMemberActivity.this, "ticketid", "");
        // The current user's uid is read from stored preferences, defaulting to an empty string.
        // It is signed with group_id and source, sorted as group_id, source, uid.
        String uid=(String)SPUtils.get(CollegeMemberActivity.this,"huajiauid","");
        TreeMap<String,String> map = new TreeMap<>();
        map.put("group_id", group_id);
        map.put("source", "android");
        map.put("uid",uid);
        String sub = EncryptionHuajia.creatSign(map,tok).toString();
        String md5str = Md5.getMD5Str(sub).toUpperCase();
        Call<GetTookenBean> call=apiServer.Cquit(group_id,uid,"android",tok,md5str);
        call.enqueue(new Callback<GetTookenBean>() {
            @Override
            public void onResponse(Call<GetTookenBean> call, Response<GetTookenBean> response) {
                GetTookenBean databean=response.body();
                // A null body, for example from a response that could not be parsed, is reported
                // with the same message as a network failure.
                if(databean==null){
                    toastShow(R.string.url_error);
                    return;
                }
                // Only code "1" counts as a successful quit and finishes this screen. Otherwise
                // the server's error message is shown and the member list stays open.
                if(databean.getCode().equals("1")){
                    toastShow("退出成功");
                    finish();
                }else {
                    Toast.makeText(CollegeMemberActivity.this, databean.getErrormsg(), Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailure(Call<GetTookenBean> call, Throwable t) {
                toastShow(R.string.url_error);
            }
        });
    }



}
