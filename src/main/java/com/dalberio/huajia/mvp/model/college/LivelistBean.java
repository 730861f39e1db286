/*
 * Holds a reply listing live rooms: a status code, an error message and a data list. Each ListData
 * entry carries a status, a title, playback and page URLs, a recording URL, an image and num.
 */
package com.dalberio.huajia.mvp.model.college;

import java.util.List;

/**
 * Live rooms.
 */
public class LivelistBean {
    private String code;
    private String errormsg;
    private List<ListData> data;

    public String getCode() {
        return code;
    }

    public String getErrormsg() {
        return errormsg;
    }

    public List<ListData> getData() {
        return data;
    }

    public static class ListData {
        /**
         * status is a string, so callers compare it as text and do not read it as a number.
         */
        private String status;
        private String title;
        private String play_url;
        private String access_url;
        /**
         * A separate field for the recording, next to play_url; either of them may be absent in a
         * given entry.
         */
        private String record_file_url;
        private String image;
        /**
         * num is text; parse it before any arithmetic.
         */
        private String num;

        public String getStatus() {
            return status;
        }

        public String getTitle() {
            return title;
        }

        public String getPlay_url() {
            return play_url;
        }

        public String getAccess_url() {
            return access_url;
        }

        public String getRecord_file_url() {
            return record_file_url;
        }

        public String getImage() {
            return image;
        }

        public String getNum() {
            return num;
        }
    }
}
