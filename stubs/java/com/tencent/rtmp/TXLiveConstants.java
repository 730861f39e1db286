// Stand-in for the Tencent LiteAV SDK (com.tencent.rtmp). The served AAR cannot run on this JVM
// (its bytecode fails verification and its native code is ARM-only), so these constants come
// from a plain class.
package com.tencent.rtmp;

public class TXLiveConstants {

    /** Pause flag: send the pause image instead of camera video while paused. */
    public static final int PAUSE_FLAG_PAUSE_VIDEO = 1;

    /** Pause flag: send silence instead of microphone audio while paused. */
    public static final int PAUSE_FLAG_PAUSE_AUDIO = 2;

    /** Play event sent to ITXLivePlayListener.onPlayEvent when playback begins. */
    public static final int PLAY_EVT_PLAY_BEGIN = 2004;
}
