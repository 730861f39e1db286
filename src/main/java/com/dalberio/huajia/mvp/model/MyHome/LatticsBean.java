/*
 * Wraps a status code, an error message and one DataBean with an int up_count, an upflag string
 * and a list of upNickname strings.
 */
package com.dalberio.huajia.mvp.model.MyHome;

import java.util.List;

/**
 * Result of liking or unliking a dynamic.
 */
public class LatticsBean {
    private String code;
    private String errormsg;
    private DataBean data;

    public String getCode() {
        return code;
    }

    public String getErrormsg() {
        return errormsg;
    }

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        /**
         * A primitive int, so it reads 0 when never set; DynamicBean.DataBean has fields with the
         * same three names.
         */
        private int up_count;
        private String upflag;
        private List<String> upNickname;

        public int getUp_count() {
            return up_count;
        }

        public String getUpflag() {
            return upflag;
        }

        public List<String> getUpNickname() {
            return upNickname;
        }
    }
}
