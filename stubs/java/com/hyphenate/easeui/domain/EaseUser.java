/*
 * Stand-in for the app's modified EaseUI (no published version has these members): a contact.
 */
package com.hyphenate.easeui.domain;

public class EaseUser {
    private final String username;
    private final String avatar;
    private final String nickname;

    public EaseUser(String username, String avatar, String nickname) {
        this.username = username;
        this.avatar = avatar;
        this.nickname = nickname;
    }

    public String getUsername() {
        return username;
    }

    public String getAvatar() {
        return avatar;
    }

    public String getNickname() {
        return nickname == null || nickname.isEmpty() ? username : nickname;
    }
}
