/*
 * Wraps a status code, an error message and a list of UserBean entries holding uid, nickname and
 * avator strings; the shape matches MightKnowBean, yet the nested types are distinct classes and
 * cannot be assigned to each other.
 */
package com.dalberio.huajia.mvp.model.MyHome;

import java.util.List;

/**
 * User search result.
 */
public class SearchUserBean {
    private String code;
    private String errormsg;
    private List<UserBean> user;

    public String getCode() {
        return code;
    }

    public String getErrormsg() {
        return errormsg;
    }

    public List<UserBean> getUser() {
        return user;
    }

    public static class UserBean {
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
