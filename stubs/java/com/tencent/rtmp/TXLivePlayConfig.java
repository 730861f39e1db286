// Stand-in for the Tencent LiteAV SDK (com.tencent.rtmp). The served AAR cannot run on this JVM
// (its bytecode fails verification and its native code is ARM-only). The app only creates a
// config and hands it to TXLivePlayer.setConfig, so it holds no settings.
package com.tencent.rtmp;

public class TXLivePlayConfig {

    public TXLivePlayConfig() {
    }
}
