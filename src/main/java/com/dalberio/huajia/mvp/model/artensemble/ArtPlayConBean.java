/*
 * Wraps a status code, an error message and a single InfoBean, not a list, holding nine strings
 * for one item: title, join, type, status, reason, start_date, address, content and group_id.
 */
package com.dalberio.huajia.mvp.model.artensemble;

/**
 * Detail of an activity.
 */
public class ArtPlayConBean {
    private String code;
    private String errormsg;
    /**
     * getInfo returns null when no info object was set; check before reading its fields.
     */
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

    /**
     * All nine values are strings, including start_date and status, so dates must be parsed and
     * status compared with equals.
     */
    public static class InfoBean {
        private String title;
        private String join;
        private String type;
        private String status;
        private String reason;
        private String start_date;
        private String address;
        private String content;
        private String group_id;

        public String getTitle() {
            return title;
        }

        public String getJoin() {
            return join;
        }

        public String getType() {
            return type;
        }

        public String getStatus() {
            return status;
        }

        public String getReason() {
            return reason;
        }

        public String getStart_date() {
            return start_date;
        }

        public String getAddress() {
            return address;
        }

        public String getContent() {
            return content;
        }

        public String getGroup_id() {
            return group_id;
        }
    }
}
