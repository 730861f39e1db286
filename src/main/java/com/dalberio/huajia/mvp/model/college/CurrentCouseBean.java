/*
 * Holds a reply listing courses: a status code, an error message and entries of title, image and
 * access_url. It has the same shape as CourseTypeBean and OtherCurrentBean, but each nested
 * InfoBean is its own type, so the types cannot be swapped for one another.
 */
package com.dalberio.huajia.mvp.model.college;

import java.util.List;

/**
 * Courses of a course type.
 */
public class CurrentCouseBean {
    private String code;
    private String errormsg;
    private List<InfoBean> info;

    public String getCode() {
        return code;
    }

    public String getErrormsg() {
        return errormsg;
    }

    public List<InfoBean> getInfo() {
        return info;
    }

    public static class InfoBean {
        private String title;
        private String image;
        private String access_url;

        public String getTitle() {
            return title;
        }

        public String getImage() {
            return image;
        }

        public String getAccess_url() {
            return access_url;
        }
    }
}
