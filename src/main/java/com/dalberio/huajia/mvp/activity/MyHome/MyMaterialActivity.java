/*
 * Shows one user's profile, loaded by the uid passed in the "huajiauid" extra, and can send that
 * user a friend request. onCreate shows or hides the add-friend button from the "type" extra,
 * starts the profile request and sets the click handlers. A successful profile reply is kept in
 * dataBean and drawn by updataView. The add-friend handler reads the target uid from that same
 * dataBean, so it does nothing until the profile has loaded. Requests are signed from sorted
 * parameters plus the stored ticket, hashed with MD5 and upper-cased.
 */
package com.dalberio.huajia.mvp.activity.MyHome;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import com.bumptech.glide.Glide;
import com.dalberio.huajia.R;
import com.dalberio.huajia.api.ArtEnsembleApi;
import com.dalberio.huajia.api.MyHomeApi;
import com.dalberio.huajia.base.BaseActivity;
import com.dalberio.huajia.mvp.model.GetTookenBean;
import com.dalberio.huajia.mvp.model.MyHome.getUserInfoBean;
import com.dalberio.huajia.utils.EncryptionHuajia;
import com.dalberio.huajia.utils.Md5;
import com.dalberio.huajia.utils.SPUtils;
import com.dalberio.huajia.utils.daily.StringUtil;
import com.dalberio.huajia.utils.view.CircleImageView;

import java.util.TreeMap;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;

/**
 *我的资料Activity
 */

public class MyMaterialActivity extends BaseActivity {

    @BindView(R.id.ima_back)
    ImageView ima_back;
    @BindView(R.id.ima_headshow)
    CircleImageView ima_headshow;
    @BindView(R.id.tv_name)
    TextView tv_name;
    @BindView(R.id.tv_code)
    TextView tv_code;
    @BindView(R.id.tv_address)
    TextView tv_address;
    @BindView(R.id.tv_art)
    TextView tv_art;
    @BindView(R.id.tv_school)
    TextView tv_school;
    @BindView(R.id.tv_addfriend)
    TextView tv_addfriend;

