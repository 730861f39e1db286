/*
 * Lets the user enter a live title and optionally pick a cover image, then creates the live
 * session on the server and opens LivePulishActivity with the push address and share data. Picking
 * goes through ImagePicker, which is configured in onCreate; the chosen path is kept in imauri and
 * shown as a preview. Pressing start checks the title, disables the button and calls getSubData.
 * getSubData compresses the cover with Luban when one was picked and then calls getHttpdata, or
 * calls getHttpdata at once if not. initdata signs the fields, sends them as a multipart request
 * with the optional image part, and re-enables the button on every outcome of the request.
 */
package com.dalberio.huajia.mvp.activity.college;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.dalberio.huajia.R;
import com.dalberio.huajia.api.LiveApi;
import com.dalberio.huajia.base.BaseActivity;
import com.dalberio.huajia.mvp.model.college.CreatLiveBean;
import com.dalberio.huajia.text.GlideImageLoader;
import com.dalberio.huajia.utils.EncryptionHuajia;
import com.dalberio.huajia.utils.Md5;
import com.dalberio.huajia.utils.SPUtils;
import com.lzy.imagepicker.ImagePicker;
import com.lzy.imagepicker.bean.ImageItem;
import com.lzy.imagepicker.ui.ImageGridActivity;
import com.lzy.imagepicker.view.CropImageView;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.TreeMap;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;

import top.zibin.luban.Luban;
import top.zibin.luban.OnCompressListener;

/**
 * 创建直播
 */
public class CreatLiveActivity extends BaseActivity {

    @BindView(R.id.rl_toolba)
    RelativeLayout Rl_toolbar;
    @BindView(R.id.btn_Live_begin)
    Button btn_Live_begin;

    @BindView(R.id.et_Live_title)
    EditText et_Live_title;

    @BindView(R.id.Live_photo)
    ImageView iv_Live_photo;

    @BindView(R.id.rl_live)
    RelativeLayout rl_live;
    CreatLiveBean bean;
    /**
     * Path of the picked cover's original file. It stays null until a picture is chosen, and while
     * it is null getSubData skips compression.
     */
    private   String imauri;
    public static final int REQUEST_CODE_SELECT = 100;

