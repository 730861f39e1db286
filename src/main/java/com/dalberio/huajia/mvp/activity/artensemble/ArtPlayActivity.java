/*
 * Shows the details of one activity item and lets the user apply to join it, for one of two
 * sources picked by the "type" extra: "art" uses ArtEnsembleApi, and any other value uses
 * CollegeApi. onCreate binds the views and calls judWay, which signs the request with the stored
 * ticket and uid plus the "nid" extra, then starts an async detail request. A response with code
 * "1" is stored in dataBean, and updataView uses it to set the join buttons, status labels and
 * text fields. The fields tok, uid, md5str and hid are shared, so initAsk must run before each
 * detail request. A successful join request signs again and reloads the details, so the join
 * status shown comes from the server.
 */
package com.dalberio.huajia.mvp.activity.artensemble;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.dalberio.huajia.R;
import com.dalberio.huajia.api.ArtEnsembleApi;
import com.dalberio.huajia.api.CollegeApi;
import com.dalberio.huajia.base.BaseActivity;
import com.dalberio.huajia.mvp.model.GetTookenBean;
import com.dalberio.huajia.mvp.model.artensemble.ArtPlayConBean;
import com.dalberio.huajia.utils.EncryptionHuajia;
import com.dalberio.huajia.utils.Md5;
import com.dalberio.huajia.utils.SPUtils;
import com.dalberio.huajia.utils.daily.StringUtil;

import java.util.TreeMap;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;

