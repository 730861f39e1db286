/*
 * Previews a recorded video and, when the user asks to keep it, moves it, registers it with the
 * media store and uploads it with its cover through TXUGCPublish. onCreate starts an asynchronous
 * signature request through initSign while playback of the "path" extra begins. A save tap goes
 * through initPurview for storage permission and then downloadRecord, which needs sign to have
 * arrived before pushVedio starts the upload. The publish listener set in initLisinter passes the
 * resulting URLs on to AddVedioNewActivity. mVideoPath, sign and video_path carry state between
 * these steps.
 */
package com.dalberio.huajia.mvp.activity.MyHome;

import android.Manifest;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v7.app.ActionBarActivity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.dalberio.huajia.R;
import com.dalberio.huajia.api.MyHomeApi;
import com.dalberio.huajia.mvp.model.GetTookenBean;
import com.dalberio.huajia.utils.AvailableUtils;
import com.dalberio.huajia.utils.EncryptionHuajia;
import com.dalberio.huajia.utils.Md5;
import com.dalberio.huajia.utils.SPUtils;
import com.tbruyelle.rxpermissions.RxPermissions;
import com.tencent.rtmp.TXLivePlayer;
import com.tencent.rtmp.ui.TXCloudVideoView;
import com.tencent.ugc.TXUGCPublish;
import com.tencent.ugc.TXUGCPublishTypeDef;
import com.victor.loading.rotate.RotateLoading;

import java.io.File;
import java.util.TreeMap;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;

import rx.functions.Action1;

public class PlayVedioActivity extends ActionBarActivity implements View.OnClickListener {

    private TXLivePlayer mLivePlayer;
    private TXCloudVideoView mPlayerView;
    /**
     * Local path of the recording from the "path" extra. downloadRecord rewrites it to the moved
     * location when the upload cannot start.
     */
    private String mVideoPath;
    private String mCoverImagePath;
    /**
     * Written into the media-store row as the duration and starts at 0.
     */
    private int mVideoDuration = 0;
    private TXUGCPublish mVideoPublish;
    /**
     * Upload signature from the server. It stays null until initSign's response arrives with code
     * "1", and downloadRecord will not upload while it is null.
     */
    private String sign;
    /**
     * Path of the file handed to pushVedio, passed on as the "path" extra when publishing
     * completes.
     */
    String video_path;
    private LinearLayout backLL;

