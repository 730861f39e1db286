package com.dalberio.huajia.mvp.model.college;

import java.util.List;

/**
 * Users allowed to start a live broadcast.
 */
public class OkLiveBean {
    private List<String> user;

    public List<String> getUser() {
        return user;
    }
}
