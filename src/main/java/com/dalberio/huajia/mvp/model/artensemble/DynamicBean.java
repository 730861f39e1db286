/*
 * Wraps a status code, an error message and a list of DataBean posts. Each post carries author
 * fields, text, media, several urls, counts and like data, and embeds its comments as
 * ConmentBean.InfoBean.DataBean items. Only up_count and upflag have setters, so they can be
 * updated on a post already held without rebuilding it; every other field has only a getter.
 */
package com.dalberio.huajia.mvp.model.artensemble;

import java.util.List;

/**
 * Dynamics (feed posts) with their likes and comments.
 */
public class DynamicBean {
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

    public static class DataBean {
        private String adid;
        private String gid;
        private String uid;
        private String nickname;
        private String avator;
        private String intro;
        /**
         * create_date is an int here, while ArtCamBean keeps create_date as a String; an unset
         * value reads 0.
         */
        private int create_date;
        private String type;
        /**
         * image is a list of strings and video a single string, so a post can hold several image
         * entries but only one video value.
         */
        private List<String> image;
        private String video;
        private String access_url;
        private String share_access_url;
        private String repost_access_url;
        private String location;
        private String hit_count;
        /**
         * Both counts are ints that default to 0 when unset, while hit_count stays a String.
         */
        private int comment_count;
        private int up_count;
        private String upflag;
        private List<String> upNickname;
        private List<ConmentBean.InfoBean.DataBean> comment;

        public String getAdid() {
            return adid;
        }

        public String getGid() {
            return gid;
        }

        public String getUid() {
            return uid;
        }

        public String getNickname() {
            return nickname;
        }

        public String getAvator() {
            return avator;
        }

        public String getIntro() {
            return intro;
        }

        public int getCreate_date() {
            return create_date;
        }

        public String getType() {
            return type;
        }

        public List<String> getImage() {
            return image;
        }

        public String getVideo() {
            return video;
        }

        public String getAccess_url() {
            return access_url;
        }

        public String getShare_access_url() {
            return share_access_url;
        }

        public String getRepost_access_url() {
            return repost_access_url;
        }

        public String getLocation() {
            return location;
        }

        public String getHit_count() {
            return hit_count;
        }

        public int getComment_count() {
            return comment_count;
        }

        public int getUp_count() {
            return up_count;
        }

        /**
         * Changes the like count on a post already held; LatticsBean.DataBean carries an int
         * up_count too, so a value can be copied straight across.
         */
        public void setUp_count(int up_count) {
            this.up_count = up_count;
        }

        public String getUpflag() {
            return upflag;
        }

        public void setUpflag(String upflag) {
            this.upflag = upflag;
        }

        public List<String> getUpNickname() {
            return upNickname;
        }

        public List<ConmentBean.InfoBean.DataBean> getComment() {
            return comment;
        }
    }
}
