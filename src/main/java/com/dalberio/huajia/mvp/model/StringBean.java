package com.dalberio.huajia.mvp.model;

/**
 * RxBus event carrying a recorded video (file path, cover image path, length in seconds) to send in a chat.
 */
public class StringBean {
    private String path;
    private String imapath;
    private int time;

    public StringBean(String path, String imapath, int time) {
        this.path = path;
        this.imapath = imapath;
        this.time = time;
    }

    public String getPath() {
        return path;
    }

    public String getImapath() {
        return imapath;
    }

    public int getTime() {
        return time;
    }
}
