/*
 * Wraps a status code, an error message and a list held in the field act rather than data, each
 * ActBean holding hid, title, image and access_detail_url strings.
 */
package com.dalberio.huajia.mvp.model.artensemble;

import java.util.List;

/**
 * Activities of the user.
 */
public class MyArtPlayBean {
    private String code;
    private String errormsg;
    private List<ActBean> act;

    public String getCode() {
        return code;
    }

    public String getErrormsg() {
        return errormsg;
    }

    public List<ActBean> getAct() {
        return act;
    }

    public static class ActBean {
        /**
         * hid is the only field this entry adds to the layout of AriPlayListBean.DataBean; the
         * other three names match.
         */
        private String hid;
        private String title;
        private String image;
        private String access_detail_url;

        public String getHid() {
            return hid;
        }

        public String getTitle() {
            return title;
        }

        public String getImage() {
            return image;
        }

        public String getAccess_detail_url() {
            return access_detail_url;
        }
    }
}
