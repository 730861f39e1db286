/*
 * Wraps a status code, an error message and a list of DataBean entries, each with uid, nickname,
 * avator and grade strings.
 */
package com.dalberio.huajia.mvp.model.artensemble;

import java.util.List;

/**
 * Members of a troupe, or its applicants.
 */
public class MemberBean {
    private String code;
    private String errormsg;
    /**
     * getData returns null when no list was set.
     */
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
        private String uid;
        private String nickname;
        private String avator;
        /**
         * grade is a String, so ordering or comparing it needs parsing or equals rather than ==.
         */
        private String grade;

        public String getUid() {
            return uid;
        }

        public String getNickname() {
            return nickname;
        }

        public String getAvator() {
            return avator;
        }

        public String getGrade() {
            return grade;
        }
    }
}
