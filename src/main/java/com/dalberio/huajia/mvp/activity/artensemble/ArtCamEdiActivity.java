/*
 * Lets the user write a new troupe notice or edit an existing one, depending on the "type" intent
 * extra: "0" creates, and any other value edits the DataBean passed in the bundle. initdata must
 * run before initLisinter because it creates the toolbar's publish view, tv_right, that the
 * listener is attached to. Publishing disables tv_right, checks both fields and sends a signed
 * request. Every response or failure re-enables it, and a code "1" result closes the page.
 */
package com.dalberio.huajia.mvp.activity.artensemble;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.dalberio.huajia.R;
import com.dalberio.huajia.api.ArtEnsembleApi;
import com.dalberio.huajia.base.BaseActivity;
import com.dalberio.huajia.mvp.model.GetTookenBean;
import com.dalberio.huajia.mvp.model.artensemble.ArtCamBean;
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
 * 艺社团编辑通知页面
 */

public class ArtCamEdiActivity extends BaseActivity {
    @BindView(R.id.et_title)
    EditText et_title;
    @BindView(R.id.et_context)
    EditText et_context;
    @BindView(R.id.rl_toolba)
    RelativeLayout rl_toolbar;

    private ArtCamBean.DataBean dataBean;
    private String type;
    /**
     * Notice category from the "ctype" extra, sent only when creating.
     */
    private String Ctype;
    private String title;
    private String content;
    private TextView tv_right;
    /**
     * Sorted signature parameters; each submit puts its keys into this same map before signing.
     */
    TreeMap<String, String> map = new TreeMap<>();
    /**
     * Troupe id from the "artaid" extra, used only when creating.
     */
    private String gid;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_art_cam_edi);
        ButterKnife.bind(this);
        initdata();
        initLisinter();
    }

    /**
     * 提交通知
     */
    private void subMitCam() {
        //使用retrofit创建一个api列表
        Retrofit retrofit = EncryptionHuajia.getRetrofit();
        ArtEnsembleApi apiServer = retrofit.create(ArtEnsembleApi.class);
        String tok = (String) SPUtils.get(this, "ticketid", "");
        String uid = (String) SPUtils.get(this, "huajiauid", "");
        String username = (String) SPUtils.get(this, "huajiausername", "");
        //签名
        map.put("nid", dataBean.getNid());
        map.put("uid", uid);
        map.put("username", username);
        map.put("title", title);
        map.put("content", content);
        String sub = EncryptionHuajia.creatSign(map, tok).toString();
        // The uppercase MD5 of the creatSign output, built with the ticket, is sent as the request
        // sign.
        String md5str = Md5.getMD5Str(sub).toUpperCase();
        Call<GetTookenBean> call = apiServer.EdiCam(dataBean.getNid(), uid, username, title, content, tok, md5str);
        call.enqueue(new Callback<GetTookenBean>() {
            @Override
            public void onResponse(Call<GetTookenBean> call, Response<GetTookenBean> response) {
                if (response.body() != null) {
                    if (response.body().getCode().equals("1")) {
                        toastShow("修改成功");
                        finish();
                    } else {
                        toastShow(response.body().getErrormsg());
                    }
                }
                // Re-enabled after any response, including a null body, so the user can retry.
                tv_right.setEnabled(true);
            }

            @Override
            public void onFailure(Call<GetTookenBean> call, Throwable t) {
                toastShow(R.string.url_error);
                tv_right.setEnabled(true);
            }
        });
    }

    private void initLisinter() {
        tv_right.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                title = et_title.getText().toString();
                content = et_context.getText().toString();
                // Disabled before the check so a second tap cannot start another request; the
                // empty-field branch re-enables it at once.
                tv_right.setEnabled(false);
                if (!StringUtil.isEmpty(title) && !StringUtil.isEmpty(content)) {
                    if (type.equals("0")) {
                        AddCam();
                    } else {
                        subMitCam();
                    }
                } else {
                    Toast.makeText(ArtCamEdiActivity.this, "标题或内容不能为空", Toast.LENGTH_SHORT).show();
                    tv_right.setEnabled(true);
                }
            }
        });
    }

    private void initdata() {
        type = getIntent().getStringExtra("type");
        gid = getIntent().getStringExtra("artaid");
        Ctype = getIntent().getStringExtra("ctype");
        // The intent must carry "type", since equals is called on it directly.
        if (type.equals("0")) {
            tv_right = setBarAnd(rl_toolbar, "发布公告", "发布", 0);
        } else {
            // Edit mode needs the "bundle" extra holding a serialized DataBean under "artcam", as
            // ArtCamConActivity sends. Its title fills both the toolbar and the title field.
            dataBean = (ArtCamBean.DataBean) getIntent().getBundleExtra("bundle").getSerializable("artcam");
            tv_right = setBarAnd(rl_toolbar, dataBean.getTitle(), "发布", 0);
            et_title.setText(dataBean.getTitle());
            et_context.setText(dataBean.getContent());
        }
    }

    /**
     * 添加公告
     */
    private void AddCam() {
        Retrofit retrofit = EncryptionHuajia.getRetrofit();
        ArtEnsembleApi apiServer = retrofit.create(ArtEnsembleApi.class);
        String tok = (String) SPUtils.get(this, "ticketid", "");
        String uid = (String) SPUtils.get(this, "huajiauid", "");
        String username = (String) SPUtils.get(this, "huajiausername", "");
        // Creation signs gid, uid, username, title, content, type and source, the same values
        // passed to AddCam.
        map.put("gid", gid);
        map.put("uid", uid);
        map.put("username", username);
        map.put("title", title);
        map.put("content", content);
        map.put("type", Ctype);
        map.put("source", "android");
        String sub = EncryptionHuajia.creatSign(map, tok).toString();
        String md5str = Md5.getMD5Str(sub).toUpperCase();
        Call<GetTookenBean> call = apiServer.AddCam(gid, uid, username, title, content, Ctype, "android", tok, md5str);
        call.enqueue(new Callback<GetTookenBean>() {
            @Override
            public void onResponse(Call<GetTookenBean> call, Response<GetTookenBean> response) {
                if (response.body() != null) {
                    // Code "1" confirms the notice was added and closes the page; otherwise the
                    // server's error message is shown.
                    if (response.body().getCode().equals("1")) {
                        toastShow("添加成功");
                        finish();
                    } else {
                        toastShow(response.body().getErrormsg());
                    }
                }
                tv_right.setEnabled(true);
            }

            @Override
            public void onFailure(Call<GetTookenBean> call, Throwable t) {
                toastShow(R.string.url_error);
                tv_right.setEnabled(true);
            }
        });
    }
}
