// Stand-in for the Tencent LiteAV SDK (com.tencent.rtmp). The served AAR cannot run on this JVM
// (its bytecode fails verification and its native code is ARM-only). The app only passes null to
// TXLivePusher.setPushListener, so the interface needs no methods here.
package com.tencent.rtmp;

public interface ITXLivePushListener {
}
