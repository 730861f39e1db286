/*
 * Carries a status code, an error message, a list of InfoBean entries and a separate list of lbImg
 * strings; nothing ties the two lists together, so their lengths may differ.
 */
package com.dalberio.huajia.mvp.model.MyHome;

import java.util.List;

/**
 * News list of one category with its banner images.
 */
public class MessageDetailBean {
    private String code;
    private String errormsg;
    private List<InfoBean> info;
    private List<String> lbImg;

    public String getCode() {
        return code;
    }

    public String getErrormsg() {
        return errormsg;
    }

    public List<InfoBean> getInfo() {
        return info;
    }

    public List<String> getLbImg() {
        return lbImg;
    }

    /**
     * Each entry holds only strings, including hit_count and create_date, so any counting or date
     * handling needs parsing by the caller.
     */
    public static class InfoBean {
        private String title;
        private String image;
        private String hit_count;
        private String create_date;
        /**
         * Each entry keeps two separate addresses, access_url and wx_access_url, and nothing here
         * chooses between them.
         */
        private String access_url;
        private String wx_access_url;

        public String getTitle() {
            return title;
        }

        public String getImage() {
            return image;
        }

        public String getHit_count() {
            return hit_count;
        }

        public String getCreate_date() {
            return create_date;
        }

        public String getAccess_url() {
            return access_url;
        }

        public String getWx_access_url() {
            return wx_access_url;
        }
    }
}
