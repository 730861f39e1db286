/*
 * Holds a status code, an error message and a list of InfoBean entries, each a name string paired
 * with an lxid string.
 */
package com.dalberio.huajia.mvp.model.MyHome;

import java.util.List;

/**
 * News categories.
 */
public class MessageTypeBean {
    private String code;
    private String errormsg;
    private List<InfoBean> info;

    public String getCode() {
        return code;
    }

    public String getErrormsg() {
        return errormsg;
    }

    public List<InfoBean> getInfo() {
        return info;
    }

    public static class InfoBean {
        private String name;
        /**
         * Kept as a String, so comparisons must use equals rather than ==.
         */
        private String lxid;

        public String getName() {
            return name;
        }

        public String getLxid() {
            return lxid;
        }
    }
}
