package com.dalberio.huajia.mvp.model.sqlite;

/**
 * Local cache row of a chat display name and avatar, keyed by a user uid or a group id.
 */
public class HchatUserBean {
    private String uid;
    private String nickname;
    private String avator;

    public HchatUserBean() {
    }

    public HchatUserBean(String uid, String nickname, String avator) {
        this.uid = uid;
        this.nickname = nickname;
        this.avator = avator;
    }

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