public class ArtPlayActivity extends BaseActivity {
    @BindView(R.id.tv_title)
    TextView tv_titele;
    @BindView(R.id.tv_time)
    TextView tv_time;
    @BindView(R.id.tv_ard)
    TextView tv_ard;
    @BindView(R.id.tv_intro)
    TextView tv_intro;
    @BindView(R.id.tv_joinoff)
    TextView tv_joinoff;
    @BindView(R.id.tv_joinon)
    TextView tv_joinon;
    @BindView(R.id.tv_playwhy)
    TextView tv_playwhy;
    @BindView(R.id.tv_noshow)
    TextView tv_noshow;
    @BindView(R.id.sc_show)
    ScrollView sc_show;
/**
 * Last detail response with code "1". It stays null until the first load succeeds, and the join-on
 * click handler reads it.
 */
ArtPlayConBean dataBean;
    /**
     * type chooses the API for every request; hid comes from the "nid" extra and goes into every
     * signature and request.
     */
    private String type,hid;
    /**
     * Join status code that updataView copies from the loaded info. The join-off click handler
     * compares it, so it is unset until a load succeeds.
     */
    private String join;
    /**
     * Written by initAsk and sent by both detail requests; the join methods compute their own
     * local copies instead.
     */
    private String tok, uid,md5str;
    String  personUrl;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_art_play);
        ButterKnife.bind(this);
        judWay();

        initLinsinter();

    }

    /**
     * The intent must carry a "type" extra, because it is compared with equals directly. Each
     * branch runs initAsk first so the detail request sends the signature it needs.
     */
    private void judWay() {
        type=getIntent().getStringExtra("type");
        hid = getIntent().getStringExtra("nid");
        if (type.equals("art")){
            initAsk();
            initArtdata();
        }else {
            initAsk();
            initCollegedata();
        }
    }

    /*
    * 验签
    * */
    private void initAsk() {
        // A TreeMap passes the keys to creatSign in sorted order (hid, source, uid). The result is
        // MD5-hashed and uppercased into md5str. Missing stored values fall back to empty strings.
        TreeMap<String,String> map= new TreeMap<>();
        tok = (String) SPUtils.get(this,"ticketid","");
        uid = (String) SPUtils.get(this,"huajiauid","");
        map.put("hid",hid);
        map.put("uid",uid);
        map.put("source","android");
        String sub= EncryptionHuajia.creatSign(map,tok).toString();
        md5str =  Md5.getMD5Str(sub).toUpperCase();
    }

    private void updataView() {
        sc_show.setVisibility(View.VISIBLE);
        initToolBar(dataBean.getInfo().getTitle());
        join=dataBean.getInfo().getJoin();
        // Join codes "1", "1001", "2" and "0" each pick which join view is visible. Any other code
        // leaves both views as the layout set them.
        if(join.equals("1")){
            tv_joinoff.setVisibility(View.GONE);
            tv_joinon.setVisibility(View.VISIBLE);
        }
        if(join.equals("1001")){
            tv_joinoff.setVisibility(View.VISIBLE);
            tv_joinon.setVisibility(View.GONE);
        }
        if(join.equals("2")){
            tv_joinoff.setVisibility(View.VISIBLE);
            tv_joinon.setVisibility(View.GONE);
            tv_joinoff.setText("审核中");
        }
        if(join.equals("0")){
            tv_joinoff.setVisibility(View.VISIBLE);
            tv_joinon.setVisibility(View.GONE);
            tv_joinoff.setText("被拒绝");
        }
        // Info type "1" hides both join views whatever join said, so this block must come after
        // the join checks. tv_noshow then shows the review status instead.
        if(dataBean.getInfo().getType().equals("1")){
            tv_joinoff.setVisibility(View.GONE);
            tv_joinon.setVisibility(View.GONE);
            // Status "0" keeps tv_noshow's layout text and adds the reason when one is present;
            // statuses "1" and "2" replace the text.
            if(dataBean.getInfo().getStatus().equals("0")){
                if(dataBean.getInfo().getReason()!=null){
                    tv_playwhy.setVisibility(View.VISIBLE);
                    tv_playwhy.setText(dataBean.getInfo().getReason());
                }
                tv_noshow.setVisibility(View.VISIBLE);
            }
            if(dataBean.getInfo().getStatus().equals("1")){
                tv_noshow.setText("[ 已通过 ]");
                tv_noshow.setVisibility(View.VISIBLE);
            }
            if(dataBean.getInfo().getStatus().equals("2")){
                tv_noshow.setText("[ 审核中 ]");
                tv_noshow.setVisibility(View.VISIBLE);
            }

        }
        // A null field keeps the layout's text for that view.
        if (dataBean.getInfo().getTitle()!=null){
            tv_titele.setText(dataBean.getInfo().getTitle());
        }
        if (dataBean.getInfo().getStart_date()!=null){
            tv_time.setText("时间："+dataBean.getInfo().getStart_date());
        }
        if (dataBean.getInfo().getAddress()!=null){
            tv_ard.setText("地点："+dataBean.getInfo().getAddress());
        }
        if (dataBean.getInfo().getContent()!=null){
            tv_intro.setText("活动介绍: "+dataBean.getInfo().getContent());
        }
    }
    /**
     * Sends the values initAsk stored. Code "1" replaces dataBean and refreshes the views, any
     * other code toasts the server's message, and a network failure toasts a generic error.
     */
    private void initCollegedata(){
        Retrofit retrofit = EncryptionHuajia.getRetrofit();
        CollegeApi apiServer = retrofit.create(CollegeApi.class);
        Call<ArtPlayConBean> call =apiServer.CollegePlayCon(hid,uid,"android", tok,md5str);
        call.enqueue(new Callback<ArtPlayConBean>() {
            @Override
            public void onResponse(Call<ArtPlayConBean> call, Response<ArtPlayConBean> response) {

                // Only a successful body replaces dataBean, so a failed reload keeps the earlier
                // data. A null body does nothing, with no toast.
                if (response.body() != null) {

                    if (response.body().getCode().equals("1")) {
                        dataBean = response.body();
                        updataView();
                    } else{
                        toastShow(response.body().getErrormsg());
                    }
                }
            }

            @Override
            public void onFailure(Call<ArtPlayConBean> call, Throwable t) {
                toastShow(R.string.url_error);
            }
        });
    }

    /**
     * Same flow as initCollegedata, but through ArtEnsembleApi.PlayCON.
     */
    private void initArtdata() {
        Retrofit retrofit = EncryptionHuajia.getRetrofit();
        ArtEnsembleApi apiServer = retrofit.create(ArtEnsembleApi.class);
        Call<ArtPlayConBean> call =apiServer.PlayCON(hid,uid,"android", tok,md5str);
        call.enqueue(new Callback<ArtPlayConBean>() {
            @Override
            public void onResponse(Call<ArtPlayConBean> call, Response<ArtPlayConBean> response) {
                if (response.body() != null) {
                    if (response.body().getCode().equals("1")) {
                        dataBean = response.body();
                        updataView();
                    }else toastShow(response.body().getErrormsg());


                }
            }

            @Override
            public void onFailure(Call<ArtPlayConBean> call, Throwable t) {
                toastShow(R.string.url_error);
            }
        });
    }
    private void initLinsinter() {
        // Status "2" only toasts. Any other status sends a join request for the current type, so
        // this handler relies on join being set by a successful load.
        tv_joinoff.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(join.equals("2")){
                    toastShow("正在审核中");
                }else {
                    if (type.equals("art")){
                        joinArtCam();
                    }else {
                        joinCollegeCam();
                    }

                }

            }
        });
        // Opens the group chat only when the loaded info has a group id, and passes the type on so
        // GroupChatActivity knows which source to use.
        tv_joinon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(StringUtil.isEmpty(dataBean.getInfo().getGroup_id()))
                    toastShow(R.string.url_null);
                else {
                    if (type.equals("art")){
                        startActivity(new Intent(ArtPlayActivity.this, GroupChatActivity.class).putExtra("type","art"));
                    }else {
                        startActivity(new Intent(ArtPlayActivity.this, GroupChatActivity.class).putExtra("type","college"));
                    }
                }
            }
        });
    }

    /**
     * Reads ticket, uid and artaid again into locals that shadow the fields, then signs aid, hid,
     * source and uid in key order. On code "1" it reruns initAsk and initArtdata to refresh the
     * join status.
     */
    private void joinArtCam() {
        Retrofit retrofit = EncryptionHuajia.getRetrofit();
        ArtEnsembleApi apiServer = retrofit.create(ArtEnsembleApi.class);
        String tok = (String) SPUtils.get(this,"ticketid","");
        String uid = (String) SPUtils.get(this,"huajiauid","");
        String aid = (String) SPUtils.get(this,"artaid","");
        TreeMap<String,String> joinmap= new TreeMap<>();
        joinmap.put("aid",aid);
        joinmap.put("hid",hid);
        joinmap.put("uid",uid);
        joinmap.put("source","android");
        String sub= EncryptionHuajia.creatSign(joinmap,tok).toString();
        String md5str =  Md5.getMD5Str(sub).toUpperCase();
        Call<GetTookenBean> call =apiServer.JoinArtPlay(aid,hid,uid,"android", tok,md5str);
        call.enqueue(new Callback<GetTookenBean>() {
            @Override
            public void onResponse(Call<GetTookenBean> call, Response<GetTookenBean> response) {
                if (response.body() != null) {
                    if (response.body().getCode().equals("1")) {
                        toastShow("申请成功");
                        initAsk();
                        initArtdata();
                    }else toastShow(response.body().getErrormsg());

                }
            }

            @Override
            public void onFailure(Call<GetTookenBean> call, Throwable t) {
                toastShow(R.string.url_error);
            }
        });
    }

    /**
     * Same as joinArtCam, with cid read from "collegeid" and sent through CollegeApi.
     */
    private void joinCollegeCam() {
        Retrofit retrofit = EncryptionHuajia.getRetrofit();
        CollegeApi apiServer = retrofit.create(CollegeApi.class);
        String tok = (String) SPUtils.get(this,"ticketid","");
        String uid = (String) SPUtils.get(this,"huajiauid","");
        String cid = (String) SPUtils.get(this,"collegeid","");
        TreeMap<String,String> joinmap= new TreeMap<>();
        joinmap.put("cid",cid);
        joinmap.put("hid",hid);
        joinmap.put("uid",uid);
        joinmap.put("source","android");
        String sub= EncryptionHuajia.creatSign(joinmap,tok).toString();
        String md5str =  Md5.getMD5Str(sub).toUpperCase();
        Call<GetTookenBean> call =apiServer.JoinArtPlay(cid,hid,uid,"android", tok,md5str);
        call.enqueue(new Callback<GetTookenBean>() {
            @Override
            public void onResponse(Call<GetTookenBean> call, Response<GetTookenBean> response) {
                // A null body or a code other than "1" shows no message here; only network
                // failures toast.
                if(response.body() != null && response.body().getCode().equals("1")){
                    toastShow("申请成功");
                    initAsk();
                    initCollegedata();
                }
            }

            @Override
            public void onFailure(Call<GetTookenBean> call, Throwable t) {
                toastShow(R.string.url_error);
            }
        });
    }
}
