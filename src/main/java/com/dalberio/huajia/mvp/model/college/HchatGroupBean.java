/*
 * Holds the user's chat groups in two lists, artists and act, after a status code and an error
 * message. Both lists use ActBean, so each entry has a group id, a group name, a grade and an
 * image.
 */
package com.dalberio.huajia.mvp.model.college;

import java.util.List;

/**
 * Chat groups of the user: troupe or college groups and activity groups.
 */
public class HchatGroupBean {
    private String code;
    private String errormsg;
    /**
     * artists reuses the ActBean item type; a field added to ActBean appears in both lists.
     */
    private List<ActBean> artists;
    private List<ActBean> act;

    public String getCode() {
        return code;
    }

    public String getErrormsg() {
        return errormsg;
    }

    public List<ActBean> getArtists() {
        return artists;
    }

    public List<ActBean> getAct() {
        return act;
    }

    public static class ActBean {
        private String group_id;
        private String group_name;
        /**
         * grade is text, and any ordering or comparison of it must parse it first.
         */
        private String grade;
        private String image;

        public String getGroup_id() {
            return group_id;
        }

        public String getGroup_name() {
            return group_name;
        }

        public String getGrade() {
            return grade;
        }

        public String getImage() {
            return image;
        }
    }
}
