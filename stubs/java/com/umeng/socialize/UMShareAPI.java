// Stand-in for the Umeng share SDK (com.umeng.socialize.UMShareAPI). The SDK is not served by
// any registry and ShareAction here holds no session, so there is nothing to release.
package com.umeng.socialize;

import android.content.Context;

public class UMShareAPI {

    private static final UMShareAPI INSTANCE = new UMShareAPI();

    private UMShareAPI() {
    }

    public static UMShareAPI get(Context context) {
        return INSTANCE;
    }

    public void release() {
    }
}
