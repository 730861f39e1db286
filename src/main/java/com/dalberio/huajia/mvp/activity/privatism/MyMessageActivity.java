/*
 * Shows the signed-in user's profile and links to screens that edit or extend it. initdata runs in
 * onCreate and again in every onRestart. It signs a user-info request with the stored uid and
 * ticket and, when the response code is "1", stores the body in dataBean and fills the avatar,
 * nickname and id views. The click handlers read dataBean, so they attach extras only after a
 * request has succeeded. isAttached is set true in onCreate and cleared in onDestroy, and
 * updataView checks it before starting a Glide load.
 */
package com.dalberio.huajia.mvp.activity.privatism;

import android.content.Intent;
import android.os.Bundle;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.bumptech.glide.util.Util;
import com.dalberio.huajia.R;
import com.dalberio.huajia.api.ArtEnsembleApi;
import com.dalberio.huajia.base.BaseActivity;
import com.dalberio.huajia.mvp.activity.MyHome.EdiHeardActivity;
import com.dalberio.huajia.mvp.activity.MyHome.SettingActivity;
import com.dalberio.huajia.mvp.model.MyHome.getUserInfoBean;
import com.dalberio.huajia.utils.EncryptionHuajia;
import com.dalberio.huajia.utils.Md5;
import com.dalberio.huajia.utils.SPUtils;
import com.dalberio.huajia.utils.view.CircleImageView;

import java.util.TreeMap;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;

public class MyMessageActivity extends BaseActivity{
    @BindView(R.id.rl_toolba)
    RelativeLayout rl_toolbar;
    @BindView(R.id.ima_headshow)
    CircleImageView ima_show;
    @BindView(R.id.tv_nickname)
    TextView tv_nickname;
    @BindView(R.id.tv_idcode)
    TextView tv_idcode;
    /**
     * Both are re-read from SPUtils on every initdata call, so a changed login is picked up on the
     * next restart; an absent key yields "".
     */
    private String tok;
    private String uid;
    /**
     * Stays null until the first response with code "1"; a failed or rejected refresh leaves the
     * previous value in place.
     */
    private getUserInfoBean dataBean;
    private boolean isAttached;//是否依存本activity
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_message);
        setBarAnd(rl_toolbar, "个人信息", "", 0);
        isAttached = true;
// The same request runs again from onRestart, so this screen refreshes every time the user comes
// back to it.
initdata();
    }

    private void initdata() {
        final Retrofit retrofit = EncryptionHuajia.getRetrofit();
        ArtEnsembleApi apiServer = retrofit.create(ArtEnsembleApi.class);

        // TreeMap keeps keys sorted whatever the put order, here "source" before "uid", so the
        // signing input does not depend on insertion order.
        TreeMap<String, String> map = new TreeMap<>();
        tok = (String) SPUtils.get(this, "ticketid", "");
        uid = (String) SPUtils.get(this, "huajiauid", "");
        map.put("uid", uid);
        map.put("source", "android");
        String sub = EncryptionHuajia.creatSign(map, tok).toString();
        // The signature is the upper-cased MD5 of what creatSign returns; the uid and "android"
        // passed to getUserInfo must be the same values put in the map, or the signature covers
        // different data than is sent.
        String md5str = Md5.getMD5Str(sub).toUpperCase();

        Call<getUserInfoBean> call = apiServer.getUserInfo(uid, "android", tok, md5str);
        call.enqueue(new Callback<getUserInfoBean>() {
            @Override
            public void onResponse(Call<getUserInfoBean> call, Response<getUserInfoBean> response) {

                // A null body, for example on an HTTP error status, is dropped with no message to
                // the user.
                if (response.body() != null) {
                    // Only code "1" counts as success; any other code shows the server's errormsg
                    // and leaves dataBean unchanged.
                    if (response.body().getCode().equals("1")) {
                        dataBean = response.body();
                        updataView();
                    } else {
                        toastShow(response.body().getErrormsg());
                    }
                }
            }

            @Override
            public void onFailure(Call<getUserInfoBean> call, Throwable t) {
                // Covers network errors and failures to convert the body, with one generic string
                // resource.
                toastShow(R.string.url_error);
            }
        });

    }

    private void updataView() {
        // Without user data the views keep whatever they last showed.
        if (dataBean==null||dataBean.getUser()==null){
            return;
        }
        // After onDestroy has cleared isAttached, a response that arrives late does not start a
        // Glide load for this activity; the placeholder shows until the bitmap is ready.
        if (isAttached&&dataBean.getUser().getAvator() != null) {
            Glide.with(this).load(dataBean.getUser().getAvator())
                    .asBitmap()
                    .placeholder(R.drawable.image_placholder)
                    .into(ima_show);
        }
        if (dataBean.getUser().getNickname() != null) {
            tv_nickname.setText(dataBean.getUser().getNickname());
        }
        if (dataBean.getUser().getUid() != null) {
            tv_idcode.setText(dataBean.getUser().getUid());
        }
    }

    //更多
    @OnClick(R.id.rl_more)
    void toMoreActivity() {
        Intent intent = new Intent(this, MoreMessageActivity.class);
        startActivity(intent);
    }

    //个人二维码
    @OnClick(R.id.rl_imcode)
    void toCodeActivity() {
        Intent intent = new Intent(this, ImforCodeActivity.class);
        // All six values must be non-null; if any one is missing, ImforCodeActivity starts with no
        // extras at all. The city extra joins province and city with a tab, e.g. "P" and "C" give
        // "P\tC".
        if (dataBean!=null&&dataBean.getUser()!=null&&dataBean.getUser().getAvator() != null&&dataBean.getUser().getNickname() != null&&dataBean.getUser().getProvince()!=null&&dataBean.getUser().getCity()!=null) {
            intent.putExtra("headImageUrl", dataBean.getUser().getAvator());
            intent.putExtra("nickname", dataBean.getUser().getNickname());
            intent.putExtra("city",dataBean.getUser().getProvince()+"\t"+dataBean.getUser().getCity());
        }
        startActivity(intent);
    }

    //更改昵称
    @OnClick(R.id.rl_nickname)
    void toEdiText() {
        Intent intent = new Intent(this, EdiTextActivity.class);
        // The type extra is always set; title carries the current nickname only once dataBean
        // holds one.
        intent.putExtra("type", "昵称");
        if (dataBean!=null&&dataBean.getUser()!=null&&dataBean.getUser().getNickname() != null) {
            intent.putExtra("title", dataBean.getUser().getNickname());
        }
        startActivity(intent);
    }

    @OnClick(R.id.rl_heard)
    void toEdiHeard() {
        Intent intent = new Intent(this, EdiHeardActivity.class);
        startActivity(intent);
    }

    //设置
    @OnClick(R.id.rl_setting)
    void toSetting() {
        Intent intent = new Intent(this, SettingActivity.class);
        startActivity(intent);
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        initdata();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // Glide's clearMemory has to run on the main thread; isAttached is cleared only on that
        // branch.
        if (Util.isOnMainThread()) {
            Glide.get(this).clearMemory();
            isAttached = false;
        }
    }
}
