/*
 * Logs in with a phone number and an SMS code. getCode checks the number, asks for a code and
 * starts the resend countdown. toLogin checks both fields, signs phone, smscode and source with
 * the stored ticket, and calls MessLogin. When the server returns code "1", chatLogin signs the
 * uid into the chat SDK, and only that success saves the login and opens the home screen. The
 * agreement URL is fetched at creation; until it arrives, the agreement link does nothing.
 */
package com.dalberio.huajia.mvp.activity.login;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dalberio.huajia.R;
import com.dalberio.huajia.api.LoginApi;
import com.dalberio.huajia.base.BaseActivity;
import com.dalberio.huajia.mvp.activity.MyHomeActivity;
import com.dalberio.huajia.mvp.model.GetTookenBean;
import com.dalberio.huajia.mvp.model.LoadBean;
import com.dalberio.huajia.utils.AdvertWebActivity;
import com.dalberio.huajia.utils.AvailableUtils;
import com.dalberio.huajia.utils.EncryptionHuajia;
import com.dalberio.huajia.utils.Md5;
import com.dalberio.huajia.utils.SPUtils;
import com.dalberio.huajia.utils.daily.StringUtil;
import com.hyphenate.EMCallBack;
import com.hyphenate.chat.EMClient;
import com.victor.loading.rotate.RotateLoading;

import java.util.TreeMap;

import butterknife.BindView;
import butterknife.OnClick;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Logging in with the phone number and the SMS code sent to it.
 */
public class MessLoginActivity extends BaseActivity {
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
     * Null until getUserAgree succeeds; the link's click handler checks for this.
     */
    private String userAgree;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mess_login);
        setBarAnd(rl_toolbar, "短信登录", "", 0);
        tv_login.setText("登录");
        tv_pact.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (userAgree != null) {
                    startActivity(new Intent(MessLoginActivity.this, AdvertWebActivity.class).putExtra("advert_url", userAgree));
                }
            }
        });
        getUserAgree();
    }

    @OnClick(R.id.tv_sendcode)
    void getCode() {
        String phone = edi_phone.getText().toString();
        // The countdown starts only for a number that passes isPhoneLegal, so an invalid number
        // leaves the button usable.
        if (AvailableUtils.isPhoneLegal(phone)) {
            AvailableUtils.getCode(phone, this);
            AvailableUtils.startCountdown(tv_sendcode);
        } else {
            toastShow("手机号不合规范");
        }
    }

    @OnClick(R.id.tv_login)
    void toLogin() {
        String phone = edi_phone.getText().toString();
        String code = edi_code.getText().toString();
        if (!AvailableUtils.isPhoneLegal(phone)) {
            toastShow("手机号不合规范");
            return;
        }
        if (StringUtil.isEmpty(code)) {
            toastShow("请输入验证码");
            return;
        }
        // Every failure path stops the spinner, and so does the chat login's success.
        viewLoading.start();
        String tok = (String) SPUtils.get(this, "ticketid", "");
        TreeMap<String, String> map = new TreeMap<>();
        map.put("phone", phone);
        map.put("smscode", code);
        map.put("source", "android");
        // The TreeMap orders the keys phone, smscode, source before signing; the plain parameters
        // must carry the same values.
        String md5str = Md5.getMD5Str(EncryptionHuajia.creatSign(map, tok).toString()).toUpperCase();
        Call<LoadBean> call = EncryptionHuajia.getRetrofit().create(LoginApi.class).MessLogin(phone, code, "android", tok, md5str);
        call.enqueue(new Callback<LoadBean>() {
            @Override
            public void onResponse(Call<LoadBean> call, Response<LoadBean> response) {
                LoadBean bean = response.body();
                if (bean != null && "1".equals(bean.getCode())) {
                    // The spinner keeps running while the chat login runs.
                    chatLogin(bean.getUser().getUid());
                } else {
                    viewLoading.stop();
                    // A null body stops the spinner without a message.
                    if (bean != null) {
                        toastShow(bean.getErrormsg());
                    }
                }
            }

            @Override
            public void onFailure(Call<LoadBean> call, Throwable t) {
                viewLoading.stop();
                toastShow(R.string.url_error);
            }
        });
    }

    private void chatLogin(final String uid) {
        EMClient.getInstance().login(uid, "YOUR_IM_PASSWORD", new EMCallBack() {
            @Override
            public void onSuccess() {
                // uid and islogin are saved only after the chat login succeeds, so a failed chat
                // login leaves the user logged out on this device.
                SPUtils.put(MessLoginActivity.this, "huajiauid", uid);
                SPUtils.put(MessLoginActivity.this, "islogin", true);
                viewLoading.stop();
                // NEW_TASK with CLEAR_TASK drops the login screens, so back from the home screen
                // leaves the app instead of returning here.
                startActivity(new Intent(MessLoginActivity.this, MyHomeActivity.class).setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK));
                finish();
            }

            @Override
            public void onError(int code, String error) {
                viewLoading.stop();
                toastShow(error);
            }

            @Override
            public void onProgress(int progress, String status) {
            }
        });
    }

    private void getUserAgree() {
        String tok = (String) SPUtils.get(this, "ticketid", "");
        TreeMap<String, String> map = new TreeMap<>();
        map.put("source", "android");
        String md5str = Md5.getMD5Str(EncryptionHuajia.creatSign(map, tok).toString()).toUpperCase();
        EncryptionHuajia.getRetrofit().create(LoginApi.class).getUserAgree("android", tok, md5str).enqueue(new Callback<GetTookenBean>() {
            @Override
            public void onResponse(Call<GetTookenBean> call, Response<GetTookenBean> response) {
                GetTookenBean bean = response.body();
                if (bean != null && "1".equals(bean.getCode())) {
                    userAgree = bean.getUrl();
                }
            }

            @Override
            public void onFailure(Call<GetTookenBean> call, Throwable t) {
                // A failed agreement request only shows a toast; userAgree stays null.
                toastShow(R.string.url_error);
            }
        });
    }
}
