/*
 * Lets the user compose an event post (title, cover image, start and end time, place and
 * introduction) and submit it as a signed multipart request to either the art-ensemble or the
 * college API. Each field is filled by a sub-screen started with startActivityForResult, and
 * onActivityResult stores its reply. The cover is compressed with Luban and kept in part, while
 * the array parts arrives separately over RxBus; that subscription is opened in onCreate and
 * released in onDestroy. Publishing checks the fields and the time order, then getHttpData builds
 * a sorted map for the sign and a matching map of request bodies, which SubArtPlay or
 * SubCollegePlay sends.
 */
package com.dalberio.huajia.mvp.activity.artensemble.play;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.dalberio.huajia.R;
import com.dalberio.huajia.api.ArtEnsembleApi;
import com.dalberio.huajia.api.CollegeApi;
import com.dalberio.huajia.base.BaseActivity;
import com.dalberio.huajia.mvp.model.GetTookenBean;
import com.dalberio.huajia.rxjava.RxBus;
import com.dalberio.huajia.text.GlideImageLoader;
import com.dalberio.huajia.utils.EncryptionHuajia;
import com.dalberio.huajia.utils.Md5;
import com.dalberio.huajia.utils.SPUtils;
import com.dalberio.huajia.utils.daily.StringUtil;
import com.lzy.imagepicker.ImagePicker;
import com.lzy.imagepicker.bean.ImageItem;
import com.lzy.imagepicker.ui.ImageGridActivity;
import com.lzy.imagepicker.view.CropImageView;

import java.io.File;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.TreeMap;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;

import rx.Subscription;
import rx.functions.Action1;

import top.zibin.luban.Luban;
import top.zibin.luban.OnCompressListener;

/**
 * Desc 添加活动
 */
public class AddPlayActivity extends BaseActivity {


    @BindView(R.id.edi_title)
    EditText edi_title;
    @BindView(R.id.ima_show)
    ImageView ima_show;
    @BindView(R.id.ima_del)
    ImageView ima_del;
    @BindView(R.id.tv_begintime)
    TextView tv_begintime;
    @BindView(R.id.tv_endtime)
    TextView tv_endtime;
    @BindView(R.id.tv_addres)
    TextView tv_addres;
    @BindView(R.id.rl_toolba)
    RelativeLayout rl_toolbar;

    @BindView(R.id.tv_intro)
    TextView tv_intro;
    @BindView(R.id.tv_tointro)
    TextView tv_tointro;

    /**
     * Request codes that route replies in onActivityResult; each sub-screen is launched with
     * exactly one of them.
     */
    public static final int Ima_Code = 100;//封面
    public static final int BeGinTIME_Code = 101;//开始时间
    public static final int ENDTIME_Code = 102;//结束时间
    public static final int ADDRES_Code = 103;//地点
    public static final int INTRO_Code = 104;//活动简介

