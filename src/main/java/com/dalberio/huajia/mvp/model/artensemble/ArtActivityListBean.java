/*
 * Wraps a status code, an error message and a list of DataBean entries with title, image and
 * access_detail_url strings, matching AriPlayListBean field for field.
 */
package com.dalberio.huajia.mvp.model.artensemble;

import java.util.List;

/**
 * Activities.
 */
public class ArtActivityListBean {
    private String code;
    private String errormsg;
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

    /**
     * A separate nested type, so entries from the two beans cannot share one typed list without
     * conversion.
     */
    public static class DataBean {
        private String title;
        private String image;
        private String access_detail_url;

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
