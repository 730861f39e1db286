/*
 * Lets the user replace their avatar with either one of a server-provided set of default images or
 * a cropped picture picked through ImagePicker. On create it configures the picker and builds a
 * horizontal list over beanList and typeList. It then fetches the current avatar and the defaults
 * with a signed getHeadImg request, and wires up the clicks. Picking a default sets tag to 0 and
 * records defaultIndex; picking a picture sets tag to 1 and records imauri. Save either sends the
 * default's flag through addImaSys, or compresses the chosen file with Luban and uploads it as a
 * multipart part. The screen closes on the success code "1".
 */
package com.dalberio.huajia.mvp.activity.MyHome;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.dalberio.huajia.R;
import com.dalberio.huajia.adapter.myhome.DefaultHeadAdapter;
import com.dalberio.huajia.api.ArtEnsembleApi;
import com.dalberio.huajia.base.BaseActivity;
import com.dalberio.huajia.mvp.model.GetTookenBean;
import com.dalberio.huajia.mvp.model.MyHome.GetHeadImaBean;
import com.dalberio.huajia.text.GlideImageLoader;
import com.dalberio.huajia.utils.EncryptionHuajia;
import com.dalberio.huajia.utils.Md5;
import com.dalberio.huajia.utils.SPUtils;
import com.dalberio.huajia.utils.daily.StringUtil;
import com.dalberio.huajia.utils.view.CircleImageView;
import com.lzy.imagepicker.ImagePicker;
import com.lzy.imagepicker.bean.ImageItem;
import com.lzy.imagepicker.ui.ImageGridActivity;
import com.lzy.imagepicker.view.CropImageView;

import java.io.File;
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

import top.zibin.luban.Luban;
import top.zibin.luban.OnCompressListener;

public class EdiHeardActivity extends BaseActivity {
    @BindView(R.id.tv_save)
    TextView tv_save;
    @BindView(R.id.tv_head)
    TextView tv_head;
    @BindView(R.id.ima_headshow)
    CircleImageView mImageView;
    @BindView(R.id.rcv_show)
    RecyclerView mRecycleView;
    @BindView(R.id.ima_back)
    ImageView ima_back;
    
