/*
 * Wraps a status code, an error message and a list of DataBean entries with nid, title, content,
 * create_date, access_url and image strings.
 */
package com.dalberio.huajia.mvp.model.artensemble;

import java.io.Serializable;
import java.util.List;

/**
 * Notices of a troupe or college.
 */
public class ArtCamBean {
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
     * Serializable lets one entry be written on its own by Java serialization; no serialVersionUID
     * is declared, so the default identifier changes when fields change and older serialized
     * copies then fail to read.
     */
    public static class DataBean implements Serializable {
        private String nid;
        private String title;
        private String content;
        private String create_date;
        private String access_url;
        private String image;

        public String getNid() {
            return nid;
        }

        public String getTitle() {
            return title;
        }

        public String getContent() {
            return content;
        }

        public String getCreate_date() {
            return create_date;
        }

        public String getAccess_url() {
            return access_url;
        }

        public String getImage() {
            return image;
        }
    }
}
