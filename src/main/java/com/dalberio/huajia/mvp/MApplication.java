/*
 * Keeps the running Application in a static field and, at start, creates the WeChat IWXAPI and
 * registers the app id with it. Other code reaches both through getInstance().getWxapi(), which
 * return null before onCreate runs.
 */
package com.dalberio.huajia.mvp;

import android.app.Application;

import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

public class MApplication extends Application {
    public static final String WX_APP_ID = "YOUR_WECHAT_APP_ID";
    private static MApplication instance;
    private IWXAPI wxapi;

    public static MApplication getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        wxapi = WXAPIFactory.createWXAPI(this, WX_APP_ID, true);
        wxapi.registerApp(WX_APP_ID);
    }

    public IWXAPI getWxapi() {
        return wxapi;
    }
}
