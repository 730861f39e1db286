/*
 * Login screen that opens MessLoginActivity or runs a WeChat login which ends in a login to the
 * Hyphenate IM client. onCreate starts two asynchronous calls: getTokenID stores a ticket id in
 * SPUtils under "ticketid", and getUserAgree fetches the user-agreement URL. Later requests read
 * that ticket id to sign themselves. The WeChat path is a chain: auth code from the RxBus, then
 * access token, then user info, then the server's WxLogin, then the IM login. Each Retrofit step
 * is enqueued from the previous step's onResponse. The RxBus subscription is created on the first
 * WeChat click and released in onDestroy, and back must be pressed twice within two seconds to
 * exit.
 */
package com.dalberio.huajia.mvp.activity.MyHome;

import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.dalberio.huajia.R;
import com.dalberio.huajia.api.LoginApi;
import com.dalberio.huajia.api.RecommendApi;
import com.dalberio.huajia.api.WechatApi;
import com.dalberio.huajia.base.BaseActivity;
import com.dalberio.huajia.mvp.MApplication;
import com.dalberio.huajia.mvp.activity.MyHomeActivity;
import com.dalberio.huajia.mvp.activity.login.LoginWeChatActivity;
import com.dalberio.huajia.mvp.activity.login.MessLoginActivity;
import com.dalberio.huajia.mvp.bean.wechat.AccessToken;
import com.dalberio.huajia.mvp.bean.wechat.UserInfo;
import com.dalberio.huajia.mvp.model.GetTookenBean;
import com.dalberio.huajia.mvp.model.LoadBean;
import com.dalberio.huajia.retrofit.WechatHttpMethods;
import com.dalberio.huajia.rxjava.RxBus;
import com.dalberio.huajia.utils.AdvertWebActivity;
import com.dalberio.huajia.utils.EncryptionHuajia;
import com.dalberio.huajia.utils.Md5;
import com.dalberio.huajia.utils.NoDoubleClickUtils;
import com.dalberio.huajia.utils.SPUtils;
import com.dalberio.huajia.utils.daily.StringUtil;
import com.hyphenate.EMCallBack;
import com.hyphenate.chat.EMClient;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.victor.loading.rotate.RotateLoading;

import java.util.TreeMap;
import java.util.UUID;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;

import rx.Subscription;
import rx.functions.Action1;

/**
 * Network failures are reported through BaseActivity's toastShow with R.string.url_error.
 */
public class LoginNewActivity extends BaseActivity {

