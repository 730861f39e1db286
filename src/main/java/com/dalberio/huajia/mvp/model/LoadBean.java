/*
 * Login response read from the server's JSON: a code of "1" marks success, errormsg holds the
 * failure text, and user carries the uid used for the chat login.
 */
package com.dalberio.huajia.mvp.model;

/**
 * Login response.
 */
public class LoadBean {
    private String code;
    private String errormsg;
    private UserBean user;

    public String getCode() {
        return code;
    }

    public String getErrormsg() {
        return errormsg;
    }

    public UserBean getUser() {
        return user;
    }

    public static class UserBean {
        private String uid;
        private String phone;

        public String getUid() {
            return uid;
        }

        public String getPhone() {
            return phone;
        }
    }
}
