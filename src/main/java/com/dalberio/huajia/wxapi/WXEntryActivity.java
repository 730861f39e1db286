/*
 * Receives WeChat's callbacks. Each launch or new intent is handed to the application's shared
 * WeChat API object, with this activity as the event handler. The activity then finishes at once,
 * so it never stays on screen. Only authorization replies are posted on RxBus; requests and other
 * reply types are dropped.
 */
package com.dalberio.huajia.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.dalberio.huajia.mvp.MApplication;
import com.dalberio.huajia.rxjava.RxBus;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;

/**
 * Where WeChat delivers its reply; a login reply goes on to LoginNewActivity through RxBus.
 */
public class WXEntryActivity extends Activity implements IWXAPIEventHandler {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ((MApplication) getApplication()).getWxapi().handleIntent(getIntent(), this);
        finish();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Stores the new intent, so a later getIntent returns this one and not the intent the
        // activity was first started with.
        setIntent(intent);
        ((MApplication) getApplication()).getWxapi().handleIntent(intent, this);
        finish();
    }

    @Override
    public void onReq(BaseReq baseReq) {
    }

    @Override
    public void onResp(BaseResp baseResp) {
        if (baseResp instanceof SendAuth.Resp) {
            RxBus.getDefault().post(baseResp);
        }
    }
}