    public static final int REQUEST_CODE_PREVIEW = 101;
    public static final int REQUEST_CODE_SELECT = 100;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_edi_heard);
        ButterKnife.bind(this);

        // initAdapter must run before initdata and initLisinter, because the request callback
        // fills beanList and refreshes adapter, and the item click listener is set on adapter.
        initImaPicker();//图片加载器
        initAdapter();
        initdata();
        initLisinter();
    }

    private void initImaPicker() {
        ImagePicker imagePicker = ImagePicker.getInstance();
        imagePicker.setImageLoader(new GlideImageLoader());   //设置图片加载器
        imagePicker.setShowCamera(true);                      //显示拍照按钮
        imagePicker.setCrop(true);                            //允许裁剪
        // Single selection with cropping means the result list carries one cropped image, and
        // onActivityResult reads only its first entry.
        imagePicker.setMultiMode(false);                      //设置非多选模式
        imagePicker.setSaveRectangle(true);                   //是否按矩形区域保存
        imagePicker.setStyle(CropImageView.Style.RECTANGLE);  //裁剪框的形状
        imagePicker.setFocusWidth(800);                       //裁剪框的宽度。单位像素
        imagePicker.setFocusHeight(800);                      //裁剪框的高度。单位像素
        imagePicker.setOutPutX(1000);                         //保存文件的宽度。单位像素
        imagePicker.setOutPutY(1000);                         //保存文件的高度。单位像素
    }

    private void initdata() {
        Retrofit retrofit = EncryptionHuajia.getRetrofit();
        ArtEnsembleApi apiServer = retrofit.create(ArtEnsembleApi.class);
        tok= (String) SPUtils.get(EdiHeardActivity.this, "ticketid", "");
        uid= (String) SPUtils.get(EdiHeardActivity.this,"huajiauid","");
        // Here the field map holds only uid and source. addImaSys later reuses the same map and
        // adds img and type, so the two requests sign different key sets.
        map.put("uid", uid);
        map.put("source", "android");
        String sub = EncryptionHuajia.creatSign(map, tok).toString();
        String md5str = Md5.getMD5Str(sub).toUpperCase();
        // The hash goes out together with the same uid and source plus the token, so these
        // arguments and the map entries must stay in step.
        Call<GetHeadImaBean> call= apiServer.getHeadImg(uid,"android",tok,md5str);
        call.enqueue(new Callback<GetHeadImaBean>() {
            @Override
            public void onResponse(Call<GetHeadImaBean> call, Response<GetHeadImaBean> response) {
                GetHeadImaBean databean = response.body();
                // A missing body, a missing code or any code other than "1" leaves the default
                // list empty and the current avatar unloaded.
                if (databean == null || databean.getCode() == null||!databean.getCode().equals("1"))return;
                beanList.addAll(response.body().getDefaultHeadImg());
                //加载我的头像
                Glide.with(EdiHeardActivity.this).load(response.body().getUser().getAvator()).asBitmap().into(mImageView);
                // typeList gets one "0" per default image, so it stays as long as beanList before
                // the adapter is refreshed.
                for (int i=0;i<beanList.size();i++){
                    typeList.add("0");
                }
                adapter.notifyDataSetChanged();
            }
            @Override
            public void onFailure(Call<GetHeadImaBean> call, Throwable t) {
            }
        });
    }
    private DefaultHeadAdapter adapter;
    /**
     * Both lists are created once in initAdapter and handed to the adapter. Later loads therefore
     * add to them in place, and notifyDataSetChanged tells the adapter to redraw.
     */
    List<GetHeadImaBean.DefaultHeadImgBean> beanList;
    List<String> typeList;
    private void initAdapter() {
        //初始化
        beanList = new ArrayList<>();
        typeList = new ArrayList<>();
        LinearLayoutManager manager = new LinearLayoutManager(this);//线性布局管理器
        manager.setOrientation(LinearLayoutManager.HORIZONTAL);//设置横向
        mRecycleView.setLayoutManager(manager);

        adapter = new DefaultHeadAdapter(this,beanList,typeList);
        mRecycleView.setAdapter(adapter);
    }

    TreeMap<String, String> map = new TreeMap<>();
    String tok;
    private String uid;
    //默认为-1，0为默认头像中的，1为自己选择的头像
    int tag = -1;
    /**
     * defaultIndex is the tapped position in beanList. Save reads it only when tag is 0, and the
     * item click always sets the two together.
     */
    int defaultIndex = -1;
    private void initLisinter() {
        tv_head.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(EdiHeardActivity.this,ImageGridActivity.class);
                startActivityForResult(intent,REQUEST_CODE_SELECT);
            }
        });
        tv_save.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // tag 1 uploads the chosen file, tag 0 uploads the chosen default and tag -1 just
                // closes. If tag is 1 but imauri is empty, nothing happens and the screen stays
                // open.
                if (tag == 1){
                    if (!StringUtil.isEmpty(imauri)){
                        addIma(imauri);
                    }
                }else if (tag == 0){
                    // No image part is sent here; the server gets the default's flag as type and a
                    // null part.
                    addImaSys(beanList.get(defaultIndex).getFlag(),null);
                }
                if (tag == -1){
                    finish();
                }
            }
        });
        adapter.setOnItemClickListener(new DefaultHeadAdapter.MyItemClickListener() {
            @Override
            public void onItemClick(View view, int postion) {
                tag = 0;
                defaultIndex = postion;
                //图片设为默认图片
                Glide.with(EdiHeardActivity.this).load(beanList.get(postion).getImage1()).asBitmap().placeholder(R.drawable.image_placholder).into(mImageView);
                adapter.setType(postion,0);
                adapter.notifyDataSetChanged();
            }
        });
        ima_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    private ArrayList<ImageItem> images = new ArrayList<>();
    //选择返回的地址信息
    private String imauri;
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == ImagePicker.RESULT_CODE_ITEMS) {
            if (data != null && requestCode == REQUEST_CODE_SELECT) {
                images = (ArrayList<ImageItem>) data.getSerializableExtra(ImagePicker.EXTRA_RESULT_ITEMS);
                if (images != null){
                    // Saving imauri and setting tag to 1 makes the save button take the upload
                    // path, replacing any default picked earlier.
                    imauri = images.get(0).path;
                    adapter.setType(0,1);
                    tag =1;
                    //选择图片为自己拍摄图片
                    Bitmap bm = BitmapFactory.decodeFile(imauri);
                    mImageView.setImageBitmap(bm);
                }
            } else if (resultCode == ImagePicker.RESULT_CODE_BACK && data != null && requestCode == REQUEST_CODE_PREVIEW) {
                images = (ArrayList<ImageItem>) data.getSerializableExtra(ImagePicker.EXTRA_IMAGE_ITEMS);
                if (images != null){
                    imauri = images.get(0).path;
                    adapter.setType(0,1);
                    tag =1;
                    //选择图片为自己拍摄图片
                    Bitmap bm = BitmapFactory.decodeFile(imauri);
                    mImageView.setImageBitmap(bm);
                }
            }
        }
    }

    /**
     * Luban compresses asynchronously at THIRD_GEAR. Only onSuccess continues, calling addImaSys
     * with an empty type and the compressed file as a form part named "img". A compression error
     * shows no message and leaves the screen open.
     */
    private void addIma(String imauri) {
        final File file = new File(imauri);
        Luban.get(this)
                .load(file)                     //传人要压缩的图片
                .putGear(Luban.THIRD_GEAR)      //设定压缩档次
                .setCompressListener(new OnCompressListener() { //设置回调

                    @Override
                    public void onStart() {
                        //  压缩开始前调用，可以在方法内启动 loading UI

                    }

                    @Override
                    public void onSuccess(File file) {
                        //  压缩成功后调用，返回压缩后的图片文件

                        RequestBody requestBody = RequestBody.create(MediaType.parse("image/*;charset=utf-8"), file);
                        MultipartBody.Part part = MultipartBody.Part.createFormData("img",file.getName(),requestBody);
                        addImaSys("",part);
                    }

                    @Override
                    public void onError(Throwable e) {
                        // 当压缩过程出现问题时调用
                    }
                }).launch();//启动压缩
    }

    /**
     * Both save paths end here. A default passes its flag as type with a null part, and a picked
     * picture passes an empty type with the compressed image part. Token and uid are read again
     * from preferences before signing.
     */
    void addImaSys(String type,MultipartBody.Part part){
        Retrofit retrofit = EncryptionHuajia.getRetrofit();
        ArtEnsembleApi apiServer = retrofit.create(ArtEnsembleApi.class);
        tok= (String) SPUtils.get(EdiHeardActivity.this, "ticketid", "");
        uid= (String) SPUtils.get(EdiHeardActivity.this,"huajiauid","");
        map.put("uid", uid);
        map.put("source", "android");
        // img is signed as an empty string, matching the empty img text body below. The real
        // image, when there is one, travels in part outside the signature.
        map.put("img", "");
        map.put("type", type);
        String sub = EncryptionHuajia.creatSign(map, tok).toString();
        String md5str = Md5.getMD5Str(sub).toUpperCase();

        RequestBody ticketIDboy = RequestBody.create(MediaType.parse("multipart/form-data"), tok);
        RequestBody uidboy = RequestBody.create(MediaType.parse("multipart/form-data"), uid);
        RequestBody sourceboy = RequestBody.create(MediaType.parse("multipart/form-data"), "android");
        RequestBody typeboy = RequestBody.create(MediaType.parse("multipart/form-data"), type);
        RequestBody signboy = RequestBody.create(MediaType.parse("multipart/form-data"), md5str);
        RequestBody imasys = RequestBody.create(MediaType.parse("multipart/form-data"), "");


        // The map keys are the request's form field names. ticketID carries the token, and sign
        // carries the upper-cased MD5 of the creatSign output.
        HashMap<String,RequestBody> hashmap = new HashMap<>();
        hashmap.put("ticketID",ticketIDboy);
        hashmap.put("uid",uidboy);
        hashmap.put("source",sourceboy);
        hashmap.put("type",typeboy);
        hashmap.put("sign",signboy);
        hashmap.put("img",imasys);

        Call<GetTookenBean> call= apiServer.ediHeadIma(hashmap,part);
        call.enqueue(new Callback<GetTookenBean>() {
            @Override
            public void onResponse(Call<GetTookenBean> call, Response<GetTookenBean> response) {
                if (response.body() != null) {
                    // Code "1" closes the screen and shows a success toast. Any other code shows
                    // the server's errormsg and keeps the screen open for another try. A null body
                    // shows nothing.
                    if (response.body().getCode().equals("1")) {
                        finish();
                        toastShow("图片修改成功");
                    } else {
                        toastShow(response.body().getErrormsg());
                    }
                }
            }
            @Override
            public void onFailure(Call<GetTookenBean> call, Throwable t) {
                // Network failures show the generic url_error string, and the screen stays open.
                toastShow(R.string.url_error);
            }
        });
    }
}
