/*
 * Wraps a status code, an error message and a list of Serializable DataBean entries, each with
 * vid, title, flag and uid strings.
 */
package com.dalberio.huajia.mvp.model.artensemble;

import java.io.Serializable;
import java.util.List;

/**
 * Votes.
 */
public class VoteListBean {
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
     * Serializable with no declared serialVersionUID, so the default identifier shifts if fields
     * are added or removed.
     */
    public static class DataBean implements Serializable {
        private String vid;
        private String title;
        private String flag;
        private String uid;

        public String getVid() {
            return vid;
        }

        public String getTitle() {
            return title;
        }

        public String getFlag() {
            return flag;
        }

        public String getUid() {
            return uid;
        }
    }
}
