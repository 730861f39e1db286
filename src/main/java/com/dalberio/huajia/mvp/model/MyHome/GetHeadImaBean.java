/*
 * Pairs a status code with a list of image entries and one nested user. Each image entry is an
 * image1 string and a flag string, and the user carries only an avator string.
 */
package com.dalberio.huajia.mvp.model.MyHome;

import java.util.List;

/**
 * Default avatars to choose from and the current avatar of the user.
 */
public class GetHeadImaBean {
    private String code;
    private List<DefaultHeadImgBean> defaultHeadImg;
    private UserBean user;

    public String getCode() {
        return code;
    }

    public List<DefaultHeadImgBean> getDefaultHeadImg() {
        return defaultHeadImg;
    }

    public UserBean getUser() {
        return user;
    }

    public static class DefaultHeadImgBean {
        private String image1;
        private String flag;

        public String getImage1() {
            return image1;
        }

        public String getFlag() {
            return flag;
        }
    }

    /**
     * Holds just the avator field; getUser returns null when no user object was set, so guard
     * before reading it.
     */
    public static class UserBean {
        private String avator;

        public String getAvator() {
            return avator;
        }
    }
}