    /**
     * Set only by a successful profile reply and null until then, which the add-friend click
     * checks.
     */
    private getUserInfoBean dataBean;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_material);

        // A "type" extra of "0" hides the add-friend button; any other value shows it.
        String addfriend = getIntent().getStringExtra("type");
        if (addfriend.equals("0")) {
            tv_addfriend.setVisibility(View.GONE);
        }else {
            tv_addfriend.setVisibility(View.VISIBLE);
        }
        // The profile request starts before the listeners are set. A click that comes before the
        // reply returns early, because dataBean is still null.
        initData();
        initLisinter();

    }

    private void initLisinter() {
        ima_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();

            }
        });
        //添加好友
        tv_addfriend.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 资料尚未加载时不处理
                if (dataBean == null || dataBean.getUser() == null) {
                    return;
                }
                String uid = (String) SPUtils.get(MyMaterialActivity.this, "huajiauid", "");
                String fuid = dataBean.getUser().getUid();
                // Compares the profile's uid with the logged-in uid stored under "huajiauid", so
                // users cannot send a request to themselves.
                if (fuid.equals(uid)){
                    toastShow("不能添加自己");
                }else{
                    addFriend(fuid, uid);
                }

            }
        });

    }
    //添加好友功能
    private void addFriend(String fuid, String uid) {
        Retrofit retrofit = EncryptionHuajia.getRetrofit();
        MyHomeApi apiServer = retrofit.create(MyHomeApi.class);
        String tok = (String) SPUtils.get(MyMaterialActivity.this, "ticketid", "");
        TreeMap<String, String> map = new TreeMap<>();
        map.put("uid", uid);
        map.put("fuid", fuid);
        // The reason is sent empty in both the signed map and the call, keeping the signature and
        // the request in step.
        map.put("areason", "");
        map.put("source", "android");
        String sub = EncryptionHuajia.creatSign(map, tok).toString();
        String md5str = Md5.getMD5Str(sub).toUpperCase();
        Call<GetTookenBean> call = apiServer.addFriend(uid,fuid,"","android", tok, md5str);
        call.enqueue(new Callback<GetTookenBean>() {
            @Override
            public void onResponse(Call<GetTookenBean> call, Response<GetTookenBean> response) {
                GetTookenBean bean = response.body();
                if (bean != null) {
                    // On success the screen closes after the toast. On any other code the server's
                    // errormsg is shown and the screen stays open.
                    if (bean.getCode().equals("1")) {
                        toastShow("已发送好友申请");
                        finish();
                    }else {
                        toastShow(bean.getErrormsg());
                    }
                }
            }
            @Override
            public void onFailure(Call<GetTookenBean> call, Throwable t) {
                toastShow(R.string.url_error);
            }
        });


    }

    private void initData() {
        //值传递
        String uid=getIntent().getStringExtra("huajiauid");

        TreeMap<String, String> map = new TreeMap<>();
        Retrofit retrofit = EncryptionHuajia.getRetrofit();
        ArtEnsembleApi apiServer = retrofit.create(ArtEnsembleApi.class);
        String tok = (String) SPUtils.get(this, "ticketid", "");
        map.put("uid", uid);
        map.put("source", "android");
        String sub = EncryptionHuajia.creatSign(map, tok).toString();
        String md5str = Md5.getMD5Str(sub).toUpperCase();
        Call<getUserInfoBean> call = apiServer.getUserInfo(uid,"android", tok, md5str);
        call.enqueue(new Callback<getUserInfoBean>() {
            @Override
            public void onResponse(Call<getUserInfoBean> call, Response<getUserInfoBean> response) {
                if (response.body() != null) {
                    // Only code "1" stores the reply and redraws; a null body is ignored.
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
                toastShow(R.string.url_error);
            }
        });


    }

    /**
     * Each field is set only when its value is present, so a missing value leaves that view's text
     * or image as the layout defined it.
     */
    private void updataView() {
        if (dataBean.getUser()!=null) {
            if (dataBean.getUser().getCollege() != null) {
                if (dataBean.getUser().getCollege().getCname() != null) {
                    tv_school.setText(dataBean.getUser().getCollege().getCname());
                }
            }
            if (dataBean.getUser().getArtists() != null) {
                if (dataBean.getUser().getArtists().getAname() != null) {
                    tv_art.setText(dataBean.getUser().getArtists().getAname());
                }
            }
            // For example, uid "1024" is shown as "id:1024".
            if (!StringUtil.isEmpty(dataBean.getUser().getUid())) {
                tv_code.setText("id:" + dataBean.getUser().getUid());
            }
            // Gender "1" shows the boy icon, any other non-null value shows the girl icon, and
            // null shows neither. setCompoundDrawables draws using the drawable's bounds, so
            // setBounds sizes it to its minimum width and height first.
            if (dataBean.getUser().getGender() != null) {
                //性别
                if (dataBean.getUser().getGender().equals("1")) {
                    Drawable drawable = getResources().getDrawable(R.drawable.mine_sex_boy);
                    drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                    tv_code.setCompoundDrawables(drawable, null, null, null);
                } else {
                    Drawable drawable = getResources().getDrawable(R.drawable.mine_sex_gril);
                    drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                    tv_code.setCompoundDrawables(drawable, null, null, null);
                }
            }
            if (!StringUtil.isEmpty(dataBean.getUser().getNickname())) {
                tv_name.setText(dataBean.getUser().getNickname());
            }
            // The address is shown only when province, city and area are all non-null. They are
            // joined in that order with no separators.
            if (dataBean.getUser().getProvince() != null &&  dataBean.getUser().getArea() != null&&dataBean.getUser().getCity()!=null) {
                tv_address.setText(dataBean.getUser().getProvince() + dataBean.getUser().getCity() + dataBean.getUser().getArea());
            }
            if (!StringUtil.isEmpty(dataBean.getUser().getAvator())) {
                // Glide loads the avatar as a bitmap and shows image_placholder until it arrives.
                Glide.with(this).load(dataBean.getUser().getAvator()).asBitmap().placeholder(R.drawable.image_placholder).into(ima_headshow);
            }

        }
    }
}
