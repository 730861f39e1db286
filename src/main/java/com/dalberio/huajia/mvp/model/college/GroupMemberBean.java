/*
 * Holds a chat group reply: a status code, an error message, a nickname and a num at the top
 * level, and a list of members, each with a uid, a nickname and an avator.
 */
package com.dalberio.huajia.mvp.model.college;

import java.util.List;

/**
 * Members of a chat group, with the group name and member count.
 */
public class GroupMemberBean {
    private String code;
    private String errormsg;
    /**
     * This top-level nickname is separate from the DataBean nickname, and a parser maps each one
     * from its own level of the reply.
     */
    private String nickname;
    private String num;
    private List<DataBean> data;

    public String getCode() {
        return code;
    }

    public String getErrormsg() {
        return errormsg;
    }

    public String getNickname() {
        return nickname;
    }

    public String getNum() {
        return num;
    }

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {
        private String uid;
        private String nickname;
        /**
         * avator keeps this spelling, and with Gson a renamed field would no longer be filled from
         * the reply.
         */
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
