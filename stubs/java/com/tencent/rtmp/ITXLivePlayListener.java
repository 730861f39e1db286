// Stand-in for the Tencent LiteAV SDK (com.tencent.rtmp). The served AAR cannot run on this JVM
// (its bytecode fails verification and its native code is ARM-only). This is the player's
// callback interface as the app implements it.
package com.tencent.rtmp;

import android.os.Bundle;

public interface ITXLivePlayListener {

    void onPlayEvent(int event, Bundle param);

    void onNetStatus(Bundle status);
}
