/*
 * Wraps a status code, an error message and an InfoBean holding a list of DataBean entries, each a
 * username and a content string.
 */
package com.dalberio.huajia.mvp.model.artensemble;

import java.util.List;

/**
 * Comment response and the comment items of a dynamic.
 */
public class ConmentBean {
    private String code;
    private String errormsg;
    private InfoBean info;

    public String getCode() {
        return code;
    }

    public String getErrormsg() {
        return errormsg;
    }

    public InfoBean getInfo() {
        return info;
    }

    public static class InfoBean {
        private List<DataBean> data;

        public List<DataBean> getData() {
            return data;
        }

        /**
         * DynamicBean.DataBean reuses this type for its comment list, so changing it changes both
         * beans.
         */
        public static class DataBean {
            private String username;
            private String content;

            public String getUsername() {
                return username;
            }

            public String getContent() {
                return content;
            }
        }
    }
}
