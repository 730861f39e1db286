/*
 * Wraps a status code, an error message and a list of UserBean entries holding fuid, nickname and
 * avator strings, with fuid where MightKnowBean and SearchUserBean use uid.
 */
package com.dalberio.huajia.mvp.model.MyHome;

import java.util.List;

/**
 * Friends or friend requests of the user.
 */
public class MyFriendBean {
    private String code;
    private String errormsg;
    /**
     * getUser returns the stored list or null, so guard before iterating.
     */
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
        private String fuid;
        private String nickname;
        private String avator;

        public String getFuid() {
            return fuid;
        }

        public String getNickname() {
            return nickname;
        }

        public String getAvator() {
            return avator;
        }
    }
}
