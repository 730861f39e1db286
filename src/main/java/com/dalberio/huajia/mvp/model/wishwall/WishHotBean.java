/*
 * Holds a reply listing hot wishes: a status code, an error message and a data list. Each entry
 * carries a wish id, nflag, the author's avator and nickname, create_date, content and up_count.
 */
package com.dalberio.huajia.mvp.model.wishwall;

import java.util.List;

/**
 * Hot wishes.
 */
public class WishHotBean {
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
        /**
         * wid identifies the wish and is the value a comment or detail request would need.
         */
        private String wid;
        /**
         * nflag is kept as a raw string; its values are interpreted by the code that reads it.
         */
        private String nflag;
        private String avator;
        private String nickname;
        private String create_date;
        private String content;
        /**
         * up_count is text; parse it before any arithmetic and handle a missing value.
         */
        private String up_count;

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

        public String getUp_count() {
            return up_count;
        }
    }
}
