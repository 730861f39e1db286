/*
 * Builds the college information screen: onCreateView binds the views, starts two signed Retrofit
 * requests, and sets up the click handlers. The requests fetch a teacher URL and an enrollment
 * URL. Their callbacks store the URLs in fields, and the play and Students handlers open those
 * fields in AdvertWebActivity once they hold a value. The camera and chat rows do not depend on
 * any request. Each request reads the ticket and ids from SPUtils, puts its parameters into a
 * key-sorted TreeMap, and signs that map with the ticket through EncryptionHuajia.creatSign. The
 * upper-cased Md5.getMD5Str digest of the result is sent alongside the plain parameters.
 */
package com.dalberio.huajia.mvp.fragment.college;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.dalberio.huajia.R;
import com.dalberio.huajia.api.CollegeApi;
import com.dalberio.huajia.base.BaseFragment;
import com.dalberio.huajia.mvp.activity.artensemble.ArtCamListActivity;
import com.dalberio.huajia.mvp.activity.artensemble.GroupChatActivity;
import com.dalberio.huajia.mvp.model.college.TeacherBean;
import com.dalberio.huajia.utils.AdvertWebActivity;
import com.dalberio.huajia.utils.EncryptionHuajia;
import com.dalberio.huajia.utils.Md5;
import com.dalberio.huajia.utils.SPUtils;
import com.dalberio.huajia.utils.daily.StringUtil;

import java.util.TreeMap;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;

public class SchoolInforFragment extends BaseFragment {
    @BindView(R.id.rl_toolba)
    RelativeLayout Rl_toolbar;
    @BindView(R.id.ll_adm)
    LinearLayout ll_adm;
    private String teacherurl;
    private String enrollurl;
    private LinearLayout layout;
    public SchoolInforFragment() {

    }


    public static SchoolInforFragment newInstance() {
        Bundle args = new Bundle();
        SchoolInforFragment fragment = new SchoolInforFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_school_infor, container, false);
        ButterKnife.bind(this, view);
        setBar(Rl_toolbar, "信息大厅");
        // The camera row is found by id rather than bound, so initLinser must run after this
        // assignment or the listener would be set on null.
        layout= view.findViewById(R.id.ll_cam);
        // Both calls only enqueue, so they return at once; until a response arrives, teacherurl
        // and enrollurl stay null and their rows ignore taps.
        initTeacher();
        initenroll();
        initLinser();
        return view;
    }

    private void initenroll() {
        Retrofit retrofit= EncryptionHuajia.getRetrofit();
        CollegeApi apiServer= retrofit.create(CollegeApi.class);
        String tok= (String) SPUtils.get(getContext(),"ticketid","");
        String uid=(String) SPUtils.get(getContext(),"huajiauid","");
        String cid=(String)SPUtils.get(getContext(),"collegeid","");
        // A TreeMap iterates keys in sorted order (cid, source, uid), so the signed string does
        // not depend on the order of the put calls.
        TreeMap<String,String> map=new TreeMap<>();
        map.put("uid",uid);
        map.put("cid",cid);
        map.put("source","android");
        String sub= EncryptionHuajia.creatSign(map,tok).toString();
        String md5str= Md5.getMD5Str(sub).toUpperCase();
        // The arguments repeat exactly the values placed in the map, so the digest covers the
        // parameters actually sent.
        Call<TeacherBean> call=apiServer.enroll(uid,cid,"android",tok,md5str);
        call.enqueue(new Callback<TeacherBean>() {
            @Override
            public void onResponse(Call<TeacherBean> call, Response<TeacherBean> response) {

                TeacherBean bean=response.body();
                // Only code "1" stores the URL; any other code or a null body leaves enrollurl
                // unchanged, with no message shown.
                if(bean!=null&&bean.getCode().equals("1")){
                    enrollurl=bean.getAccess_url();
                }
            }

            @Override
            public void onFailure(Call<TeacherBean> call, Throwable t) {
                toastShow(R.string.url_error);
            }
        });

    }

    private void initTeacher() {
        Retrofit retrofit= EncryptionHuajia.getRetrofit();
        CollegeApi apiServer= retrofit.create(CollegeApi.class);
        String tok= (String) SPUtils.get(getContext(),"ticketid","");
        String cid=(String)SPUtils.get(getContext(),"collegeid","");
        TreeMap<String,String> map=new TreeMap<>();
        map.put("cid",cid);
        map.put("source","android");
        String sub= EncryptionHuajia.creatSign(map,tok).toString();
        String md5str= Md5.getMD5Str(sub).toUpperCase();
        Call<TeacherBean> call=apiServer.Teacher(cid,"android",tok,md5str);
        call.enqueue(new Callback<TeacherBean>() {
            @Override
            public void onResponse(Call<TeacherBean> call, Response<TeacherBean> response) {

                TeacherBean bean=response.body();
                if(bean!=null&&bean.getCode().equals("1")){
                    // This response is read through getUrl, while the enrollment response of the
                    // same TeacherBean type is read through getAccess_url.
                    teacherurl=bean.getUrl();
                }
            }

            @Override
            public void onFailure(Call<TeacherBean> call, Throwable t) {
                toastShow(R.string.url_error);
            }
        });

    }
    private void initLinser() {
        layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The college id is read at tap time, so a value changed in SPUtils after the view
                // was created is still picked up.
                String cid=(String)SPUtils.get(getContext(),"collegeid","");
                Intent intent=new Intent(getContext(), ArtCamListActivity.class);
                intent.putExtra("type","college");
                intent.putExtra("id",cid);
                startActivity(intent);
            }
        });
    }

    @OnClick(R.id.ll_chat)
    void Chat(){
        // Opens the group chat with type "college" and, unlike the camera row, passes no id.
        startActivity(new Intent(getContext(), GroupChatActivity.class).putExtra("type","college"));
    }
    @OnClick(R.id.ll_adm)
    void play(){
        // Only null is checked here, so an empty URL from a successful response would still start
        // the web activity.
        if(teacherurl!=null) {
            Intent i = new Intent(getContext(), AdvertWebActivity.class);
            i.putExtra("advert_url", teacherurl);
            startActivity(i);
        }
    }
    @OnClick(R.id.ll_students)
    void Students(){
        // This is guarded by StringUtil.isEmpty, not the plain null test that play uses.
        if (!StringUtil.isEmpty(enrollurl)) {
            Intent i = new Intent(getContext(), AdvertWebActivity.class);
            i.putExtra("advert_url", enrollurl);
            startActivity(i);
        }

    }
}
