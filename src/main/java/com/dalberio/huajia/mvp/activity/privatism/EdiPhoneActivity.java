/*
 * Changes the user's phone number after SMS verification. The "get code" view first checks the
 * number's format, asks for a code and starts a countdown on itself. The save button then sends
 * the phone number and the code the user typed in a signed editPhone request, and the screen
 * closes when the server returns code "1".
 */
package com.dalberio.huajia.mvp.activity.privatism;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.dalberio.huajia.R;
import com.dalberio.huajia.api.MyHomeApi;
import com.dalberio.huajia.base.BaseActivity;
import com.dalberio.huajia.mvp.model.GetTookenBean;
import com.dalberio.huajia.utils.AvailableUtils;
import com.dalberio.huajia.utils.EncryptionHuajia;
import com.dalberio.huajia.utils.Md5;
import com.dalberio.huajia.utils.SPUtils;
import com.dalberio.huajia.utils.daily.StringUtil;

import java.util.TreeMap;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;

public class EdiPhoneActivity extends BaseActivity {

    @BindView(R.id.rl_toolba)
    RelativeLayout rl_toolbar;
    @BindView(R.id.edi_phone)
    EditText edi_phone;
    @BindView(R.id.edi_code)
    EditText edi_code;
    @BindView(R.id.tv_getcode)
    TextView tv_getcode;
    private TextView tv_right;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_edi_phone);
        // The title is fixed here, unlike the area and birthday screens, which take it from an
        // extra.
        tv_right=    setBarAnd(rl_toolbar,"手机号码","保存",0);
        initdata();
        initLisinter();
    }

    private void initLisinter() {
        tv_right.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String phone = edi_phone.getText().toString();
                String code = edi_code.getText().toString();
                // If either field is empty, nothing happens and no message is shown.
                if(!StringUtil.isEmpty(phone)&&!StringUtil.isEmpty(code)){
                    setPhone(phone,code);
                }
            }
        });
    }

    private void initdata() {
       String phone = getIntent().getStringExtra("phone");
       if(phone!=null){
           edi_phone.setText(phone);
           // Moves the cursor to the end of the prefilled number so that typing continues after
           // it.
           edi_phone.setSelection(edi_phone.getText().length());
       }
    }

    @OnClick(R.id.tv_getcode)
    void getCode() {
        String phone = edi_phone.getText().toString();
        // Only a number that passes the format check gets a code request and a countdown;
        // otherwise a toast is shown.
        if (AvailableUtils.isPhoneLegal(phone)) {
            /**
             * 发送验证码
             */
            AvailableUtils.getCode(phone,this);
            /**
             * 执行验证码倒计时
             */
            AvailableUtils.startCountdown(tv_getcode);
        } else {
            toastShow("手机号不合规范");
        }
    }


    public void setPhone(String phone, String code) {
        Retrofit retrofit = EncryptionHuajia.getRetrofit();
        MyHomeApi apiServer = retrofit.create(MyHomeApi.class);
        // The sorted keys are phone, smscode, source and uid. The code typed by the user is both
        // signed and sent as a field.
        TreeMap<String, String> map = new TreeMap<String, String>();
        String tok = (String) SPUtils.get(EdiPhoneActivity.this, "ticketid", "");
        String uid = (String)SPUtils.get(EdiPhoneActivity.this, "huajiauid", "");
        map.put("uid", uid);            //  用户id
        map.put("source", "android");   // 手机系统
        map.put("phone", phone);       // 手机号码
        map.put("smscode", code);
        String sub = EncryptionHuajia.creatSign(map, tok).toString();
        String md5str = Md5.getMD5Str(sub).toUpperCase();
        Call<GetTookenBean> call = apiServer.editPhone(uid,phone,code,"android", tok, md5str);

        call.enqueue(new Callback<GetTookenBean>() {
            @Override
            public void onResponse(Call<GetTookenBean> call, Response<GetTookenBean> response) {
                GetTookenBean databean = response.body();
                if (databean!=null){
                    if (databean.getCode()!=null && databean.getCode().equals("1")){
                        // Success closes the screen; any other code shows the server's error text,
                        // and a null body shows nothing.
                        toastShow("修改成功");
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
