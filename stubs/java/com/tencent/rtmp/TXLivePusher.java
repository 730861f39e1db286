// Stand-in for the Tencent LiteAV SDK (com.tencent.rtmp). The served AAR cannot run on this JVM
// (its bytecode fails verification and its native code is ARM-only). Camera capture and RTMP
// streaming are a device, so this pusher sends nothing: it keeps the state the screens drive
// (config, preview view, screen capture, pushing, URL, paused, camera side) and the getters let
// tests observe it.
package com.tencent.rtmp;

import android.content.Context;

import com.tencent.rtmp.ui.TXCloudVideoView;

public class TXLivePusher {

    private TXLivePushConfig mConfig;
    private ITXLivePushListener mPushListener;
    private TXCloudVideoView mPreviewView;
    private boolean mScreenCapturing;
    private boolean mPushing;
    private boolean mPaused;
    private boolean mFrontCamera = true;
    private String mUrl;

    public TXLivePusher(Context context) {
    }

    public void setConfig(TXLivePushConfig config) {
        mConfig = config;
    }

    public void setPushListener(ITXLivePushListener listener) {
        mPushListener = listener;
    }

    /** Opens the camera named by the config (front by default) and previews into the view. */
    public void startCameraPreview(TXCloudVideoView view) {
        mPreviewView = view;
        if (mConfig != null) {
            mFrontCamera = mConfig.isFrontCamera();
        }
    }

    public void stopCameraPreview(boolean clearLastFrame) {
        mPreviewView = null;
    }

    public void startScreenCapture() {
        mScreenCapturing = true;
    }

    public void stopScreenCapture() {
        mScreenCapturing = false;
    }

    /**
     * Starts pushing to an rtmp:// URL and returns 0. Any other URL returns -1 and changes
     * nothing.
     */
    public int startPusher(String url) {
        if (url == null || !url.trim().toLowerCase().startsWith("rtmp://")) {
            return -1;
        }
        mUrl = url;
        mPushing = true;
        mPaused = false;
        return 0;
    }

    /** Stops the push. getUrl() still answers the URL of the last push. */
    public void stopPusher() {
        mPushing = false;
        mPaused = false;
    }

    /** Pauses a running push; does nothing when not pushing. */
    public void pausePusher() {
        if (mPushing) {
            mPaused = true;
        }
    }

    public void resumePusher() {
        mPaused = false;
    }

    public boolean isPushing() {
        return mPushing;
    }

    public void switchCamera() {
        mFrontCamera = !mFrontCamera;
    }

    /** No background music is ever played, so there is nothing to stop. */
    public boolean stopBGM() {
        return true;
    }

    public TXLivePushConfig getConfig() {
        return mConfig;
    }

    public ITXLivePushListener getPushListener() {
        return mPushListener;
    }

    /** The view the camera preview draws into, or null when no preview runs. */
    public TXCloudVideoView getPreviewView() {
        return mPreviewView;
    }

    public boolean isScreenCapturing() {
        return mScreenCapturing;
    }

    public boolean isPaused() {
        return mPaused;
    }

    public boolean isFrontCamera() {
        return mFrontCamera;
    }

    /** The URL given to the last successful startPusher, or null if none. */
    public String getUrl() {
        return mUrl;
    }
}
