/*
 * Stand-in for the Hyphenate chat SDK's client (served, but its native code cannot load on this
 * JVM; the chat service can't be had): it logs in against the users of the app's server
 * replacement (stubs/server, at the system property "huajia.server" like the app).
 * Callbacks arrive on the main thread. Its chat manager (EMChatManager) starts polling for the
 * user's messages on login and forgets the conversations on logout or when another user logs in.
 */
package com.hyphenate.chat;

import android.os.Handler;
import android.os.Looper;

import com.hyphenate.EMCallBack;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public class EMClient {
    private static final EMClient INSTANCE = new EMClient();
    private final OkHttpClient http = new OkHttpClient();
    private final Handler main = new Handler(Looper.getMainLooper());
    private String currentUser;
    private final EMChatManager chatManager = new EMChatManager(this);

    public static EMClient getInstance() {
        return INSTANCE;
    }

    static String baseUrl() {
        return System.getProperty("huajia.server", "http://127.0.0.1:8666/siximplement/index.php/");
    }

    OkHttpClient http() {
        return http;
    }

    public void login(final String username, String password, final EMCallBack callBack) {
        Request request = new Request.Builder().url(baseUrl() + "hx/login")
                .post(new FormBody.Builder().add("username", username).add("password", password).build()).build();
        http.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, final IOException e) {
                main.post(new Runnable() {
                    @Override
                    public void run() {
                        callBack.onError(2, "网络错误: " + e.getMessage());
                    }
                });
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                final String body = response.body().string();
                final boolean ok = body.contains("\"code\":\"1\"");
                main.post(new Runnable() {
                    @Override
                    public void run() {
                        if (ok) {
                            if (!username.equals(currentUser)) {
                                chatManager.stop();
                            }
                            currentUser = username;
                            chatManager.start();
                            callBack.onSuccess();
                        } else {
                            callBack.onError(204, "用户不存在");
                        }
                    }
                });
            }
        });
    }

    public int logout(boolean unbindToken) {
        currentUser = null;
        chatManager.stop();
        return 0;
    }

    public EMChatManager chatManager() {
        return chatManager;
    }

    public String getCurrentUser() {
        return currentUser;
    }
}
