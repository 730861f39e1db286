/*
 * Wraps a status code, an error message and a list of DataBean entries with uid, nickname and
 * avator strings, the same three fields as PingbiBean.DataBean in the MyHome package.
 */
package com.dalberio.huajia.mvp.model.artensemble;

import java.util.List;

/**
 * People who voted.
 */
public class VotePeopleBean {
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

        public String getUid() {
            return uid;
        }

        public String getNickname() {
            return nickname;
        }

        public String getAvator() {
            return avator;
        }
    }
}