    /**
     * Last list returned by the image picker; only its first item is used.
     */
    private ArrayList<ImageItem> images = new ArrayList<>();
    /**
     * Compressed cover as a multipart part named "image"; it is null until compression succeeds
     * and again after the delete button, and publishing is refused while it is null.
     */
    private MultipartBody.Part part;
    private TextView tv_right;
    /**
     * begintime and endtime are the display strings from the time screen, while beginsum and
     * endsum are the long values actually compared for ordering (0 until set).
     */
    private String begintime, endtime, title, addres, type;
    private long beginsum, endsum;
    /**
     * Images picked inside the intro screen, handed back to that screen on every edit.
     */
    List<ImageItem> imaIntro = new ArrayList<>();
    private String intro, imauri;
    /**
     * Set only by the RxBus subscription in putData; publishing is refused while it is null.
     */
    MultipartBody.Part[] parts;
    private Subscription rxSubscription;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_play);
        // setBarAnd returns the toolbar's right-hand text view, which acts as the publish button.
        tv_right = setBarAnd(rl_toolbar, "创建活动", "发布", 0);
        // The bus subscription must exist before anything is posted for parts, since that is its
        // only source.
        putData();
        initLisinter();
    }

    private void initLisinter() {

        tv_right.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                title = edi_title.getText().toString();
                // Every one of these seven inputs must be present; if any is missing, the "fill
                // everything in" toast is shown and no request is made.
                if (!StringUtil.isEmpty(begintime) && !StringUtil.isEmpty(endtime) && !StringUtil.isEmpty(addres)
                        && !StringUtil.isEmpty(intro) && part != null
                        && parts != null && !StringUtil.isEmpty(title)) {

                    // Compares the raw long values, so equal times pass; for example begin 1000
                    // and end 900 shows the end-before-start toast and sends nothing.
                    if (beginsum > endsum) {
                        toastShow("结束时间不能小于开始时间");

                    } else {
                        // The "type" extra is read at click time: "art" sends the id stored under
                        // "artaid" with key "aid", and any other value sends the one under
                        // "collegeid" with key "cid".
                        type = getIntent().getStringExtra("type");
                        String cid = (String) SPUtils.get(AddPlayActivity.this, "collegeid", "");
                        String aid = (String) SPUtils.get(AddPlayActivity.this, "artaid", "");
                        if (type.equals("art")) {
                            getHttpData("aid", aid);
                        } else {
                            getHttpData("cid", cid);
                        }
                    }

                } else {
                    toastShow("请将信息填写完整");
                }
            }
        });

    }

    private void putData() {
        // Each Part[] posted on the bus overwrites parts, so the latest post wins.
        rxSubscription = RxBus.getDefault().toObservable(MultipartBody.Part[].class).subscribe(new Action1<MultipartBody.Part[]>() {
            @Override
            public void call(MultipartBody.Part[] part) {
                parts = part;
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unsubscribing drops the bus's reference to the listener, which holds this activity.
        if (rxSubscription != null && !rxSubscription.isUnsubscribed()) {
            rxSubscription.unsubscribe();
        }
    }

    private void initImaPicker() {
        // The picker is a shared instance, so its settings are reapplied before every launch;
        // single mode means at most one image comes back.
        ImagePicker imagePicker = ImagePicker.getInstance();
        imagePicker.setImageLoader(new GlideImageLoader());
        imagePicker.setShowCamera(true);  //显示拍照按钮
        imagePicker.setCrop(false);        //是否允许裁剪（单选才有效）
        imagePicker.setMultiMode(false);
        imagePicker.setSaveRectangle(true); //是否按矩形区域保存
        imagePicker.setStyle(CropImageView.Style.RECTANGLE);  //裁剪框的形状
        imagePicker.setFocusWidth(800);   //裁剪框的宽度。单位像素（圆形自动取宽高最小值）
        imagePicker.setFocusHeight(800);  //裁剪框的高度。单位像素（圆形自动取宽高最小值）
        imagePicker.setOutPutX(1000);//保存文件的宽度。单位像素
        imagePicker.setOutPutY(1000);//保存文件的高度。单位像素
    }

    //选择开始时间
    @OnClick(R.id.rl_begintime)
    void toBtime() {
        // The current label text goes along as "title" so the time screen can show it; the reply
        // comes back under BeGinTIME_Code.
        Intent intent = new Intent(this, EdiTimeActivity.class);
        intent.putExtra("title", tv_begintime.getText());
        startActivityForResult(intent, BeGinTIME_Code);
    }

    //选择结束时间
    @OnClick(R.id.rl_endtime)
    void toEtime() {
        Intent intent = new Intent(this, EdiTimeActivity.class);
        intent.putExtra("title", tv_endtime.getText());
        startActivityForResult(intent, ENDTIME_Code);
    }

    //添加封面
    @OnClick(R.id.rl_addima)
    void toAddIma() {
        initImaPicker();
        Intent intent2 = new Intent(this, ImageGridActivity.class);
        startActivityForResult(intent2, Ima_Code);
    }


    //选择地点
    @OnClick(R.id.rl_addres)
    void toAddress() {
        // The "type" extra labels the shared address screen as the event location; the current
        // address text goes along as "title".
        startActivityForResult(new Intent(this, EdiAddresActivity.class).putExtra("type", "活动地点").
                putExtra("title", tv_addres.getText()), ADDRES_Code);
    }

    //删除选中的封面
    @OnClick(R.id.ima_del)
    void toDelIma() {
        // Loading an empty string into the ImageView clears the preview, and nulling part blocks
        // publishing until a new cover is chosen.
        Glide.with(this).load("").into(ima_show);
        ima_del.setVisibility(View.GONE);
        part = null;

    }

    //编辑活动简介
    @OnClick(R.id.rl_intro)
    void toIntro() {
        // Passes the current intro text and the accumulated intro image list; the ArrayList is
        // what makes the Serializable cast hold.
        Intent intent = new Intent(this, PlayIntroActivity.class);
        startActivityForResult(intent.putExtra("title", tv_intro.getText()).
                putExtra("image", (Serializable) imaIntro), INTRO_Code);
    }


    /**
     * Runs asynchronously, so part keeps its previous value until onSuccess fires; a null path
     * does nothing, and on a compression error the preview and part stay unchanged.
     */
    public void getSubData(String path) {
        if (path != null) {
            File file = new File(path);
            Luban.get(AddPlayActivity.this)
                    .load(file)
                    .putGear(Luban.THIRD_GEAR)
                    .setCompressListener(new OnCompressListener() {
                        @Override
                        public void onStart() {
                        }

                        @Override
                        public void onSuccess(File file1) {

                            // The preview, the delete button and part are all updated together, so
                            // a visible preview always matches the part that will be uploaded.
                            Glide.with(AddPlayActivity.this).load(file1.getPath()).into(ima_show);
                            ima_del.setVisibility(View.VISIBLE);
                            // 创建 RequestBody，用于封装构建RequestBody
                            RequestBody requestFile = RequestBody.create(MediaType.parse("image/*;charset=utf-8"), file1);
                            // MultipartBody.Part  和后端约定好Key，这里的partName是用image
                            part = MultipartBody.Part.createFormData("image", file1.getName(), requestFile);

                        }

                        @Override
                        public void onError(Throwable e) {
                        }
                    }).launch();
        }


    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The blocks below are separate ifs, not else-ifs; each one matches on its own pair of
        // result code and request code.
        super.onActivityResult(requestCode, resultCode, data);

            // A picker reply; only the first selected image is compressed and used as the cover.
            if (resultCode==ImagePicker.RESULT_CODE_ITEMS){
                if (data != null && requestCode == Ima_Code) {
                    images = (ArrayList<ImageItem>) data.getSerializableExtra(ImagePicker.EXTRA_RESULT_ITEMS);
                    if (images != null && images.size() > 0) {
                        getSubData(images.get(0).path);
                    }
                }
            }
        // Result code 1205 comes from both time screens; the display string is under "time" and
        // the long value under "title", and both fields are stored even when the label is left
        // unchanged because one of them is missing or zero.
        if (resultCode == 1205) {//选择时间
            if (data != null && requestCode == BeGinTIME_Code) {
                begintime = data.getStringExtra("time");
                beginsum = data.getLongExtra("title", 0);

                if (begintime != null && beginsum != 0) {
                    tv_begintime.setText(begintime);
                }

            } else if (data != null && requestCode == ENDTIME_Code) {
                endtime = data.getStringExtra("time");
                endsum = data.getLongExtra("title", 0);
                if (endtime != null && endsum != 0) {
                    tv_endtime.setText(endtime);
                }


            }

        }

        // The address screen replies with result code 1022 and puts the text under "title".
        if (resultCode == 1022 && data != null && requestCode == ADDRES_Code) {
            addres = data.getStringExtra("title");
            if (addres != null) {

                tv_addres.setText(addres);
            }

        }
        // The intro screen replies with result code 128; the text is under "title" and the image
        // list under "image", which is appended to what imaIntro already holds.
        if (resultCode == 128 && data != null && requestCode == INTRO_Code) {
            intro = data.getStringExtra("title");
            if (intro != null) {
                tv_intro.setVisibility(View.VISIBLE);
                tv_intro.setText(intro);
                tv_tointro.setText("修改介绍");

            }
            List<ImageItem> imaList = (List<ImageItem>) data.getSerializableExtra("image");
            if (imaList != null) {
                imaIntro.addAll(imaList);
            }

        }

    }


    public void getHttpData(String type, String id) {
        // Disabled so that a second tap can't send a duplicate; every callback branch below
        // enables it again.
        tv_right.setEnabled(false);
        String tok = (String) SPUtils.get(this, "ticketid", "");
        String uid = (String) SPUtils.get(this, "huajiauid", "");
        String username = (String) SPUtils.get(this, "huajiausername", "");


        // The TreeMap iterates its keys in sorted order, which is the order creatSign receives
        // them in together with tok; the result is then MD5-hashed and upper-cased into the sign.
        TreeMap<String, String> map = new TreeMap<String, String>();
        HashMap<String, RequestBody> hashmap = new HashMap<String, RequestBody>();

        // type is "aid" or "cid", and the same key is used in both maps so the signed value
        // matches the sent field.
        map.put(type, id);
        map.put("username", username);
        map.put("title", title);
        // intro, image and is_content_img are signed as empty strings and sent as empty bodies
        // below, so the signed and sent values agree.
        map.put("intro", "");
        map.put("content", intro);
        map.put("uid", uid);
        map.put("start_date", begintime);
        map.put("end_date", endtime);
        map.put("address", addres);
        map.put("source", "android");
        map.put("image", "");
        map.put("is_content_img", "");

        String sub = EncryptionHuajia.creatSign(map, tok).toString();
        String md5str = Md5.getMD5Str(sub).toUpperCase();

        // Each text field becomes its own RequestBody for the part map; ticketID and sign are sent
        // but are not part of the signed map.
        RequestBody tokenBody = RequestBody.create(MediaType.parse("multipart/form-data"), tok);
        RequestBody uidBody = RequestBody.create(MediaType.parse("multipart/form-data"), uid);
        RequestBody cidBody = RequestBody.create(MediaType.parse("multipart/form-data"), id);
        RequestBody souBody = RequestBody.create(MediaType.parse("multipart/form-data"), "android");
        RequestBody usenameBody = RequestBody.create(MediaType.parse("multipart/form-data"), username);
        RequestBody signBody = RequestBody.create(MediaType.parse("multipart/form-data"), md5str);
        RequestBody imgBody = RequestBody.create(MediaType.parse("multipart/form-data"), "");
        RequestBody introBody = RequestBody.create(MediaType.parse("multipart/form-data"), "");

        RequestBody contextBody = RequestBody.create(MediaType.parse("multipart/form-data"), intro);

        RequestBody start_dateBody = RequestBody.create(MediaType.parse("multipart/form-data"), begintime);
        RequestBody end_dateBody = RequestBody.create(MediaType.parse("multipart/form-data"), endtime);
        RequestBody addressBody = RequestBody.create(MediaType.parse("multipart/form-data"), addres);
        RequestBody titleBody = RequestBody.create(MediaType.parse("multipart/form-data"), title);
        RequestBody ImagesBody = RequestBody.create(MediaType.parse("multipart/form-data"), "");

        hashmap.put("ticketID", tokenBody);
        hashmap.put("uid", uidBody);
        hashmap.put("source", souBody);
        hashmap.put(type, cidBody);
        hashmap.put("sign", signBody);
        hashmap.put("image", imgBody);
        hashmap.put("username", usenameBody);
        hashmap.put("intro", introBody);
        hashmap.put("content", contextBody);
        hashmap.put("start_date", start_dateBody);
        hashmap.put("end_date", end_dateBody);
        hashmap.put("address", addressBody);
        hashmap.put("title", titleBody);
        hashmap.put("is_content_img", ImagesBody);


        // "aid" goes to the art-ensemble endpoint; "cid" goes to the college one.
        if (type.equals("aid")) {
            SubArtPlay(hashmap);
        } else {

            SubCollegePlay(hashmap);
        }


    }

    /**
     * Posts the field map, the cover part and the extra parts to CollegeApi.releasePlay and
     * handles the reply on the callback.
     */
    private void SubCollegePlay(HashMap<String, RequestBody> hashmap) {
        Retrofit retrofit = EncryptionHuajia.getRetrofit();
        CollegeApi apiServer = retrofit.create(CollegeApi.class);
        Call<GetTookenBean> call = apiServer.releasePlay(hashmap, part, parts);

        call.enqueue(new Callback<GetTookenBean>() {
            @Override
            public void onResponse(Call<GetTookenBean> call, Response<GetTookenBean> response) {

                // A code of "1" means success, and then the screen closes. A null body (an HTTP
                // error) is reported as a network failure so the user can retry.
                if (response.body() != null) {
                    if (response.body().getCode().equals("1")) {
                        tv_right.setEnabled(true);
                        toastShow("活动发布成功，等待审核");
                        finish();
                    } else {
                        tv_right.setEnabled(true);
                        toastShow(response.body().getErrormsg());
                    }
                } else {
                    tv_right.setEnabled(true);
                    toastShow(R.string.url_error);
                }
            }

            // Transport failures get the same url_error toast, and the button is enabled again.
            @Override
            public void onFailure(Call<GetTookenBean> call, Throwable t) {
                tv_right.setEnabled(true);
                toastShow(R.string.url_error);

            }
        });
    }

    /**
     * Same flow and reply handling as SubCollegePlay, but posts to ArtEnsembleApi.
     */
    private void SubArtPlay(HashMap<String, RequestBody> hashmap) {
        Retrofit retrofit = EncryptionHuajia.getRetrofit();
        ArtEnsembleApi apiServer = retrofit.create(ArtEnsembleApi.class);
        Call<GetTookenBean> call = apiServer.releasePlay(hashmap, part, parts);

        call.enqueue(new Callback<GetTookenBean>() {
            @Override
            public void onResponse(Call<GetTookenBean> call, Response<GetTookenBean> response) {

                if (response.body() != null) {
                    if (response.body().getCode().equals("1")) {
                        tv_right.setEnabled(true);
                        toastShow("活动发布成功，等待审核");
                        finish();
                    } else {
                        tv_right.setEnabled(true);
                        toastShow(response.body().getErrormsg());
                    }
                } else {
                    tv_right.setEnabled(true);
                    toastShow(R.string.url_error);
                }
            }

            @Override
            public void onFailure(Call<GetTookenBean> call, Throwable t) {
                tv_right.setEnabled(true);
                toastShow(R.string.url_error);

            }
        });
    }


}
