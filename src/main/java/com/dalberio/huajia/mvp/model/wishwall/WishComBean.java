/*
 * Holds the comments of a wish: a status code and a data list. Each entry gives the commenter's
 * uid, nickname and avator, the comment content and create_date.
 */
package com.dalberio.huajia.mvp.model.wishwall;

import java.util.List;

/**
 * Comments of a wish.
 */
public class WishComBean {
    /**
     * This reply has no errormsg field, so only code reports the status.
     */
    private String code;
    private List<DataBean> data;

    public String getCode() {
        return code;
    }

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {
        private String uid;
        private String nickname;
        private String avator;
        private String content;
        /**
         * create_date is kept as the text the reply gives and is not converted here.
         */
        private String create_date;

        public String getUid() {
            return uid;
        }

        public String getNickname() {
            return nickname;
        }

        public String getAvator() {
            return avator;
        }

        public String getContent() {
            return content;
        }

        public String getCreate_date() {
            return create_date;
        }
    }
}
