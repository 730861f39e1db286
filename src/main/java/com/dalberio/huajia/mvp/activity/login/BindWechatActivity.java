/*
 * Binds a phone number to a WeChat login. The user requests an SMS code, then submits phone and
 * code, which are signed and sent to the server. If the server reports success with a uid, that
 * uid logs into the Hyphenate chat client, then the uid and a login flag are stored and the home
 * screen replaces the task. onCreate also starts an asynchronous fetch of the user agreement URL.
 * The pact link uses that URL only after the fetch has succeeded.
 */
package com.dalberio.huajia.mvp.activity.login;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.dalberio.huajia.R;
import com.dalberio.huajia.api.LoginApi;
import com.dalberio.huajia.base.BaseActivity;
import com.dalberio.huajia.mvp.activity.MyHomeActivity;
import com.dalberio.huajia.mvp.model.GetTookenBean;
import com.dalberio.huajia.mvp.model.MyHome.getUserInfoBean;
import com.dalberio.huajia.utils.AdvertWebActivity;
import com.dalberio.huajia.utils.AvailableUtils;
import com.dalberio.huajia.utils.EncryptionHuajia;
import com.dalberio.huajia.utils.Md5;
import com.dalberio.huajia.utils.SPUtils;
import com.hyphenate.EMCallBack;
import com.hyphenate.chat.EMClient;
import com.victor.loading.rotate.RotateLoading;

import java.util.TreeMap;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;

