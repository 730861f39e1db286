package com.dalberio.huajia.utils;

import java.util.Map;
import java.util.TreeMap;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * The app's server connection and request signing.
 */
public class EncryptionHuajia {
    /**
     * The server's address: the system property "huajia.server" where set, else this machine.
     */
    public static String getBaseUrl() {
        return System.getProperty("huajia.server", "http://127.0.0.1:8666/siximplement/index.php/");
    }

    public static Retrofit getRetrofit() {
        return new Retrofit.Builder()
                .baseUrl(getBaseUrl())
                .addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                .build();
    }

    /**
     * The text that is signed: the fields sorted by name as key=value joined by '&', then the
     * ticket. Callers send the MD5 of it, upper-cased.
     */
    public static StringBuilder creatSign(TreeMap<String, String> map, String ticket) {
        StringBuilder sb = new StringBuilder();
        for (Map.Entry<String, String> entry : map.entrySet()) {
            sb.append(entry.getKey()).append('=').append(entry.getValue()).append('&');
        }
        sb.append("ticketID=").append(ticket);
        return sb;
    }
}
