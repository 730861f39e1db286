/*
 * Runs the host side of a live broadcast, in which a camera preview is pushed over RTMP through a
 * TXLivePusher once a signed status request to the server succeeds. The close button alternates
 * between sending that request (a success code then calls startPublishRtmp) and pausing the
 * pusher. A phone-state listener pauses the push during calls and resumes it when the line goes
 * idle. stopPublishRtmp stops every pusher source and finishes the screen, and is reached from the
 * back button, onDestroy and getSubData. The stream URL, title, viewer count and share text are
 * read from Intent extras only when publishing starts.
 */
package com.dalberio.huajia.mvp.activity.college;

import android.Manifest;
import android.app.Service;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.Log;
import android.util.TypedValue;
import android.view.View;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.OnClick;

import com.dalberio.huajia.R;
import com.dalberio.huajia.api.LiveApi;
import com.dalberio.huajia.base.BaseActivity;
import com.dalberio.huajia.mvp.model.college.CreatLiveBean;
import com.dalberio.huajia.utils.EncryptionHuajia;
import com.dalberio.huajia.utils.Md5;
import com.dalberio.huajia.utils.SPUtils;
import com.dalberio.huajia.utils.daily.StringUtil;
import com.tencent.rtmp.TXLiveConstants;
import com.tencent.rtmp.TXLivePushConfig;
import com.tencent.rtmp.TXLivePusher;
import com.tencent.rtmp.ui.TXCloudVideoView;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMWeb;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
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

