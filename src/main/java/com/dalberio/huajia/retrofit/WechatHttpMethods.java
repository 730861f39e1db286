/*
 * Builds a Retrofit client that has a Gson converter and an RxJava call adapter, pointed at a base
 * URL from the system property "huajia.wechat", with a local default.
 */
package com.dalberio.huajia.retrofit;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Retrofit for WeChat's OAuth API, at the system property "huajia.wechat" where set.
 */
public class WechatHttpMethods {
    /**
     * Reads the property on every call. Retrofit rejects a base URL that does not end in '/'.
     */
    public static String getBaseUrl() {
        return System.getProperty("huajia.wechat", "http://127.0.0.1:8666/wechat/");
    }

    /**
     * Builds a new Retrofit on each call, so a changed property applies to later clients and none
     * is shared.
     */
    public static Retrofit getInstance() {
        return new Retrofit.Builder()
                .baseUrl(getBaseUrl())
                .addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                .build();
    }
}