    @BindView(R.id.view_loading)
    RotateLoading viewLoading;
    @BindView(R.id.tv_pact)
    TextView tv_pact;
    /**
     * Fetched from MApplication on the first WeChat click; startWxLogin dereferences it, so it
     * must be set before that call.
     */
    private IWXAPI iwxapi;
    /**
     * Created at most once by wxLogin, because of its null check, so repeated clicks do not stack
     * subscribers; onDestroy unsubscribes it.
     */
    private Subscription rxSubscription;
    /**
     * Static, so the pending-exit flag is shared by every instance of this screen; the first back
     * press sets it and mHandler clears it 2000 ms later.
     */
    private static boolean isExit = false;
    /**
     * Agreement page URL; it stays null until getUserAgree succeeds, and until then clicks on
     * tv_pact do nothing.
     */
    private String userAgree;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login_new);
        // Binding has to happen before initLisinter, which dereferences tv_pact.
        ButterKnife.bind(this);
        getTokenID();
        initLisinter();
        // getTokenID is asynchronous, so the ticket id that getUserAgree reads is whatever SPUtils
        // already holds at this moment.
        getUserAgree();
    }

    private void initLisinter() {
        tv_pact.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (userAgree != null) {
                    Intent i = new Intent(LoginNewActivity.this, AdvertWebActivity.class);
                    i.putExtra("advert_url", userAgree);
                    startActivity(i);
                }
            }
        });
    }

    public void getTokenID() {
        Retrofit retrofit = EncryptionHuajia.getRetrofit();
        // The ticket id in the reply becomes the tok value that loginWeixin and getUserAgree send
        // and sign with.
        Call<GetTookenBean> call2 = retrofit.create(RecommendApi.class).getToken("YOUR_TOKEN_APP_ID", "YOUR_TOKEN_APP_SECRET");
        call2.enqueue(new Callback<GetTookenBean>() {
            @Override
            public void onResponse(Call<GetTookenBean> call, Response<GetTookenBean> response) {
                GetTookenBean tooken = response.body();
                if (response.isSuccessful() && tooken != null) {
                    // A code of "1" means success; any other code shows the server's errormsg. A
                    // response without a body, or with an HTTP error status, is ignored silently.
                    if (tooken.getCode().equals("1")) {
                        String tok = tooken.getTicketID();
                        SPUtils.put(LoginNewActivity.this, "ticketid", tok);
                        ButterKnife.bind(LoginNewActivity.this);
                    } else {
                        Toast.makeText(LoginNewActivity.this, tooken.getErrormsg(), Toast.LENGTH_SHORT).show();
                    }

                }
            }

            @Override
            public void onFailure(Call<GetTookenBean> call, Throwable t) {
                toastShow(R.string.url_error);
            }
        });
    }

    @OnClick(R.id.tv_message)
    void messageLogin() {
        startActivity(new Intent(this, MessLoginActivity.class));
    }

    @OnClick(R.id.tv_wechat)
    void wxLogin() {
        if (iwxapi == null) {
            iwxapi = ((MApplication) getApplication()).getWxapi();
        }
        if (rxSubscription == null) {
            // Handles every SendAuth.Resp posted on the RxBus while the subscription lives, then
            // drives the token, profile and server-login chain.
            rxSubscription = RxBus.getDefault().toObservable(SendAuth.Resp.class).subscribe(new Action1<SendAuth.Resp>() {
                @Override
                public void call(SendAuth.Resp resp) {
                    String code = resp.code;
                    // A null or empty code means authorisation produced nothing usable, and the
                    // else branch shows a toast.
                    if (code != null && !code.isEmpty()) {
                        SPUtils.put(LoginNewActivity.this, "wxcode", code);
                        final WechatApi wechatApi = WechatHttpMethods.getInstance().create(WechatApi.class);
                        // Exchanges the one-time auth code for an access token and openid, which
                        // the profile request below needs.
                        final Call<AccessToken> call = wechatApi.accessToken("YOUR_WECHAT_APP_ID", "YOUR_WECHAT_APP_SECRET", code);
                        call.enqueue(new Callback<AccessToken>() {
                            @Override
                            public void onResponse(Call<AccessToken> call, Response<AccessToken> response) {
                                AccessToken accessToken = response.body();
                                // No body (an HTTP error status) or a positive errcode in the body
                                // counts as failure. A null or zero errcode continues.
                                if (accessToken == null || accessToken.getErrcode() != null && accessToken.getErrcode() > 0) {
                                    Toast.makeText(getApplicationContext(), "微信登录认证失败", Toast.LENGTH_SHORT).show();
                                } else {
                                    Call<UserInfo> callUserInfo = wechatApi.userInfo(accessToken.getAccessToken(), accessToken.getOpenid());
                                    callUserInfo.enqueue(new Callback<UserInfo>() {
                                        @Override
                                        public void onResponse(Call<UserInfo> call, Response<UserInfo> response) {
                                            UserInfo userInfo = response.body();
                                            // The same failure rule as the token step applies: no
                                            // body, or an errcode greater than 0.
                                            if (userInfo == null || userInfo.getErrcode() != null && userInfo.getErrcode() > 0) {
                                                Toast.makeText(getApplicationContext(), "微信登录拉取资料失败", Toast.LENGTH_SHORT).show();
                                            } else {
                                                loginWeixin(userInfo);
                                            }
                                        }

                                        @Override
                                        public void onFailure(Call<UserInfo> call, Throwable t) {
                                            Toast.makeText(getApplicationContext(), "拉取用户信息失败，请重试", Toast.LENGTH_SHORT).show();
                                        }
                                    });
                                }
                            }

                            @Override
                            public void onFailure(Call<AccessToken> call, Throwable t) {
                                Toast.makeText(getApplicationContext(), "获取认证信息失败，请重试", Toast.LENGTH_SHORT).show();

                            }
                        });
                    } else {
                        Toast.makeText(getApplicationContext(), "微信登录授权失败", Toast.LENGTH_SHORT).show();
                    }
                }
            });
        }
        // Only the auth request is debounced; the subscription setup above has already run by this
        // point.
        if (!NoDoubleClickUtils.isDoubleClick()) {
            startWxLogin();
        }
    }

    /**
     * Sends the WeChat profile to the server. The six fields go into a TreeMap, which keeps the
     * keys sorted so creatSign always sees them in the same order. The result is signed with tok,
     * MD5-hashed and upper-cased. The same values must also go to WxLogin unchanged, or the
     * signature will not match them.
     */
    private void loginWeixin(UserInfo userInfo) {
        final Retrofit retrofit = EncryptionHuajia.getRetrofit();
        final LoginApi apiServer = retrofit.create(LoginApi.class);
        // This is an empty string when getTokenID has never stored a ticket id.
        final String tok = (String) SPUtils.get(this, "ticketid", "");
        TreeMap<String, String> map = new TreeMap<String, String>();
        map.put("openid", userInfo.getOpenid());
        map.put("nickname", userInfo.getNickname());
        map.put("sex", userInfo.getSex());
        map.put("headimgurl", userInfo.getHeadimgurl());
        map.put("unionid", userInfo.getUnionid());
        map.put("source", "android");
        String sub = EncryptionHuajia.creatSign(map, tok).toString();
        final String md5str = Md5.getMD5Str(sub).toUpperCase();
        final Call<LoadBean> call = apiServer.WxLogin(userInfo.getOpenid(), userInfo.getNickname(), userInfo.getSex(), userInfo.getHeadimgurl(), userInfo.getUnionid(), "android", tok, md5str);
        call.enqueue(new Callback<LoadBean>() {
            @Override
            public void onResponse(Call<LoadBean> call, Response<LoadBean> response) {
                LoadBean loadBean = response.body();
                if (response.body() != null) {
                    // On code "1" the uid is saved. A user who has a phone number goes on to the
                    // IM login with the spinner running; a user without one is sent to
                    // LoginWeChatActivity.
                    if (loadBean.getCode() != null && loadBean.getCode().equals("1")) {
                        if (loadBean.getUser().getUid() != null) {


                            SPUtils.put(LoginNewActivity.this, "huajiauid", loadBean.getUser().getUid());
                        }
                        if (!StringUtil.isEmpty(loadBean.getUser().getPhone())) {
                            viewLoading.start();
                            HuangXinLogin(loadBean);

                        } else {
                            startActivity(new Intent(LoginNewActivity.this, LoginWeChatActivity.class));
                        }


                    } else {
                        Toast.makeText(LoginNewActivity.this, loadBean.getErrormsg(), Toast.LENGTH_SHORT).show();
                    }
                }
            }

            @Override
            public void onFailure(Call<LoadBean> call, Throwable t) {
                toastShow(R.string.url_error);
            }
        });
    }

    /**
     * Logs in to the IM client with the server uid as username. onSuccess sets "islogin" to true,
     * opens MyHomeActivity, then finishes this screen and stops the spinner started in
     * loginWeixin. UI work in these callbacks is posted with runOnUiThread.
     */
    private void HuangXinLogin(LoadBean loadbean) {
        EMClient.getInstance().login(loadbean.getUser().getUid(), "YOUR_IM_PASSWORD", new EMCallBack() {//回调

            @Override
            public void onSuccess() {

                SPUtils.put(LoginNewActivity.this, "islogin", true);
                startActivity(new Intent(LoginNewActivity.this, MyHomeActivity.class));
                runOnUiThread(new Runnable() {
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

                        Toast.makeText(LoginNewActivity.this, status, Toast.LENGTH_SHORT).show();
                        viewLoading.stop();

                    }
                });
            }

            @Override
            public void onError(int code, String error) {

                // On error the status text is shown, the IM client is logged out and the spinner
                // is stopped, so a fresh attempt starts from a clean state.
                runOnUiThread(new Runnable() {
                    public void run() {
                        Toast.makeText(LoginNewActivity.this, error, Toast.LENGTH_SHORT).show();
                        EMClient.getInstance().logout(true);
                        viewLoading.stop();
                    }
                });
            }
        });


    }


    /**
     * The reply to this request comes back through the RxBus subscription set up in wxLogin. state
     * is a UUID with its four hyphens removed: 36 characters become 32 hex characters.
     */
    private void startWxLogin() {
        if (!iwxapi.isWXAppInstalled()) {
            Toast.makeText(this, "还未安装微信", Toast.LENGTH_SHORT).show();
        }
        SendAuth.Req req = new SendAuth.Req();
        req.scope = "snsapi_userinfo";
        req.state = UUID.randomUUID().toString().replace("-", "");
        iwxapi.sendReq(req);
    }

    /**
     * Receives the delayed message posted by onKeyDown and clears isExit, which closes the
     * two-second window.
     */
    Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            isExit = false;
        }
    };

    /**
     * Back presses never reach super, so the default finish does not run; only a second press
     * inside the window exits. Other keys go to super.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean ret = false;
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (!isExit) {
                isExit = true;
                // 如果2秒之内没有按下back键，则取消
                Toast.makeText(this, "再按一次退出程序", Toast.LENGTH_SHORT).show();
                mHandler.sendEmptyMessageDelayed(0, 2000);
            } else {
                AppExit(this);
            }

        } else {
            ret = super.onKeyDown(keyCode, event);
        }
        return ret;
    }

    /**
     * Finishes this activity, asks ActivityManager to kill the package's background processes,
     * then ends the VM with status 0. Any exception along the way is swallowed.
     */
    public void AppExit(Context context) {
        try {
            finish();
            ActivityManager activityMgr = (ActivityManager) context
                    .getSystemService(Context.ACTIVITY_SERVICE);
            activityMgr.killBackgroundProcesses(context.getPackageName());
            System.exit(0);
        } catch (Exception ignored) {

        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops auth responses from reaching a destroyed screen.
        if (rxSubscription != null && !rxSubscription.isUnsubscribed()) {
            rxSubscription.unsubscribe();
        }
    }

    /**
     * Signs only source=android, using the same sorted-map, MD5 and upper-case scheme as
     * loginWeixin. On code "1" it stores the returned URL for the tv_pact click.
     */
    public void getUserAgree() {
        final Retrofit retrofit = EncryptionHuajia.getRetrofit();
        final LoginApi apiServer = retrofit.create(LoginApi.class);
        final String tok = (String) SPUtils.get(this, "ticketid", "");
        TreeMap<String, String> map = new TreeMap<String, String>();
        map.put("source", "android");
        String sub = EncryptionHuajia.creatSign(map, tok).toString();
        final String md5str = Md5.getMD5Str(sub).toUpperCase();
        Call<GetTookenBean> call = apiServer.getUserAgree("android", tok, md5str);
        call.enqueue(new Callback<GetTookenBean>() {
            @Override
            public void onResponse(Call<GetTookenBean> call, Response<GetTookenBean> response) {
                GetTookenBean bean = response.body();
                if (bean != null && bean.getCode().equals("1")) {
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