public class LivePulishActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Video source choices; mVideoSrc starts at VIDEO_SRC_CAMERA and nothing here reassigns it, so
     * startPublishRtmp always takes its camera branches.
     */
    private static final int             VIDEO_SRC_CAMERA = 0;
    private static final int             VIDEO_SRC_SCREEN = 1;
    private              TXLivePusher    mLivePusher;
    private              TXLivePushConfig mLivePushConfig;
    /**
     * Camera facing applied at the next preview start; changeCarema flips it and copies it into
     * mLivePushConfig.
     */
    private              boolean         mFrontCamera     = true;
    private              TXCloudVideoView mCaptureView;
    private              int             mVideoSrc        = VIDEO_SRC_CAMERA;

    @BindView(R.id.tv_live_title)
    TextView tv_Live_title;
    @BindView(R.id.live_Close)
    ImageButton btn_close;
    @BindView(R.id.activity_live_player)
    RelativeLayout RL_Live_player;
    @BindView(R.id.liveNum)
    TextView tv_num;

    private boolean      mVideoPublish;
    /**
     * Signing parameters for initdata; the TreeMap keeps keys in sorted order (source, status,
     * uid), and each call overwrites the same three keys, so entries never accumulate.
     */
    private            TreeMap<String, String> map            = new TreeMap<>();
    /**
     * Status value that initdata sends to the server: 1 until stopPublishRtmp sets it to 0.
     */
    private int status=1;
    /**
     * Close-button toggle: 0 means the next tap sends the start request, 1 means the next tap
     * pauses the pusher.
     */
    private int flag=0;
    private String imastr;
    private String title;
    private String shareurl;
    private String sharedesc;
    private String imauri;
    /**
     * Multipart image field built by getSubData after compression.
     */
    private MultipartBody.Part part;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_live_push);
        //推流的视图
        mCaptureView = (TXCloudVideoView) findViewById(R.id.live_player);
        mVideoPublish = false;
        // The pusher starts with a default config; the real settings are applied in
        // startPublishRtmp just before preview and push start.
        mLivePusher = new TXLivePusher(this);
        mLivePushConfig = new TXLivePushConfig();
        mLivePusher.setConfig(mLivePushConfig);
        //直播的背景
        RL_Live_player.setBackgroundResource(R.drawable.bg);

        // Asks at startup for whichever of the four permissions the push and the call listener
        // rely on are not yet granted.
        checkPublishPermission();
        // The call-state listener receives the pusher, so a ringing or active call pauses the
        // stream and a return to idle resumes it.
        mPhoneListener = new TXPhoneStateListener(mLivePusher);
        TelephonyManager tm = (TelephonyManager) getApplicationContext().getSystemService(Service.TELEPHONY_SERVICE);
        tm.listen(mPhoneListener, PhoneStateListener.LISTEN_CALL_STATE);

        btn_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Worked example: with flag 0, initdata sends the request and flag becomes (0+1)%2
                // = 1; the next tap pauses and flag returns to 0, so a third tap sends the request
                // again and, on success, restarts preview and push. flag advances even if the
                // request fails, so after a failed start the next tap pauses instead of retrying.
                if (flag==0){
                    initdata();
                }else if (flag==1){
                    mLivePusher.pausePusher();
                    Toast.makeText(LivePulishActivity.this,"您暂停了直播",Toast.LENGTH_SHORT).show();
                }
                flag=(flag+1)%2;
            }
        });
    }

    /**
     * Compresses the image at imauri with Luban at THIRD_GEAR, wraps the result as a multipart
     * field named image, then calls getHttpdata from the success callback; with a null imauri it
     * calls getHttpdata at once. If compression fails, onError does nothing and getHttpdata is
     * never reached, so the push keeps running.
     */
    public void getSubData(){
        if (imauri != null) {

            File file=new File(imauri);
            Luban.get(this)
                    .load(file)
                    .putGear(Luban.THIRD_GEAR)
                    .setCompressListener(new OnCompressListener() {
                        @Override
                        public void onStart() {
                            // 压缩开始前调用
                        }

                        @Override
                        public void onSuccess(File file) {
                            // 压缩成功后调用，返回压缩后的图片文件
                            RequestBody requestBody = RequestBody.create(MediaType.parse("image/*;charset=utf-8"), file);
                            part = MultipartBody.Part.createFormData("image", file.getName(), requestBody);
                            getHttpdata();
                        }

                        @Override
                        public void onError(Throwable e) {
                            // 当压缩过程出现问题时调用
                        }
                    }).launch();    // 启动压缩

        }else {
            getHttpdata();
        }
    }

    /**
     * Ends the broadcast by delegating to stopPublishRtmp.
     */
    private void getHttpdata() {
        stopPublishRtmp();
    }

    /**
     * Sets status to 0 for any later initdata call, then stops music, camera preview, screen
     * capture and the push itself, drops the push listener, hides the preview and finishes the
     * activity. Every source is stopped whichever one was started, so callers need not know which
     * one was active.
     */
    private void stopPublishRtmp() {
        status=0;
        mVideoPublish = false;
        mLivePusher.stopBGM();
        mLivePusher.stopCameraPreview(true);
        mLivePusher.stopScreenCapture();
        mLivePusher.stopPusher();
        mLivePusher.setPushListener(null);
        mCaptureView.setVisibility(View.GONE);
        finish();
    }

    /**
     * Reads the push URL and the display extras, fills the title and count views, then configures
     * and starts the pusher; it returns true once pushing starts and false, with a toast, when the
     * URL is not rtmp.
     */
    public boolean startPublishRtmp() {
        String rtmpUrl = getIntent().getStringExtra("videourl");
        // 推流地址含鉴权信息，不写入日志
        Log.d("hwc", "startPublishRtmp: "+(rtmpUrl != null));
        title = getIntent().getStringExtra("title");
        tv_Live_title.setText(title);
        Log.d("hwc", "startPublishRtmp: "+title);
        String num = getIntent().getStringExtra("num");
        tv_num.setText(num);
        shareurl = getIntent().getStringExtra("http://a.app.qq.com/o/simple.jsp?pkgname=com.dalberio.huajia");
        sharedesc = getIntent().getStringExtra("sharedesc");


        if (!TextUtils.isEmpty(rtmpUrl) && rtmpUrl.trim().toLowerCase().startsWith("rtmp://")) {
            if (mVideoSrc != VIDEO_SRC_CAMERA) {
                mCaptureView.setVisibility(View.VISIBLE);
            }

            mCaptureView.setVisibility(View.VISIBLE);

            mLivePushConfig.setCustomModeType(0);
            mLivePusher.setPushListener(null);

            // These settings shape what a pausePusher call does, whether it comes from the close
            // button or the call listener: the pause_publish image is set as the pause picture,
            // and both the video and the audio pause flags are set.
            mLivePushConfig.setPauseImg(300, 5);
            // decodeResource keeps the drawable's own density, so the pause picture is not
            // rescaled to the screen.
            Bitmap bitmap = decodeResource(this.getResources(), R.drawable.pause_publish);
            mLivePushConfig.setPauseImg(bitmap);
            mLivePushConfig.setPauseFlag(TXLiveConstants.PAUSE_FLAG_PAUSE_VIDEO | TXLiveConstants.PAUSE_FLAG_PAUSE_AUDIO);

            // Nearest-IP routing is on only when the caller set ENABLE_NEARESTIP; otherwise it
            // defaults to false.
            mLivePushConfig.enableNearestIP(getIntent().getBooleanExtra("ENABLE_NEARESTIP", false));

            // setConfig runs before each start call, so the pusher uses the updated facing and
            // pause settings.
            if (mVideoSrc == VIDEO_SRC_CAMERA) {
                mLivePushConfig.setFrontCamera(mFrontCamera);
                mLivePusher.setConfig(mLivePushConfig);
                mLivePusher.startCameraPreview(mCaptureView);
            } else {
                mLivePusher.setConfig(mLivePushConfig);
                mLivePusher.startScreenCapture();
            }

            if (mVideoSrc != VIDEO_SRC_SCREEN) {
                mLivePushConfig.setFrontCamera(mFrontCamera);
                mLivePusher.setConfig(mLivePushConfig);
                mLivePusher.startCameraPreview(mCaptureView);
            } else {
                mLivePusher.setConfig(mLivePushConfig);
                mLivePusher.startScreenCapture();
            }
            mLivePusher.startPusher(rtmpUrl.trim());

            return true;
        } else {
            Toast.makeText(getApplicationContext(), "推流地址不合法，目前支持rtmp推流!", Toast.LENGTH_SHORT).show();
            return false;
        }
    }

    //改变推流状态
    private void initdata() {
        // Sends the signed ChangeLive request. uid, status and source go into map, creatSign
        // combines them with the ticketid token, and the upper-cased MD5 of that string is passed
        // as the signature along with the raw values. Only a body with code "1" starts publishing;
        // a null body or any other code does nothing, and a network failure shows url_error.
        Retrofit retrofit = EncryptionHuajia.getRetrofit();
        LiveApi apiServer = retrofit.create(LiveApi.class);
        // Both values default to an empty string when absent, so the request is still sent with an
        // empty uid or token.
        String tok = (String) SPUtils.get(this, "ticketid", "");
        String uid = (String) SPUtils.get(this, "huajiauid", "");
        map.put("uid",uid);
        map.put("status", ""+status);
        map.put("source","android");
        String sub = EncryptionHuajia.creatSign(map, tok).toString();
        String md5str = Md5.getMD5Str(sub).toUpperCase();
        Call<CreatLiveBean> call = apiServer.ChangeLive(uid, status, "android", tok, md5str);
        call.enqueue(new Callback<CreatLiveBean>() {
            @Override
            public void onResponse(Call<CreatLiveBean> call, Response<CreatLiveBean> response) {
                    CreatLiveBean bean = response.body();
                    if (bean!=null){
                        if (bean.getCode().equals("1")){
                           startPublishRtmp();
                            Toast.makeText(LivePulishActivity.this,"您开始了直播",Toast.LENGTH_SHORT).show();

                        }
                    }
            }

            @Override
            public void onFailure(Call<CreatLiveBean> call, Throwable t) {
                toastShow(R.string.url_error);
            }
        });
    }

    private PhoneStateListener mPhoneListener = null;

    /**
     * Holds the pusher through a WeakReference, so this listener, which is registered with the
     * system TelephonyManager, does not keep the pusher reachable on its own; each callback checks
     * for null.
     */
    static class TXPhoneStateListener extends PhoneStateListener {
        WeakReference<TXLivePusher> mPusher;

        public TXPhoneStateListener(TXLivePusher pusher) {
            mPusher = new WeakReference<TXLivePusher>(pusher);
        }

        @Override
        public void onCallStateChanged(int state, String incomingNumber) {
            super.onCallStateChanged(state, incomingNumber);
            TXLivePusher pusher = mPusher.get();
            switch (state) {
                // A return to idle resumes whatever paused the push, including a pause made with
                // the close button.
                case TelephonyManager.CALL_STATE_IDLE:
                    //无通话
                    if(pusher != null){
                        pusher.resumePusher();
                    }
                    break;
                case TelephonyManager.CALL_STATE_RINGING:
                    //来电响铃
                    if(pusher != null){
                        pusher.pausePusher();
                    }


                    break;
                case TelephonyManager.CALL_STATE_OFFHOOK:
                    //通话中
                    if(pusher != null){
                        pusher.pausePusher();
                    }

                    break;
            }
        }
    }


    /**
     * On API 23 and above, collects each of the storage-write, camera, record-audio and
     * phone-state permissions not yet granted and requests them in one dialog with request code
     * 100, then returns false. It returns true below API 23 or when all four are already granted.
     */
    private boolean checkPublishPermission() {
        //android6.0增加动态权限的申请
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            List<String> permissions = new ArrayList<String>();
            if (ActivityCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                    != PackageManager.PERMISSION_GRANTED) {
                permissions.add(Manifest.permission.WRITE_EXTERNAL_STORAGE);
            }
            if (ActivityCompat.checkSelfPermission(this, Manifest.permission.CAMERA)
                    != PackageManager.PERMISSION_GRANTED) {
                permissions.add(Manifest.permission.CAMERA);
            }
            if (ActivityCompat.checkSelfPermission(this, Manifest.permission.RECORD_AUDIO)
                    != PackageManager.PERMISSION_GRANTED) {
                permissions.add(Manifest.permission.RECORD_AUDIO);
            }
            if (ActivityCompat.checkSelfPermission(this, Manifest.permission.READ_PHONE_STATE)
                    != PackageManager.PERMISSION_GRANTED) {
                permissions.add(Manifest.permission.READ_PHONE_STATE);
            }
            if (permissions.size() != 0) {
                ActivityCompat.requestPermissions(this,
                        permissions.toArray(new String[0]),
                        100);
                return false;
            }
        }
        return true;
    }

    /**
     * Flips the facing flag; the live camera is switched only while pushing, and the config is
     * updated either way so the next startPublishRtmp opens the chosen camera.
     */
    private void changeCarema() {
        mFrontCamera = !mFrontCamera;
        if (mLivePusher.isPushing()) {
            mLivePusher.switchCamera();
        }
        mLivePushConfig.setFrontCamera(mFrontCamera);
    }

    @OnClick(R.id.Change_carema)
    public void tochange(View v){
        changeCarema();
    }


    /**
     * 通过id解析出Bitmap
     *
     * @param resources 应用程序中的资源
     * @param id        资源ID
     * @return 得到的图片
     */
    private Bitmap decodeResource(Resources resources, int id) {
        // openRawResource fills value with the density the drawable was stored for; passing that
        // as inTargetDensity makes BitmapFactory decode at the stored density instead of scaling
        // to the screen.
        TypedValue value = new TypedValue();
        resources.openRawResource(id, value);
        BitmapFactory.Options opts = new BitmapFactory.Options();
        opts.inTargetDensity = value.density;
        return BitmapFactory.decodeResource(resources, id, opts);
    }


    /**
     * Leaving by the system back key, or any other end of the screen, stops the push as
     * live_back does.
     */
    @Override
    protected void onDestroy() {
        stopPublishRtmp();
        super.onDestroy();
    }

    /**
     * This is also the class's View.OnClickListener method; the generated binding calls it for
     * live_back.
     */
    @Override
    @OnClick(R.id.live_back)
    public void onClick(View view) {
        stopPublishRtmp();
    }

    /**
     * Does nothing while shareurl is null, for example before startPublishRtmp has run. Otherwise
     * it opens a share panel limited to the two WEIXIN targets; the thumbnail is imastr when
     * non-empty and the app logo otherwise, and title and description are attached only when title
     * is non-empty.
     */
    @OnClick(R.id.Live_share)
    void share(){
        if (shareurl!=null){
            UMWeb web = new UMWeb(shareurl);
            UMImage image = null;
            if (!StringUtil.isEmpty(imastr)){
                 image = new UMImage(this, imastr);
            }else {
                 image = new UMImage(this, R.mipmap.ic_logo);
            }

            if (!StringUtil.isEmpty(title)){
                web.setTitle(title);//标题
                web.setDescription(sharedesc);
            }
            web.setThumb(image);  //缩略图
            new ShareAction(this)
                    .setDisplayList(SHARE_MEDIA.WEIXIN, SHARE_MEDIA.WEIXIN_CIRCLE)
                    .withMedia(web)
                    .open();
        }

    }

}