public class BindWechatActivity extends BaseActivity{
    @BindView(R.id.rl_toolba)
    RelativeLayout rl_toolbar;
    @BindView(R.id.tv_sendcode)
    TextView tv_sendcode;
    @BindView(R.id.edi_phone)
    EditText edi_phone;
    @BindView(R.id.edi_code)
    EditText edi_code;
    @BindView(R.id.tv_login)
    TextView tv_login;
    @BindView(R.id.view_loading)
    RotateLoading viewLoading;
    @BindView(R.id.tv_pact)
    TextView tv_pact;
    /**
     * Taken from the launching intent's "type" extra and passed unchanged to the bind request; it
     * is null when the extra is absent.
     */
    private String type;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mess_login);
        ButterKnife.bind(this);
        tv_login.setText("绑定完成 进入APP");
        type = getIntent().getStringExtra("type");
        setBarAnd(rl_toolbar, "微信登录", "", 0);
        // The request is only started here; userAgree stays null until its response arrives, so
        // the pact link does nothing before then.
        getUserAgree();
        initLisinter();
    }

    @OnClick(R.id.tv_login)
    void toLogin() {
        String phone = edi_phone.getText().toString();
        String code = edi_code.getText().toString();
        toHttpLogin(phone, code);
    }

    /**
     * Phone and code are not checked here. The parameters and the stored ticket go into creatSign,
     * and the upper-cased MD5 of the result is sent as the signature beside the same values passed
     * to bindPhone.
     */
    private void toHttpLogin(String phone, String code) {
        viewLoading.start();
        String tok = (String) SPUtils.get(this, "ticketid", "");
        String uid = (String) SPUtils.get(this, "huajiauid", "");
        // A TreeMap sorts its keys, so creatSign always sees them as flag, phone, smscode, source,
        // type, uid, whatever order they are put in.
        TreeMap<String, String> map = new TreeMap<>();
        map.put("phone", phone);
        map.put("smscode", code);
        map.put("uid", uid);
        map.put("type", type);
        map.put("flag", "wx");
        map.put("source", "android");
        String str = EncryptionHuajia.creatSign(map, tok).toString();
        String md5str = Md5.getMD5Str(str).toUpperCase();
        Retrofit retrofit = EncryptionHuajia.getRetrofit();
        LoginApi apiServer = retrofit.create(LoginApi.class);
        Call<getUserInfoBean> call = apiServer.bindPhone(phone,code,uid,type,"wx","android",tok,md5str);
        call.enqueue(new Callback<getUserInfoBean>() {
            @Override
            public void onResponse(Call<getUserInfoBean> call, Response<getUserInfoBean> response) {
                getUserInfoBean loadBean = response.body();
                if (loadBean != null && loadBean.getCode() != null) {
                    // A code of "1" means the bind succeeded; any other code shows the server's
                    // errormsg and stops the loading view.
                    if (loadBean.getCode().equals("1")) {
                        if(loadBean.getUser().getUid()!=null){
                            // The uid returned by the server, not the one read from preferences,
                            // becomes the chat account.
                            HuangXinLogin(loadBean.getUser().getUid());
                        }
                    } else{
                        toastShow(loadBean.getErrormsg());
                        viewLoading.stop();
                    }
                }
            }
            @Override
            public void onFailure(Call<getUserInfoBean> call, Throwable t) {
                toastShow(R.string.url_error);
                viewLoading.stop();
            }
        });
    }

    /**
     * The chat callbacks are not assumed to run on the UI thread, so every view or toast change
     * goes through runOnUiThread.
     */
    private void HuangXinLogin(final String uid) {
        EMClient.getInstance().login(uid, "YOUR_IM_PASSWORD", new EMCallBack() {
            @Override
            public void onSuccess() {
                // The uid and "islogin" are saved only after chat login succeeds, so a failed chat
                // login leaves the stored login state as it was.
                SPUtils.put(BindWechatActivity.this, "huajiauid", uid);
                SPUtils.put(BindWechatActivity.this, "islogin", true);
                // NEW_TASK together with CLEAR_TASK drops the existing task, so Back from the home
                // screen does not return to the login screens.
                startActivity(new Intent(BindWechatActivity.this, MyHomeActivity.class).setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK));
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        finish();
                        viewLoading.stop();
                    }
                });
            }
            @Override
            public void onProgress(int progress, String status) {
                runOnUiThread(new Runnable() {
                    public void run() {
                        Toast.makeText(BindWechatActivity.this, status, Toast.LENGTH_SHORT).show();
                        viewLoading.stop();
                    }
                });
            }
            @Override
            public void onError(int code, String error){
                runOnUiThread(new Runnable() {
                    public void run() {
                        Toast.makeText(BindWechatActivity.this, error, Toast.LENGTH_SHORT).show();
                        // On a chat login error the client is logged out again and the loading
                        // view stops, leaving the user on this screen to retry.
                        EMClient.getInstance().logout(true);
                        viewLoading.stop();
                    }
                });
            }
        });
    }

    private void initLisinter() {
        tv_pact.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // userAgree is null until getUserAgree's request has returned code "1".
                if(userAgree!=null){
                    Intent i = new Intent(BindWechatActivity.this, AdvertWebActivity.class);
                    i.putExtra("advert_url", userAgree);
                    startActivity(i);
                }
            }
        });
    }

    @OnClick(R.id.tv_sendcode)
    void getCode() {
        String phone = edi_phone.getText().toString();
        // An illegal number only shows a toast: no code is requested and the countdown does not
        // start.
        if (AvailableUtils.isPhoneLegal(phone)) {
            AvailableUtils.getCode(phone, this);
            // The countdown on tv_sendcode starts as soon as the request is issued.
            AvailableUtils.startCountdown(tv_sendcode);
        } else {
            toastShow("手机号不合规范");
        }
    }
    /**
     * Written only by getUserAgree's success callback and read by the pact link's click listener.
     */
    private String userAgree;
    public void getUserAgree() {
        Retrofit retrofit = EncryptionHuajia.getRetrofit();
        LoginApi apiServer = retrofit.create(LoginApi.class);
        String tok = (String) SPUtils.get(this, "ticketid", "");
        TreeMap<String, String> map = new TreeMap<>();
        map.put("source", "android");
        // Only "source" is signed here, matching the single plain parameter that getUserAgree
        // sends besides the ticket and signature.
        String str = EncryptionHuajia.creatSign(map, tok).toString();
        String md5str = Md5.getMD5Str(str).toUpperCase();
        Call<GetTookenBean> call = apiServer.getUserAgree("android",tok,md5str);
        call.enqueue(new Callback<GetTookenBean>() {
            @Override
            public void onResponse(Call<GetTookenBean> call, Response<GetTookenBean> response) {
                GetTookenBean bean = response.body();
                // Any code other than "1" leaves userAgree unchanged; a network failure shows the
                // generic URL error toast instead.
                if(bean!=null&&bean.getCode().equals("1")){
                    userAgree = bean.getUrl();
                }
            }
            @Override
            public void onFailure(Call<GetTookenBean> call, Throwable t) {
                toastShow(R.string.url_error);
            }
        });
    }
}
