/*
 * Holds a reply listing wishes: a status code, an error message and a data list. Each DataBean
 * holds the same author and content fields as WishHotBean, plus hit, up and comment counts, the
 * upflag, and a per-item status and msg.
 */
package com.dalberio.huajia.mvp.model.wishwall;

import java.util.List;

/**
 * Wishes of the wish wall (list and detail).
 */
public class WishWallBean {
    private String code;
    private String errormsg;
    private List<DataBean> data;

    public String getCode() {
        return code;
    }

    public String getErrormsg() {
        return errormsg;
    }

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {
        private String wid;
        private String nflag;
        private String avator;
        private String nickname;
        private String create_date;
        private String content;
        /**
         * hit_count, up_count and common_count are all text; parse each before doing arithmetic,
         * and allow for null when the reply omits one.
         */
        private String hit_count;
        private String up_count;
        private String common_count;
        /**
         * upflag is a raw string, so compare it as text rather than as a boolean.
         */
        private String upflag;
        /**
         * Each item has its own status and msg, separate from the top-level code and errormsg.
         */
        private String status;
        private String msg;

        public String getWid() {
            return wid;
        }

        public String getNflag() {
            return nflag;
        }

        public String getAvator() {
            return avator;
        }

        public String getNickname() {
            return nickname;
        }

        public String getCreate_date() {
            return create_date;
        }

        public String getContent() {
            return content;
        }

        public String getHit_count() {
            return hit_count;
        }

        public String getUp_count() {
            return up_count;
        }

        public String getCommon_count() {
            return common_count;
        }

        public String getUpflag() {
            return upflag;
        }

        public String getStatus() {
            return status;
        }

        public String getMsg() {
            return msg;
        }
    }
}
