/*
 * Edits the user's gender with two radio buttons. The "sex" extra chooses which button starts
 * checked, and the save button maps the checked button to "1" or "2" and sends it in a signed
 * editSex request. The screen closes on code "1"; on any other code it shows the server's error
 * message.
 */
package com.dalberio.huajia.mvp.activity.privatism;

import android.os.Bundle;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;

import com.dalberio.huajia.R;
import com.dalberio.huajia.api.MyHomeApi;
import com.dalberio.huajia.base.BaseActivity;
import com.dalberio.huajia.mvp.model.GetTookenBean;
import com.dalberio.huajia.utils.EncryptionHuajia;
import com.dalberio.huajia.utils.Md5;
import com.dalberio.huajia.utils.SPUtils;

import java.util.TreeMap;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;

public class EdiSexActivity extends BaseActivity {
    @BindView(R.id.rb_man)
    RadioButton rb_man;
    @BindView(R.id.rb_woman)
    RadioButton rb_woman;
    @BindView(R.id.rl_toolba)
    RelativeLayout rl_toolbar;
    private TextView tv_right;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_edi_sex);
        tv_right=    setBarAnd(rl_toolbar,"性别","保存",0);

        initdata();
        initLisinter();
    }

    private void initLisinter() {
        tv_right.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The man button sends "1"; any other state sends "2", including the case where
                // neither button is checked.
                if (rb_man.isChecked()){
                    setSex("1");
                }else {
                    setSex("2");
                }
            }
        });
    }

    private void initdata() {
        // A missing extra defaults to false, so the man button starts checked; true checks the
        // woman button.
        boolean sex = getIntent().getBooleanExtra("sex",false);
        if(sex){
            rb_woman.setChecked(true);
        }else {
            rb_man.setChecked(true);
        }

    }

    public void setSex(String text) {
        Retrofit retrofit = EncryptionHuajia.getRetrofit();
        MyHomeApi apiServer = retrofit.create(MyHomeApi.class);
        // The sorted keys are gender, source and uid, signed with the stored ticket as on the
        // other edit screens.
        TreeMap<String, String> map = new TreeMap<String, String>();
        String tok = (String) SPUtils.get(EdiSexActivity.this, "ticketid", "");
        String uid = (String)SPUtils.get(EdiSexActivity.this, "huajiauid", "");
        map.put("uid", uid);            //  用户id
        map.put("source", "android");   // 手机系统
        map.put("gender", text);       // 性别
        String sub = EncryptionHuajia.creatSign(map, tok).toString();
        String md5str = Md5.getMD5Str(sub).toUpperCase();
        Call<GetTookenBean> call = apiServer.editSex(uid,text,"android", tok, md5str);

        call.enqueue(new Callback<GetTookenBean>() {
            @Override
            public void onResponse(Call<GetTookenBean> call, Response<GetTookenBean> response) {
                // A null body, as Retrofit gives for a non-2xx reply, leaves the screen open
                // without any message.
                GetTookenBean databean = response.body();
                if (databean!=null){
                    if (databean.getCode()!=null && databean.getCode().equals("1")){
                        Toast.makeText(EdiSexActivity.this,"修改成功",Toast.LENGTH_SHORT).show();
                        finish();
                    }else {
                        toastShow(response.body().getErrormsg());
                    }
                }
            }

            @Override
            public void onFailure(Call<GetTookenBean> call, Throwable t) {
                toastShow(R.string.url_error);
            }
        });

    }

}
