/*
 * A hub screen whose seven tappable views each lead somewhere. One closes the screen. Two choose
 * between a detail screen and a list screen, depending on whether an id is stored in SPUtils
 * preferences. Three hand a fixed title to showMyDialog. The last asks the server whether the
 * stored user is on a list before choosing which live list to open. That check signs a sorted
 * parameter map with the stored ticket through EncryptionHuajia.creatSign and an upper-cased MD5,
 * then sends the same values as separate arguments to LiveApi.okLive.
 */
package com.dalberio.huajia.mvp.activity.MyHome;

import android.content.Intent;
import android.os.Bundle;

import butterknife.OnClick;

import com.dalberio.huajia.R;
import com.dalberio.huajia.api.LiveApi;
import com.dalberio.huajia.base.BaseActivity;
import com.dalberio.huajia.mvp.activity.artensemble.ArtAllActivity;
import com.dalberio.huajia.mvp.activity.artensemble.ArtListActivity;
import com.dalberio.huajia.mvp.activity.college.CollegeActivity;
import com.dalberio.huajia.mvp.activity.college.CollegeListActivity;
import com.dalberio.huajia.mvp.activity.college.LiveListActivity1;
import com.dalberio.huajia.mvp.activity.college.LiveListActivity2;
import com.dalberio.huajia.mvp.model.college.OkLiveBean;
import com.dalberio.huajia.utils.EncryptionHuajia;
import com.dalberio.huajia.utils.Md5;
import com.dalberio.huajia.utils.SPUtils;

import java.util.TreeMap;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;

public class CommunityActivity extends BaseActivity{
    private String uid= "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_community);
    }


    @OnClick(R.id.tv_1)
    void back() {
        finish();
    }

    @OnClick(R.id.tv_2)
    void toCollege() {
        // An empty default means no college id is stored yet. A stored id goes straight to
        // CollegeActivity; otherwise the user picks one from CollegeListActivity.
        String cid = (String) SPUtils.get(CommunityActivity.this, "collegeid", "");
        if (!cid.equals("")){
            startActivity(new Intent(CommunityActivity.this, CollegeActivity.class));
        }else {
            startActivity(new Intent(CommunityActivity.this, CollegeListActivity.class));
        }
    }

    @OnClick(R.id.tv_3)
    void toLive() {
        initLivePerson();
    }

    @OnClick(R.id.tv_4)
    void toArtTroupe() {
        // Same rule as toCollege, keyed on the stored artaid.
        String aid = (String) SPUtils.get(CommunityActivity.this, "artaid", "");
        if (!aid.equals("")){
            startActivity(new Intent(CommunityActivity.this, ArtAllActivity.class));
        }else {
            startActivity(new Intent(CommunityActivity.this, ArtListActivity.class));
        }
    }

    @OnClick(R.id.tv_5)
    void toHallOfFame() {
        // These three entries only pass a Chinese section title to showMyDialog and open no
        // screen.
        showMyDialog("名人堂");
    }

    @OnClick(R.id.tv_6)
    void toExplore() {
        showMyDialog("探索");
    }

    @OnClick(R.id.tv_7)
    void toCharityFund() {
        showMyDialog("公益基金");
    }

    OkLiveBean bean;
    /**
     * map is a field, so it lives across taps. Each call puts the same three keys again,
     * overwriting the old values, so the signed key set stays flag, uid and source in TreeMap's
     * sorted order.
     */
    TreeMap<String, String> map = new TreeMap<>();
    /**
     * flag goes into the signed map as text and into okLive as an int, so both must carry the same
     * value.
     */
    int flag = 3;
    Boolean fl = false;
    private void initLivePerson(){
        Retrofit retrofit = EncryptionHuajia.getRetrofit();
        LiveApi apiServer = retrofit.create(LiveApi.class);
        // The stored ticket serves both as the signing key for creatSign and as a plain argument
        // to okLive.
        String tok = (String) SPUtils.get(this, "ticketid", "");
        String uid = (String) SPUtils.get(this, "huajiauid", "");
        map.put("flag", flag + "");
        map.put("uid", uid);
        map.put("source", "android");
        // okLive receives flag, uid and source again plus the token and this hash, so any change
        // to the map entries must also be made to the call arguments, or the sign no longer covers
        // what is sent.
        String sub = EncryptionHuajia.creatSign(map, tok).toString();
        String md5str = Md5.getMD5Str(sub).toUpperCase();
        Call<OkLiveBean> call = apiServer.okLive(flag,uid,"android",tok,md5str);
        // enqueue runs the request off the main thread, and on Android Retrofit delivers the
        // callbacks on the main thread, which is why startActivity can be called from them.
        call.enqueue(new Callback<OkLiveBean>() {
            @Override
            public void onResponse(Call<OkLiveBean> call, Response<OkLiveBean> response) {
                OkLiveBean bean = response.body();
                if (bean == null) return;
                // Each entry of the returned user list is compared with equals against the uid
                // read from preferences above.
                for (String s : bean.getUser()){
                    // A listed uid opens the list with the create button, and the check ends.
                    if (s.equals(uid)){
                        startActivity(new Intent(CommunityActivity.this, LiveListActivity1.class));
                        return;
                    }
                }
                // Anyone else, also with an empty list, gets the viewers' list.
                startActivity(new Intent(CommunityActivity.this, LiveListActivity2.class));
            }
            // Network failures and a null body are ignored and no screen opens.
            @Override
            public void onFailure(Call<OkLiveBean> call, Throwable t) {}
        });
    }
}
