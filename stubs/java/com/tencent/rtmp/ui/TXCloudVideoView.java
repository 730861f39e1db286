// Stand-in for the Tencent LiteAV SDK (com.tencent.rtmp.ui). The served AAR cannot run on this
// JVM (its bytecode fails verification, so layouts holding the view cannot inflate). This is a
// plain FrameLayout that layouts can inflate; the pusher and player draw nothing into it.
package com.tencent.rtmp.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class TXCloudVideoView extends FrameLayout {

    private boolean mDestroyed;

    public TXCloudVideoView(Context context) {
        super(context);
    }

    public TXCloudVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Releases the view's rendering; afterwards isDestroyed() is true. */
    public void onDestroy() {
        mDestroyed = true;
    }

    public boolean isDestroyed() {
        return mDestroyed;
    }
}
