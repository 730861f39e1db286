/*
 * Holds the reply to creating a live room or changing its status: a status code, an error message,
 * a push URL, three share fields and num, all as strings with getters only.
 */
package com.dalberio.huajia.mvp.model.college;

/**
 * Result of creating a live room or changing its status.
 */
public class CreatLiveBean {
    private String code;
    private String errormsg;
    private String pushurl;
    private String share_title;
    private String share_desc;
    private String share_access_url;
    /**
     * num is kept as text, so a caller that needs a count must parse it and handle a missing
     * value.
     */
    private String num;

    public String getCode() {
        return code;
    }

    public String getErrormsg() {
        return errormsg;
    }

    public String getPushurl() {
        return pushurl;
    }

    public String getShare_title() {
        return share_title;
    }

    public String getShare_desc() {
        return share_desc;
    }

    public String getShare_access_url() {
        return share_access_url;
    }

    public String getNum() {
        return num;
    }
}