    private TextView tv_right;
    private String Image;
    private String uid;
    private String tok;
    private String cid;
    /**
     * Multipart image part built from the compressed file. When no cover was picked it stays null
     * and is passed to CreatLive as it is.
     */
    private MultipartBody.Part  part;
    private boolean mUploading = false;
    private String title;
    /**
     * Sent as the flag field and also included in the signature.
     */
    int flag = 3;
    private String location;
    private String num;
    /**
     * Signature parameters sorted by key, reused across submissions with each key overwritten.
     */
    private TreeMap<String, String> map = new TreeMap<>();
    /**
     * Form fields keyed by name, sent alongside the image part.
     */
    HashMap<String, RequestBody> hashmap = new HashMap<>();
    private ArrayList<ImageItem> images = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_creat_live);
        ButterKnife.bind(this);
        tv_right = setBarAnd(Rl_toolbar, "发布直播", "", 0);
        initImaPicker();
        initLisinter();
    }

    private void initImaPicker() {
        // Configured before the click listener is set, so every pick uses single selection with a
        // camera option and no cropping.
        ImagePicker imagePicker = ImagePicker.getInstance();
        imagePicker.setImageLoader(new GlideImageLoader());//设置图片加载器
        imagePicker.setShowCamera(true);//设置显示拍照按钮
        imagePicker.setCrop(false);//设置是否剪裁
        imagePicker.setMultiMode(false);
        imagePicker.setSaveRectangle(true);//是否按矩形区域保存
        imagePicker.setStyle(CropImageView.Style.RECTANGLE);
        imagePicker.setFocusWidth(800);//设置剪裁框的宽度
        imagePicker.setFocusHeight(800);//设置剪裁框的高度
        imagePicker.setOutPutX(1000);//图片输出尺寸
        imagePicker.setOutPutY(1000);

    }

    private void initLisinter() {
        // The cover area opens the image grid; the result comes back in onActivityResult under
        // REQUEST_CODE_SELECT.
        rl_live.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(CreatLiveActivity.this, ImageGridActivity.class);
                startActivityForResult(intent, REQUEST_CODE_SELECT);
            }
        });
    }

    public void getSubData() {
        // Without a picked cover, the request goes out at once with no image part.
        if (imauri!=null) {
            File file = new File(imauri);
            //压缩
            Luban.get(CreatLiveActivity.this)
                    .load(file)
                    .putGear(Luban.THIRD_GEAR)
                    .setCompressListener(new OnCompressListener() {
                        @Override
                        public void onStart() {
                        }

                        @Override
                        public void onSuccess(File file) {
                            // The compressed file, not the original, becomes the "image" form
                            // part, named after the file.
                            RequestBody requestBody = RequestBody.create(MediaType.parse("image/*;charset=utf-8"), file);
                            part= MultipartBody.Part.createFormData("image", file.getName(), requestBody);
                            getHttpdata();
                        }
                        @Override
                        public void onError(Throwable e) {
                            // No request is sent on failure; re-enabling the button lets the user
                            // press start again.
                            btn_Live_begin.setEnabled(true);
                        }
                    }).launch();//启动压缩

        }else {
            getHttpdata();
        }
    }

    /**
     * 读取标题后提交创建请求
     */
    public void getHttpdata() {
        // The title is read only after compression finishes, so the request carries the text
        // present at that moment.
        title = et_Live_title.getText().toString();
            initdata();
    }
    public void initdata() {
        // The ticket serves both to build the signature and as the ticketID form field.
        final String tok = (String) SPUtils.get(this, "ticketid", "");
        final String uid = (String) SPUtils.get(this, "huajiauid", "");
        // uid fills both uid and gid. image and location are signed and sent as empty text, while
        // the picture travels in the separate part.
        map.put("flag", "" + flag);
        map.put("gid", uid);
        map.put("image", "");
        map.put("location","");
        map.put("title", title);
        map.put("uid", uid);
        map.put("source", "android");
        String sub = EncryptionHuajia.creatSign(map, tok).toString();
        // The values signed here are the ones sent in the form below, so a field changed in one
        // place needs the same change in the other.
        String md5str = Md5.getMD5Str(sub).toUpperCase();
        //表单参数
        RequestBody flagBody = RequestBody.create(MediaType.parse("multipart/form-data"), flag+"");
        RequestBody uidBody = RequestBody.create(MediaType.parse("multipart/form-data"), uid);
        RequestBody gidBody = RequestBody.create(MediaType.parse("multipart/form-data"), uid);
        RequestBody titleBody = RequestBody.create(MediaType.parse("multipart/form-data"), title);
        RequestBody locationBody = RequestBody.create(MediaType.parse("multipart/form-data"), "");
        RequestBody imageBody = RequestBody.create(MediaType.parse("multipart/form-data"), "");
        RequestBody souBody = RequestBody.create(MediaType.parse("multipart/form-data"), "android");
        RequestBody signBody = RequestBody.create(MediaType.parse("multipart/form-data"), md5str);
        RequestBody tokenBody = RequestBody.create(MediaType.parse("multipart/form-data"), tok);

        // ticketID and sign travel as form fields but are not part of the signed map.
        hashmap.put("ticketID", tokenBody);
        hashmap.put("source", souBody);
        hashmap.put("uid", uidBody);
        hashmap.put("gid", gidBody);
        hashmap.put("flag", flagBody);
        hashmap.put("title", titleBody);
        hashmap.put("location", locationBody);
        hashmap.put("image", imageBody);
        hashmap.put("sign", signBody);
        Retrofit retrofit = EncryptionHuajia.getRetrofit();
        LiveApi apiServer = retrofit.create(LiveApi.class);
        Call<CreatLiveBean> CallLive = apiServer.CreatLive(hashmap,part);

        CallLive.enqueue(new Callback<CreatLiveBean>() {
            @Override
            public void onResponse(Call<CreatLiveBean> call, Response<CreatLiveBean> response) {

                CreatLiveBean bean1 = response.body();
                // Success needs a body whose code is "1". A missing body falls to the else branch,
                // which re-enables the button without a message.
                if (bean1 != null && "1".equals(bean1.getCode())) {
                    btn_Live_begin.setEnabled(true);
                    Log.e("poiu", "onResponse: "+bean1.getErrormsg() );
                    Log.e("poiu", "onResponse: "+bean1.getPushurl() );
                    // The publishing screen gets the push URL, share title, description, access
                    // URL and count. This screen then finishes, so pressing back skips the form.
                    Intent intent = new Intent(CreatLiveActivity.this,LivePulishActivity.class);
                    intent.putExtra("videourl",bean1.getPushurl());
                    intent.putExtra("title",bean1.getShare_title());
                    intent.putExtra("sharedesc",bean1.getShare_desc());
                    intent.putExtra("http://a.app.qq.com/o/simple.jsp?pkgname=com.dalberio.huajia",bean1.getShare_access_url());
                    intent.putExtra("num",bean1.getNum());
                    startActivity(intent);
                    finish();

                }else{
                    btn_Live_begin.setEnabled(true);
                    if (bean1 != null) {
                        toastShow(bean1.getErrormsg());
                    }
                }
            }

            @Override
            public void onFailure(Call<CreatLiveBean> call, Throwable t) {
                btn_Live_begin.setEnabled(true);
                toastShow(R.string.url_error);

            }
        });
    }




    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        /**
         * 接收选图回调
         */
        if (resultCode == ImagePicker.RESULT_CODE_ITEMS) {
            if (data != null && requestCode == REQUEST_CODE_SELECT) {
                images = (ArrayList<ImageItem>) data.getSerializableExtra(ImagePicker.EXTRA_RESULT_ITEMS);
                if (images != null) {
                    // Only the first picked item is used. The preview is decoded from the original
                    // file, sampled down to about 1000 px a side, while the upload sends the
                    // compressed copy.
                    imauri =images.get(0).path;
                    BitmapFactory.Options opts = new BitmapFactory.Options();
                    // This first decode reads only the image dimensions into opts.
                    opts.inJustDecodeBounds = true;
                    BitmapFactory.decodeFile(imauri, opts);
                    // Example: a 4000x3000 photo gives 4000 / 1000 = 4 and decodes at 1000x750. A
                    // 3000x2000 photo gives 3, which the decoder rounds down to 2, so it decodes
                    // at 1500x1000. Any image whose longer side is up to 1999 px gives 1, which
                    // means full size.
                    opts.inSampleSize = Math.max(1, Math.max(opts.outWidth, opts.outHeight) / 1000);
                    opts.inJustDecodeBounds = false;
                    Bitmap bm = BitmapFactory.decodeFile(imauri, opts);
                    iv_Live_photo.setImageBitmap(bm);

                }

            }
        }
    }


    @OnClick({R.id.btn_Live_begin})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_Live_begin:
                // The checks run in order: a non-blank title, then a length from
                // LiveUtil.getCharacterNum of at most 30, then no upload marked as running.
                if (TextUtils.isEmpty(et_Live_title.getText().toString().trim())) {
                    Toast.makeText(getApplicationContext(), "请输入非空直播标题", Toast.LENGTH_SHORT).show();
                } else {
                    if (LiveUtil.getCharacterNum(et_Live_title.getText().toString())>30) {
                        Toast.makeText(getApplicationContext(), "直播标题过长 ,最大长度为15", Toast.LENGTH_SHORT).show();

                    } else {
                        if (mUploading) {
                            Toast.makeText(getApplicationContext(), "请等待封面上传完成", Toast.LENGTH_SHORT).show();
                        } else {
                            // Enabled again when the request answers or the cover fails to compress.
                            btn_Live_begin.setEnabled(false);
                            getSubData();
                        }
                    }
                }
                break;


        }
    }


}