    private RotateLoading view_loading;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_play_vedio);
        // The signature request runs asynchronously while the preview plays, because its result is
        // only needed once downloadRecord runs.
        initSign();
        mVideoPublish = new TXUGCPublish(this);
        mVideoPath = getIntent().getStringExtra("path");
        mCoverImagePath = getIntent().getStringExtra("coverpath");
        view_loading = (RotateLoading) findViewById(R.id.view_loading);
        mPlayerView = (TXCloudVideoView) findViewById(R.id.jc_play);

        mLivePlayer = new TXLivePlayer(this);
        mLivePlayer.setPlayerView(mPlayerView);
        if (mVideoPath != null) {
            mLivePlayer.startPlay(mVideoPath, 4); // player 对象是一个 TXLivePlayer 实例
        }
        backLL = (LinearLayout) findViewById(R.id.back_ll);

        initLisinter();
    }

    private void initLisinter() {
        //返回键 销毁页面
        backLL.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PlayVedioActivity.this.finish();
            }
        });

        // On retCode 0 with a video URL, the listener forwards the remote video and cover URLs,
        // the local path, and this screen's "type" and "huajiauid" extras to AddVedioNewActivity,
        // then closes. On retCode 0 without a URL it only stops the spinner. Any other code shows
        // an upload-failed toast.
        mVideoPublish.setListener(new TXUGCPublishTypeDef.ITXVideoPublishListener() {
            @Override
            public void onPublishProgress(long current, long total) {

            }

            @Override
            public void onPublishComplete(TXUGCPublishTypeDef.TXPublishResult txPublishResult) {
                if (txPublishResult.retCode == 0) {
                    if (txPublishResult.videoURL != null) {
                        String flag = getIntent().getStringExtra("type");
                        String gid = getIntent().getStringExtra("huajiauid");
                        Intent intent = new Intent(PlayVedioActivity.this, AddVedioNewActivity.class);
                        intent.putExtra("videourl", txPublishResult.videoURL);
                        intent.putExtra("path", video_path);
                        intent.putExtra("coverpath", txPublishResult.coverURL);
                        intent.putExtra("type", flag);
                        intent.putExtra("huajiauid", gid);
                        startActivity(intent);
                        finish();
                    }
                } else {
                    Toast.makeText(PlayVedioActivity.this, "上传失败", Toast.LENGTH_SHORT).show();
                }
                // The spinner started in downloadRecord is stopped on each completion path,
                // whether the upload succeeded or failed.
                view_loading.stop();
            }
        });
    }

    /**
     * 获取服务端签名
     */
    private void initSign() {
        // The request is signed by putting its parameters in a TreeMap, which keeps them sorted by
        // key. EncryptionHuajia.creatSign combines them with the stored "ticketid" (default ""),
        // and the upper-case MD5 of that string is sent alongside the same values.
        Retrofit retrofit = EncryptionHuajia.getRetrofit();
        MyHomeApi apiServer = retrofit.create(MyHomeApi.class);
        String tok = (String) SPUtils.get(this, "ticketid", "");
        TreeMap<String, String> joinmap = new TreeMap<String, String>();
        joinmap.put("source", "android");
        String sub = EncryptionHuajia.creatSign(joinmap, tok).toString();
        String md5str = Md5.getMD5Str(sub).toUpperCase();
        Call<GetTookenBean> call = apiServer.getSign("android", tok, md5str);
        call.enqueue(new Callback<GetTookenBean>() {
            @Override
            public void onResponse(Call<GetTookenBean> call, Response<GetTookenBean> response) {
                // Only code "1" with a non-null sign updates the field. A null body is ignored,
                // and other codes show the server's error message while sign stays null.
                if (response.body() != null) {
                    if (response.body().getCode().equals("1")) {
                        if (response.body().getSign() != null) {
                            sign = response.body().getSign();
                        }
                    } else {
                        Toast.makeText(PlayVedioActivity.this, response.body().getErrormsg(), Toast.LENGTH_SHORT).show();
                    }
                }
            }

            @Override
            public void onFailure(Call<GetTookenBean> call, Throwable t) {
                // A network failure also leaves sign null, so a later save attempt shows the
                // credentials toast instead of uploading.
                Toast.makeText(PlayVedioActivity.this, R.string.url_error, Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * The recording is deleted and the screen closed only when the file exists; otherwise nothing
     * happens.
     */
    private void deleteVideo() {
        File file = new File(mVideoPath);
        if (file.exists()) {
            file.delete();
            finish();
        }
    }

    /**
     * Runs after write permission is granted. The target is the public Movies directory only when
     * a file of the same name already exists there; otherwise it is the app's external DCIM
     * directory. For example, a recording "a.mp4" with no Movies/a.mp4 present moves to <app
     * external files>/DCIM/a.mp4.
     */
    private void downloadRecord() {
        view_loading.start();
        File file = new File(mVideoPath);
        if (file.exists()) {
            try {
                File newFile = new File(
                        Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_MOVIES)
                                .getAbsolutePath() + File.separator + file.getName());
                if (!newFile.exists()) {
                    newFile = new File(this.getExternalFilesDir(Environment.DIRECTORY_DCIM).
                            getPath() + File.separator + file.getName());
                }
                file.renameTo(newFile);
                // The media-store row combines the common columns of the moved file with the
                // capture time, the MIME type "video/mp4" and mVideoDuration.
                ContentValues values = initCommonContentValues(newFile);
                values.put(MediaStore.Video.Media.DATE_TAKEN, System.currentTimeMillis());
                values.put(MediaStore.Video.VideoColumns.MIME_TYPE, "video/mp4");
                values.put(MediaStore.Video.VideoColumns.DURATION, mVideoDuration);
                try { // newer platforms refuse "_data" from apps: the upload goes on without the gallery entry
                    getContentResolver().insert(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, values);
                    // The thumbnail lookup depends on the row just inserted, so it sits in the
                    // same try and is skipped when the insert is refused.
                    insertVideoThumb(newFile.getPath(), mCoverImagePath);
                } catch (IllegalArgumentException e) {
                    e.printStackTrace();
                }
                // Without a signature the file stays moved and registered but is not uploaded; the
                // user is told, and a later tap finds the file where it now is.
                if (newFile.getPath() == null || sign == null) {
                    mVideoPath = newFile.getPath();
                    view_loading.stop();
                    Toast.makeText(this, "获取认证信息失败，请重试", Toast.LENGTH_SHORT).show();
                    return;
                } else {
                    pushVedio(newFile.getPath()); // 开始上传
                }

            } catch (Exception e) {
                // Failures while moving, registering or starting the upload are only printed.
                e.printStackTrace();
            }
        }
    }

    /**
     * 上传视频文件和封面到腾讯云
     */
    private void pushVedio(String path) {
        // The upload runs asynchronously, and its outcome arrives only through the listener set in
        // initLisinter.
        video_path = path;
        TXUGCPublishTypeDef.TXPublishParam param = new TXUGCPublishTypeDef.TXPublishParam();
        param.signature = sign;
        param.videoPath = path;
        param.coverPath = mCoverImagePath;
        mVideoPublish.publishVideo(param);

    }

    /**
     * Builds the columns shared by video rows. The file name serves as both title and display
     * name, the absolute path and current file size are stored, and the same
     * System.currentTimeMillis value is used for the modified and added dates.
     */
    private static ContentValues initCommonContentValues(File saveFile) {
        ContentValues values = new ContentValues();
        long currentTimeInSeconds = System.currentTimeMillis();
        values.put(MediaStore.Video.Media.TITLE, saveFile.getName());
        values.put(MediaStore.Video.Media.DISPLAY_NAME, saveFile.getName());
        values.put(MediaStore.Video.Media.DATE_MODIFIED, currentTimeInSeconds);
        values.put(MediaStore.Video.Media.DATE_ADDED, currentTimeInSeconds);
        values.put(MediaStore.MediaColumns.DATA, saveFile.getAbsolutePath());
        // The size is read from the file object passed in, which downloadRecord gives as the moved
        // file.
        values.put(MediaStore.MediaColumns.SIZE, saveFile.length());

        return values;
    }

    /**
     * Looks up the media-store id of the row whose "_data" equals videoPath and, when it is found,
     * inserts a mini-kind thumbnail row linking the cover file to that id. With no matching row no
     * thumbnail is added, and the cursor is closed either way.
     */
    private void insertVideoThumb(String videoPath, String coverPath) {
        Cursor cursor = getContentResolver().query(MediaStore.Video.Media.EXTERNAL_CONTENT_URI,
                new String[]{MediaStore.Video.Media._ID},
                String.format("%s = ?", "_data"), new String[]{videoPath}, null);
        if (cursor != null) {
            if (cursor.moveToFirst()) {
                String videoId = cursor.getString(cursor.getColumnIndex("_id"));
                ContentValues thumbValues = new ContentValues();
                thumbValues.put(MediaStore.Video.Thumbnails.DATA, coverPath);
                thumbValues.put(MediaStore.Video.Thumbnails.VIDEO_ID, videoId);
                thumbValues.put(MediaStore.Video.Thumbnails.KIND, MediaStore.Video.Thumbnails.MINI_KIND);

                // 只读取封面尺寸，不解码图片
                BitmapFactory.Options options = new BitmapFactory.Options();
                options.inJustDecodeBounds = true;
                BitmapFactory.decodeFile(coverPath, options);
                // Width and height are stored only when the cover's bounds could be read; for a
                // missing or unreadable cover, the row is inserted without them.
                if (options.outWidth > 0 && options.outHeight > 0) {
                    thumbValues.put(MediaStore.Video.Thumbnails.WIDTH, options.outWidth);
                    thumbValues.put(MediaStore.Video.Thumbnails.HEIGHT, options.outHeight);
                }
                getContentResolver().insert(MediaStore.Video.Thumbnails.EXTERNAL_CONTENT_URI, thumbValues);
            }
            cursor.close();
        }
    }

    @Override
    public void onClick(View v) {
        // Delete and save are told apart by view id, and any other id is ignored.
        switch (v.getId()) {
            case R.id.record_delete:
                deleteVideo();
                break;
            case R.id.record_download:
                initPurview();
                break;
        }
    }

    /**
     * Saving needs external-storage write access. A refusal shows AvailableUtils' simple dialog
     * labelled "存储文件" instead of saving.
     */
    private void initPurview() {
        RxPermissions.getInstance(this)
                .request(Manifest.permission.WRITE_EXTERNAL_STORAGE)
                .subscribe(new Action1<Boolean>() {
                    @Override
                    public void call(Boolean aBoolean) {
                        if (aBoolean) {
                            downloadRecord();
                        } else {
                            AvailableUtils.showSimpleDialog(PlayVedioActivity.this, "存储文件");
                        }
                    }
                });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        mLivePlayer.stopPlay(true);
        mPlayerView.onDestroy();
    }
}
