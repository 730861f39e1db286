/*
 * Wraps a status code, an error message and a list of Serializable DataBean entries with cid,
 * cname, intro, image, detail_url and reason strings and an int flag. The layout matches
 * ArtListBean.DataBean, except that it has cid and cname in place of aid and aname and no subflag.
 */
package com.dalberio.huajia.mvp.model.college;

import java.io.Serializable;
import java.util.List;

/**
 * Colleges.
 */
public class CollegeListBean {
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

    public static class DataBean implements Serializable {
        private String cid;
        private String cname;
        private String intro;
        private String image;
        private String detail_url;
        private String reason;
        /**
         * flag is a primitive int that defaults to 0 when unset, so 0 and a missing value look the
         * same.
         */
        private int flag;

        public String getCid() {
            return cid;
        }

        public String getCname() {
            return cname;
        }

        public String getIntro() {
            return intro;
        }

        public String getImage() {
            return image;
        }

        public String getDetail_url() {
            return detail_url;
        }

        public String getReason() {
            return reason;
        }

        public int getFlag() {
            return flag;
        }
    }
}
