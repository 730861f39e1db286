// Stand-in for the Umeng share SDK (com.umeng.socialize.media). The SDK is not served by any
// registry and sharing is a social service, so the image only keeps what it was made from.
package com.umeng.socialize.media;

import android.content.Context;

public class UMImage {

    private final String mUrl;
    private final int mResId;

    public UMImage(Context context, String url) {
        mUrl = url;
        mResId = 0;
    }

    public UMImage(Context context, int resId) {
        mUrl = null;
        mResId = resId;
    }

    /** The image URL, or null when made from a resource. */
    public String getUrl() {
        return mUrl;
    }

    /** The drawable resource, or 0 when made from a URL. */
    public int getResId() {
        return mResId;
    }
}
