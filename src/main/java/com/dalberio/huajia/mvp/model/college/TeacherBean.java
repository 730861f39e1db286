package com.dalberio.huajia.mvp.model.college;

/**
 * Teacher page or enrollment page of a college.
 */
public class TeacherBean {
    private String code;
    private String url;
    private String access_url;

    public String getCode() {
        return code;
    }

    public String getUrl() {
        return url;
    }

    public String getAccess_url() {
        return access_url;
    }
}
