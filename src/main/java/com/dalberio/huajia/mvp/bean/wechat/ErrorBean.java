package com.dalberio.huajia.mvp.bean.wechat;

/**
 * Error fields shared by the WeChat OAuth responses; errcode stays null when the call succeeded.
 */
public class ErrorBean {
    private Integer errcode;
    private String errmsg;

    public Integer getErrcode() {
        return errcode;
    }

    public String getErrmsg() {
        return errmsg;
    }
}
