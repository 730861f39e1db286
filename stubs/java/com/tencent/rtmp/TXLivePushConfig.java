// Stand-in for the Tencent LiteAV SDK (com.tencent.rtmp). The served AAR cannot run on this JVM
// (its bytecode fails verification and its native code is ARM-only). The config only keeps the
// values the app sets; the getters let tests read them back.
package com.tencent.rtmp;

import android.graphics.Bitmap;

public class TXLivePushConfig {

    private int mPauseFlag;
    private Bitmap mPauseImg;
    private int mPauseImgTime;
    private int mPauseImgFps;
    private boolean mFrontCamera = true;
    private int mCustomModeType;
    private boolean mNearestIP;

    public TXLivePushConfig() {
    }

    /** PAUSE_FLAG_* bits from TXLiveConstants: what pausePusher holds back. */
    public void setPauseFlag(int flag) {
        mPauseFlag = flag;
    }

    /** The image sent instead of camera video while the push is paused. */
    public void setPauseImg(Bitmap bitmap) {
        mPauseImg = bitmap;
    }

    /** How long (seconds) and at what frame rate the pause image is sent. */
    public void setPauseImg(int time, int fps) {
        mPauseImgTime = time;
        mPauseImgFps = fps;
    }

    /** Which camera the next preview opens: true for the front one (the default). */
    public void setFrontCamera(boolean front) {
        mFrontCamera = front;
    }

    public void setCustomModeType(int type) {
        mCustomModeType = type;
    }

    public void enableNearestIP(boolean enable) {
        mNearestIP = enable;
    }

    public int getPauseFlag() {
        return mPauseFlag;
    }

    public Bitmap getPauseImg() {
        return mPauseImg;
    }

    public int getPauseImgTime() {
        return mPauseImgTime;
    }

    public int getPauseImgFps() {
        return mPauseImgFps;
    }

    public boolean isFrontCamera() {
        return mFrontCamera;
    }

    public int getCustomModeType() {
        return mCustomModeType;
    }

    public boolean isNearestIP() {
        return mNearestIP;
    }
}
