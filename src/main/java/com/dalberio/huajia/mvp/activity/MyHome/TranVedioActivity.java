/*
 * Records one video per visit, with a single button that starts and stops. A non-null recorder is
 * the "recording" flag: askAndRecord asks for camera and audio permissions, then startRecord opens
 * the camera, hands it unlocked to MediaRecorder and records into the descriptor of a
 * RandomAccessFile. stopRecord takes the elapsed whole seconds, stops, tears down through
 * release(), writes a JPEG cover next to the video, routes by the intent's "type" extra and
 * finishes. release() is the one teardown shared by a failed start, a stop and onDestroy.
 */
package com.dalberio.huajia.mvp.activity.MyHome;

import android.Manifest;
import android.content.Intent;
import android.graphics.Bitmap;
import android.hardware.Camera;
import android.media.MediaMetadataRetriever;
import android.media.MediaRecorder;
import android.os.Bundle;
import android.os.Environment;
import android.os.SystemClock;
import android.view.SurfaceView;
import android.view.View;
import android.widget.TextView;

import com.dalberio.huajia.R;
import com.dalberio.huajia.base.BaseActivity;
import com.dalberio.huajia.mvp.model.StringBean;
import com.dalberio.huajia.rxjava.RxBus;
import com.dalberio.huajia.utils.AvailableUtils;
import com.tbruyelle.rxpermissions.RxPermissions;

import java.io.File;
import java.io.FileOutputStream;
import java.io.RandomAccessFile;

import rx.functions.Action1;

/**
 * Records a short video with the camera and microphone. The video and a cover picture go to the
 * app's Movies folder; then the chat (type "huanxin") gets them as a StringBean on RxBus, and any
 * other caller's type leads to the preview, PlayVedioActivity.
 */
public class TranVedioActivity extends BaseActivity {
    private SurfaceView sv_preview;
    private TextView tv_record;
    private Camera camera;
    private MediaRecorder recorder;
    /**
     * Stays open for the whole recording because the recorder writes through its file descriptor;
     * release() closes it.
     */
    private RandomAccessFile output;
    private File file;
    /**
     * The elapsedRealtime reading taken right after recorder.start(); stopRecord works out the
     * duration from it.
     */
    private long start;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tran_vedio);
        sv_preview = (SurfaceView) findViewById(R.id.sv_preview);
        tv_record = (TextView) findViewById(R.id.tv_record);
        tv_record.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // release() nulls recorder on every stop and every failed start, so a null here
                // means nothing is recording.
                if (recorder == null) {
                    askAndRecord();
                } else {
                    stopRecord();
                }
            }
        });
    }

    private void askAndRecord() {
        RxPermissions.getInstance(this)
                .request(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO)
                .subscribe(new Action1<Boolean>() {
                    @Override
                    public void call(Boolean granted) {
                        if (granted) {
                            startRecord();
                        } else {
                            AvailableUtils.showSimpleDialog(TranVedioActivity.this, "相机和录音");
                        }
                    }
                });
    }

    /**
     * The order follows MediaRecorder's state machine: preview first, unlock so the recorder may
     * take the camera, then sources, format, encoders, size and output, then prepare and start. An
     * exception at any step goes to release(), which frees whatever was already opened.
     */
    private void startRecord() {
        try {
            file = new File(getExternalFilesDir(Environment.DIRECTORY_MOVIES),
                    "vedio_" + System.currentTimeMillis() + ".mp4");
            output = new RandomAccessFile(file, "rw");
            camera = Camera.open();
            camera.setDisplayOrientation(90);
            camera.setPreviewDisplay(sv_preview.getHolder());
            camera.startPreview();
            camera.unlock();
            recorder = new MediaRecorder();
            recorder.setCamera(camera);
            recorder.setAudioSource(MediaRecorder.AudioSource.CAMCORDER);
            recorder.setVideoSource(MediaRecorder.VideoSource.CAMERA);
            recorder.setOutputFormat(MediaRecorder.OutputFormat.MPEG_4);
            recorder.setVideoEncoder(MediaRecorder.VideoEncoder.H264);
            recorder.setAudioEncoder(MediaRecorder.AudioEncoder.AAC);
            // 640x480 frames at 1024*1024 = 1,048,576 bit/s; the 90 degree hint matches the
            // preview rotation so players show the clip upright.
            recorder.setVideoSize(640, 480);
            recorder.setVideoEncodingBitRate(1024 * 1024);
            recorder.setOrientationHint(90);
            recorder.setOutputFile(output.getFD());
            recorder.prepare();
            recorder.start();
            start = SystemClock.elapsedRealtime();
            tv_record.setText("停止");
        } catch (Exception e) {
            release();
            toastShow("无法录制视频");
        }
    }

    private void stopRecord() {
        // Integer division truncates, so 2,900 ms gives 2 seconds and anything under one second
        // gives 0.
        int time = (int) ((SystemClock.elapsedRealtime() - start) / 1000);
        try {
            recorder.stop();
        } catch (RuntimeException e) {
            // stopped before any frame arrived: the file stays as it is
        }
        release();
        // The cover sits beside the video with the extension swapped, e.g. vedio_1700.mp4 becomes
        // vedio_1700.jpg.
        File cover = new File(file.getParent(), file.getName().replace(".mp4", ".jpg"));
        try {
            // A failed cover only shows a toast; the cover path is still passed on below.
            writeCover(cover);
        } catch (Exception e) {
            toastShow("封面保存失败");
        }
        // The same "type" extra is forwarded to the preview screen along with the caller's
        // huajiauid.
        String type = getIntent().getStringExtra("type");
        if ("huanxin".equals(type)) {
            RxBus.getDefault().post(new StringBean(file.getPath(), cover.getPath(), time));
        } else {
            startActivity(new Intent(this, PlayVedioActivity.class)
                    .putExtra("path", file.getPath())
                    .putExtra("coverpath", cover.getPath())
                    .putExtra("type", type)
                    .putExtra("huajiauid", getIntent().getStringExtra("huajiauid")));
        }
        finish();
    }

    /** The first frame of the video, or a black one when none can be read. */
    private void writeCover(File cover) throws Exception {
        // The fallback bitmap is 480x640, which is the 640x480 recording turned by the 90 degree
        // hint; an unreadable file yields this black image instead of an exception.
        Bitmap frame = null;
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try {
            retriever.setDataSource(file.getPath());
            frame = retriever.getFrameAtTime();
        } catch (RuntimeException e) {
            frame = null;
        } finally {
            // The retriever is released in the finally block whether or not a frame was read.
            retriever.release();
        }
        if (frame == null) {
            frame = Bitmap.createBitmap(480, 640, Bitmap.Config.RGB_565);
        }
        FileOutputStream out = new FileOutputStream(cover);
        frame.compress(Bitmap.CompressFormat.JPEG, 80, out);
        out.close();
    }

    /**
     * The recorder is freed before the camera. The camera is locked again before stopPreview and
     * release because startRecord unlocked it for the recorder. The null checks let this run more
     * than once, and the button text goes back to the start label each time.
     */
    private void release() {
        if (recorder != null) {
            recorder.release();
            recorder = null;
        }
        if (camera != null) {
            camera.lock();
            camera.stopPreview();
            camera.release();
            camera = null;
        }
        try {
            if (output != null) {
                output.close();
            }
        } catch (Exception e) {
            // nothing more to close
        }
        // Cleared even when close threw, so the next recording opens a new file.
        output = null;
        tv_record.setText("录制");
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Only runs while recording: leaving the screen mid-recording frees the camera and
        // recorder but skips the cover and routing.
        if (recorder != null) {
            release();
        }
    }
}
