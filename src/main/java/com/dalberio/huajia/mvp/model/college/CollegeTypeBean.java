/*
 * Holds a server reply listing departments: a status code, an error message and a list of entries,
 * each with an id, a name and an image. All values are strings and have getters only, so a JSON
 * parser fills them by field name.
 */
package com.dalberio.huajia.mvp.model.college;

import java.util.List;

/**
 * Departments of a college.
 */
public class CollegeTypeBean {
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
        private String cdid;
        private String cdname;
        private String img;

        public String getCdid() {
            return cdid;
        }

        public String getCdname() {
            return cdname;
        }

        public String getImg() {
            return img;
        }
    }
}
