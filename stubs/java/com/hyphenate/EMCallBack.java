/*
 * Stand-in for the Hyphenate chat SDK's callback (served, but its native code cannot load on
 * this JVM): the chat service is replaced by the app's server replacement (stubs/server).
 */
package com.hyphenate;

public interface EMCallBack {
    void onSuccess();

    void onError(int code, String error);

    void onProgress(int progress, String status);
}
