// Stand-in for the Tencent LiteAV SDK (com.tencent.rtmp). The served AAR cannot run on this JVM
// (its bytecode fails verification and its native code is ARM-only). Decoding and rendering are
// a renderer, so this player draws nothing: it keeps the state the screens drive (view, config,
// listener, URL, play type, playing, paused, muted), tells the listener that playback began, and
// the getters let tests observe it.
package com.tencent.rtmp;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.tencent.rtmp.ui.TXCloudVideoView;

public class TXLivePlayer {

    /** Play type for a file on the device. */
    public static final int PLAY_TYPE_LOCAL_VIDEO = 6;

    private final Handler mMainHandler = new Handler(Looper.getMainLooper());

    private TXCloudVideoView mPlayerView;
    private TXLivePlayConfig mConfig;
    private ITXLivePlayListener mPlayListener;
    private String mUrl;
    private int mPlayType = -1;
    private boolean mPlaying;
    private boolean mPaused;
    private boolean mMute;

    public TXLivePlayer(Context context) {
    }

    public void setPlayerView(TXCloudVideoView view) {
        mPlayerView = view;
    }

    public void setConfig(TXLivePlayConfig config) {
        mConfig = config;
    }

    public void setPlayListener(ITXLivePlayListener listener) {
        mPlayListener = listener;
    }

    /**
     * Starts playing the URL and returns 0; an empty URL returns -1 and changes nothing. The
     * listener set when the main looper runs the posted event, if playback is still on, gets
     * TXLiveConstants.PLAY_EVT_PLAY_BEGIN.
     */
    public int startPlay(String url, int playType) {
        if (TextUtils.isEmpty(url)) {
            return -1;
        }
        mUrl = url;
        mPlayType = playType;
        mPlaying = true;
        mPaused = false;
        mMainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (mPlaying && mPlayListener != null) {
                    mPlayListener.onPlayEvent(TXLiveConstants.PLAY_EVT_PLAY_BEGIN, new Bundle());
                }
            }
        });
        return 0;
    }

    /** Stops playback and returns 0. getUrl() and getPlayType() still answer the last play. */
    public int stopPlay(boolean clearLastFrame) {
        mPlaying = false;
        mPaused = false;
        return 0;
    }

    /** Pauses playback; does nothing when not playing. */
    public void pause() {
        if (mPlaying) {
            mPaused = true;
        }
    }

    public void setMute(boolean mute) {
        mMute = mute;
    }

    /** No recording is ever started, so this answers -1. */
    public int stopRecord() {
        return -1;
    }

    public TXCloudVideoView getPlayerView() {
        return mPlayerView;
    }

    public TXLivePlayConfig getConfig() {
        return mConfig;
    }

    public ITXLivePlayListener getPlayListener() {
        return mPlayListener;
    }

    /** The URL given to the last successful startPlay, or null if none. */
    public String getUrl() {
        return mUrl;
    }

    /** The play type given to the last successful startPlay, or -1 if none. */
    public int getPlayType() {
        return mPlayType;
    }

    public boolean isPlaying() {
        return mPlaying;
    }

    public boolean isPaused() {
        return mPaused;
    }

    public boolean isMute() {
        return mMute;
    }
}
