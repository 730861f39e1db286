/*
 * Lets the user edit one text profile field (nickname, real name or address) and saves it to the
 * server. onCreate reads the "type" extra, which both labels the toolbar and decides, in
 * initLisinter, which save method the toolbar's "保存" button calls; the "title" extra pre-fills the
 * text box. Each save method signs its parameters with the stored ticket and uid and sends them
 * through Retrofit asynchronously. The screen closes only when the server answers with code "1".
 */
package com.dalberio.huajia.mvp.activity.privatism;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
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
import com.dalberio.huajia.utils.daily.StringUtil;

import java.util.TreeMap;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;

/**
 * Description:昵称编辑界面,地址编辑界面,姓名编辑界面
 */

public class EdiTextActivity extends BaseActivity {

    @BindView(R.id.rl_toolba)
    RelativeLayout rl_toolbar;
    @BindView(R.id.edi_text)
    EditText edi_text;
    private TextView tv_right;
    /**
     * Toolbar label from the "type" extra. It is also the switch key in initLisinter, so it must
     * match one of the three labels exactly for Save to do anything.
     */
    String top;
    String title;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_edi_text);
        top = getIntent().getStringExtra("type");
        if (top!=null){
            // setBarAnd returns the right-hand toolbar text view, which becomes the Save button
            // that initLisinter wires up.
            tv_right = setBarAnd(rl_toolbar, top, "保存",0);
        }
        title = getIntent().getStringExtra("title");
        if (title!=null){
            edi_text.setText(title);
            // Moves the cursor to the end of the pre-filled text so typing continues after the
            // current value.
            edi_text.setSelection(edi_text.getText().length());
        }
        // Must run after tv_right is assigned above, since each case attaches its listener to it.
        initLisinter();
    }

    private void initLisinter() {
        // A type other than 昵称, 姓名 or 地址 matches no case, so no listener is attached and tapping
        // Save does nothing.
        switch (top){
            case "昵称":
                tv_right.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        String text = edi_text.getText().toString();
                        // Input that StringUtil.isEmpty rejects gets a toast, and no request is
                        // sent.
                        if (!StringUtil.isEmpty(text)){
                            setNickName(text);
                        }else {
                            Toast.makeText(EdiTextActivity.this, "内容不能为空",Toast.LENGTH_SHORT).show();
                        }

                    }
                });
                break;
            case "姓名":
                tv_right.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        String text = edi_text.getText().toString();
                        if (!StringUtil.isEmpty(text)){
                            setUserName(text);
                        }else {
                            Toast.makeText(EdiTextActivity.this, "内容不能为空",Toast.LENGTH_SHORT).show();
                        }

                    }
                });
                break;

            case "地址":
                tv_right.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        String text = edi_text.getText().toString();
                        if (!StringUtil.isEmpty(text)){
                            setAreaname(text);
                        }else {
                            Toast.makeText(EdiTextActivity.this, "内容不能为空",Toast.LENGTH_SHORT).show();
                        }

                    }
                });
                break;
        }

    }

    /**
     * Saves the nickname. The signed parameter set is uid, source and nickname; because TreeMap
     * sorts its keys, creatSign receives them as nickname, source, uid whatever the insertion
     * order. The uppercase MD5 of creatSign's result goes to editNickname together with the ticket
     * and the plain values.
     */
    public void setNickName(String text) {
        Retrofit retrofit = EncryptionHuajia.getRetrofit();
        MyHomeApi apiServer = retrofit.create(MyHomeApi.class);
        TreeMap<String, String > map = new TreeMap<>();
        // Ticket and uid are read through SPUtils and default to empty strings when nothing is
        // stored.
        String tok = (String) SPUtils.get(this, "ticketid", "");
        String uid = (String) SPUtils.get(this, "huajiauid", "");
        map.put("uid",uid);
        map.put("source","android");
        map.put("nickname",text);
        String sub = EncryptionHuajia.creatSign(map, tok).toString();
        String md5str = Md5.getMD5Str(sub).toUpperCase();
        Call<GetTookenBean> call = apiServer.editNickname(uid,text,"android",tok,md5str);
        // enqueue runs the call off the main thread, and Retrofit's Android setup delivers the
        // callbacks back on it, so the toasts and finish are called directly.
        call.enqueue(new Callback<GetTookenBean>() {
            @Override
            public void onResponse(Call<GetTookenBean> call, Response<GetTookenBean> response) {
                GetTookenBean databean = response.body();
                // A null body, such as an HTTP error status with no parseable body, produces no
                // message at all.
                if (databean != null) {
                    if (databean.getCode() != null && databean.getCode().equals("1")) {
                        Toast.makeText(EdiTextActivity.this, "修改成功",Toast.LENGTH_SHORT).show();
                        // Closing returns to the caller; MoreMessageActivity refetches in
                        // onRestart, which is how the new value appears there.
                        finish();
                    } else {
                        toastShow(response.body().getErrormsg());
                    }
                }
            }

            @Override
            public void onFailure(Call<GetTookenBean> call, Throwable t) {
                // Transport or conversion failures land here and show the generic url_error
                // string.
                toastShow(R.string.url_error);
            }
        });
    }

    /**
     * Same flow as setNickName, but the signed key is username, so the sorted order is source,
     * uid, username, and the request goes to editUsername.
     */
    public void setUserName(String text) {
        Retrofit retrofit = EncryptionHuajia.getRetrofit();
        MyHomeApi apiServer = retrofit.create(MyHomeApi.class);
        TreeMap<String, String > map = new TreeMap<>();
        String tok = (String) SPUtils.get(this, "ticketid", "");
        String uid = (String) SPUtils.get(this, "huajiauid", "");
        map.put("uid",uid);
        map.put("source","android");
        map.put("username",text);
        String sub = EncryptionHuajia.creatSign(map, tok).toString();
        String md5str = Md5.getMD5Str(sub).toUpperCase();
        Call<GetTookenBean> call = apiServer.editUsername(uid,text,"android",tok,md5str);
        call.enqueue(new Callback<GetTookenBean>() {
            @Override
            public void onResponse(Call<GetTookenBean> call, Response<GetTookenBean> response) {
                GetTookenBean databean = response.body();
                if (databean != null) {
                    if (databean.getCode() != null && databean.getCode().equals("1")) {
                        Toast.makeText(EdiTextActivity.this, "修改成功",Toast.LENGTH_SHORT).show();
                        finish();
                    } else {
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

    /**
     * Same flow again with the key areaname, sorted as areaname, source, uid, and sent to
     * editAreaname.
     */
    public void setAreaname(String text) {
        Retrofit retrofit = EncryptionHuajia.getRetrofit();
        MyHomeApi apiServer = retrofit.create(MyHomeApi.class);
        TreeMap<String, String > map = new TreeMap<>();
        String tok = (String) SPUtils.get(this, "ticketid", "");
        String uid = (String) SPUtils.get(this, "huajiauid", "");
        map.put("uid",uid);
        map.put("source","android");
        map.put("areaname",text);
        String sub = EncryptionHuajia.creatSign(map, tok).toString();
        String md5str = Md5.getMD5Str(sub).toUpperCase();
        Call<GetTookenBean> call = apiServer.editAreaname(uid,text,"android",tok,md5str);
        call.enqueue(new Callback<GetTookenBean>() {
            @Override
            public void onResponse(Call<GetTookenBean> call, Response<GetTookenBean> response) {
                GetTookenBean databean = response.body();
                if (databean != null) {
                    if (databean.getCode() != null && databean.getCode().equals("1")) {
                        Toast.makeText(EdiTextActivity.this, "修改成功",Toast.LENGTH_SHORT).show();
                        finish();
                    } else {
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
