/*
 * Shows one art troupe notice fetched by the "nid" intent extra, and lets permitted users edit,
 * delete or share it. onCreate binds views, scales text from the stored size setting, and decides
 * edit and delete visibility from the intent "type" and stored grade flags. It then requests the
 * notice, and the response fills dataBean, the toolbar and the text views. Delete, edit and share
 * all read dataBean or nid, and onRestart requests the notice again so changes made on the edit
 * screen show on return.
 */
package com.dalberio.huajia.mvp.activity.artensemble;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.dalberio.huajia.R;
import com.dalberio.huajia.api.ArtEnsembleApi;
import com.dalberio.huajia.base.BaseActivity;
import com.dalberio.huajia.mvp.model.GetTookenBean;
import com.dalberio.huajia.mvp.model.artensemble.ArtCamBean;
import com.dalberio.huajia.utils.EncryptionHuajia;
import com.dalberio.huajia.utils.LayoutUtils;
import com.dalberio.huajia.utils.Md5;
import com.dalberio.huajia.utils.SPUtils;
import com.dalberio.huajia.utils.daily.StringUtil;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMWeb;

import java.util.TreeMap;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;

/**
 * 艺社团通知内容页
 */

public class ArtCamConActivity extends BaseActivity {
    /**
     * Holds the last loaded notice; it is null until the first successful response, and both edit
     * and share read it.
     */
    private ArtCamBean.DataBean dataBean;
    @BindView(R.id.tv_edi)
    TextView tv_edi;
    @BindView(R.id.tv_arttitle)
    TextView tv_title;
    @BindView(R.id.tv_context)
    TextView tv_context;
    @BindView(R.id.tv_time)
    TextView tv_time;
    @BindView(R.id.rl_toolba)
    RelativeLayout rl_toolbar;
    private String nid;
    private String type;
    /**
     * TreeMap keeps entries sorted by key, so the signature input is built in key order whatever
     * the put order; both requests here share this map.
     */
    TreeMap<String, String> map = new TreeMap<>();
    private TextView tv_del;
    private TextView tv_share;
    /**
     * Drawable for the toolbar's right action, chosen in inittype and applied when the notice
     * arrives; it is 0 when no delete icon is shown.
     */
    private int toolbarIcon;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_art_cam_con);
        nid = getIntent().getStringExtra("nid");
        ButterKnife.bind(this);
        viewSize();
        inittype();
        initdata();
    }

    /**
     * 调整字体大小
     */
    private void viewSize() {
        // The stored setting picks one of four size sets; for example, 2 gives time s28, title s52
        // and body s46. Any other value leaves the layout sizes untouched.
        int size = (int) SPUtils.get(mActivity, "textsize", 0);
        switch (size) {
            case 0:
                LayoutUtils.getUtils().reviseTextSize(tv_time, R.dimen.s22, mActivity);
                LayoutUtils.getUtils().reviseTextSize(tv_title, R.dimen.s38, mActivity);
                LayoutUtils.getUtils().reviseTextSize(tv_context, R.dimen.s34, mActivity);
                break;
            case 1:
                LayoutUtils.getUtils().reviseTextSize(tv_time, R.dimen.s24, mActivity);
                LayoutUtils.getUtils().reviseTextSize(tv_title, R.dimen.s48, mActivity);
                LayoutUtils.getUtils().reviseTextSize(tv_context, R.dimen.s38, mActivity);
                break;
            case 2:
                LayoutUtils.getUtils().reviseTextSize(tv_time, R.dimen.s28, mActivity);
                LayoutUtils.getUtils().reviseTextSize(tv_title, R.dimen.s52, mActivity);
                LayoutUtils.getUtils().reviseTextSize(tv_context, R.dimen.s46, mActivity);
                break;
            case 3:
                LayoutUtils.getUtils().reviseTextSize(tv_time, R.dimen.s50, mActivity);
                LayoutUtils.getUtils().reviseTextSize(tv_title, R.dimen.s96, mActivity);
                LayoutUtils.getUtils().reviseTextSize(tv_context, R.dimen.s70, mActivity);
                break;
        }
    }

    private void inittype() {
        String aflag = (String) SPUtils.get(this, "artgrad", "");
        String cflag = (String) SPUtils.get(this, "collegegrade", "");
        // The intent must carry "type"; equals is called on it directly, so a missing extra throws
        // NullPointerException.
        type = getIntent().getStringExtra("type");
        tv_share = rl_toolbar.findViewById(R.id.tv_second);
        tv_share.setVisibility(View.VISIBLE);
        tv_share.setBackgroundResource(R.drawable.icon_lingnews_share);
        // For type "1" the art grade flag decides: "201" hides edit and leaves no delete icon, and
        // any other value shows both. Types other than "1" and "2" leave edit visibility as laid
        // out and toolbarIcon at 0.
        if (type.equals("1")) {
            if (aflag.equals("201")){
                tv_edi.setVisibility(View.GONE);
                toolbarIcon = 0;
            }else {
                tv_edi.setVisibility(View.VISIBLE);
                toolbarIcon = R.drawable.artrroupe_notice_del;
            }
        }
        if (type.equals("2")) {
            if (cflag.equals("2001")) {
                tv_edi.setVisibility(View.GONE);
                toolbarIcon = 0;
            } else {
                tv_edi.setVisibility(View.VISIBLE);
                toolbarIcon = R.drawable.artrroupe_notice_del;
            }
        }
    }

    /**
     * 删除通知
     */
    private void delCam() {
        //使用retrofit创建一个api列表
        Retrofit retrofit = EncryptionHuajia.getRetrofit();
        ArtEnsembleApi apiServer = retrofit.create(ArtEnsembleApi.class);
        String tok = (String) SPUtils.get(this, "ticketid", "");
        map.put("nid", nid);
        map.put("source", "android");
        // The sorted parameters plus the ticket go through creatSign. The uppercase MD5 of that
        // string is sent as the sign, together with the same nid, source and ticket.
        String sub = EncryptionHuajia.creatSign(map, tok).toString();
        String md5str = Md5.getMD5Str(sub).toUpperCase();
        Call<GetTookenBean> call = apiServer.DelCas(nid, "android", tok, md5str);
        call.enqueue(new Callback<GetTookenBean>() {
            @Override
            public void onResponse(Call<GetTookenBean> call, Response<GetTookenBean> response) {
                // Code "1" means the notice was deleted and closes the page; other codes show the
                // server message, and a null body shows nothing.
                if (response.body() != null) {
                    if (response.body().getCode().equals("1")) {
                        toastShow("删除成功");
                        finish();
                    } else {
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

    private void updataUi() {
        tv_title.setText(dataBean.getTitle());
        tv_context.setText(dataBean.getContent());
        tv_time.setText(dataBean.getCreate_date());
    }

    private void initdata() {
        //使用retrofit创建一个api列表
        Retrofit retrofit = EncryptionHuajia.getRetrofit();
        ArtEnsembleApi apiServer = retrofit.create(ArtEnsembleApi.class);
        String tok = (String) SPUtils.get(this, "ticketid", "");
        map.put("nid", nid);
        map.put("source", "android");
        String sub = EncryptionHuajia.creatSign(map, tok).toString();
        String md5str = Md5.getMD5Str(sub).toUpperCase();
        // This endpoint's body is the DataBean itself, not a wrapper with a code.
        Call<ArtCamBean.DataBean> call = apiServer.CamCon(nid, "android", tok, md5str);
        call.enqueue(new Callback<ArtCamBean.DataBean>() {
            @Override
            public void onResponse(Call<ArtCamBean.DataBean> call, final Response<ArtCamBean.DataBean> response) {
                dataBean = response.body();
                if (dataBean != null) {
                    // setBarAnd gives back the toolbar view whose click deletes the notice; its
                    // click listener is set only after a notice has loaded.
                    tv_del = setBarAnd(rl_toolbar, dataBean.getTitle(), "", toolbarIcon);
                    updataUi();
                    tv_del.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            delCam();
                        }
                    });
                }
            }

            @Override
            public void onFailure(Call<ArtCamBean.DataBean> call, Throwable t) {
                toastShow(R.string.url_error);
            }
        });
    }

    @OnClick(R.id.tv_edi)
    public void toEdit() {
        Intent intent = new Intent(this, ArtCamEdiActivity.class);
        Bundle bundle = new Bundle();
        // The edit screen reads this bundle under "bundle"/"artcam". Any type other than "0" makes
        // it edit this notice, with its fields prefilled.
        bundle.putSerializable("artcam", dataBean);
        intent.putExtra("bundle", bundle);
        intent.putExtra("type", type);
        startActivity(intent);
    }

    @OnClick(R.id.tv_second)
    public void Share() {
        if (dataBean != null) {
            // Sharing needs a loaded notice with an access URL. The thumbnail is the notice image
            // when present, otherwise the app logo, and the panel offers only WeChat and WeChat
            // Moments.
            if (dataBean.getAccess_url()!=null) {
                UMWeb umWeb = new UMWeb(dataBean.getAccess_url());
                UMImage image;
                if (!StringUtil.isEmpty(dataBean.getImage())) {
                    image = new UMImage(this, dataBean.getImage());
                } else {
                    image = new UMImage(this, R.mipmap.ic_logo);
                }
                // Title and description are set only when both are non-null, so a notice missing
                // either is shared with just the link and thumbnail.
                if (dataBean.getTitle()!=null&&dataBean.getContent()!=null) {
                    umWeb.setTitle(dataBean.getTitle());//标题
                    umWeb.setDescription(dataBean.getContent());//描述
                }
                umWeb.setThumb(image);  //缩略图
                new ShareAction(this).setDisplayList(SHARE_MEDIA.WEIXIN, SHARE_MEDIA.WEIXIN_CIRCLE).withMedia(umWeb).open();
            }
        }
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // Runs when returning from another screen, such as the edit page, so the displayed notice
        // and toolbar reflect any saved changes.
        initdata();
    }
}
