package com.dalberio.huajia.mvp.model.MyHome;

/**
 * "About" page of the settings: text and page address.
 */
public class AboutBean {
    private String code;
    private String errormsg;
    private String url;
    private String content;

    public String getCode() {
        return code;
    }

    public String getErrormsg() {
        return errormsg;
    }

    public String getUrl() {
        return url;
    }

    public String getContent() {
        return content;
    }
}
