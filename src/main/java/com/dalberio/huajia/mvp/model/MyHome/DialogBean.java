/*
 * Holds a status code, an error message and a list of entries, each with image, url and title
 * strings.
 */
package com.dalberio.huajia.mvp.model.MyHome;

import java.util.List;

/**
 * Entries of a pop-up list.
 */
public class DialogBean {
    private String code;
    private String errormsg;
    /**
     * No constructor or setter fills this list, so getData returns null unless it was set by
     * reflection; check before iterating.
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
        private String image;
        private String url;
        private String title;

        public String getImage() {
            return image;
        }

        public String getUrl() {
            return url;
        }

        public String getTitle() {
            return title;
        }
    }
}
