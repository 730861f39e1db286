/*
 * Holds only a list of DataBean entries with image, url and title strings, with no code or
 * errormsg field to check.
 */
package com.dalberio.huajia.mvp.model.artensemble;

import java.util.List;

/**
 * Carousel entries of the troupe home page.
 */
public class ArtEnsembleBean {
    /**
     * getData gives null when no list was set.
     */
    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {
        private String image;
        private String url;
        private String title;

        public String getImage() {
            return image;
        }

        public String getUrl() {
            return url;
        }

        public String getTitle() {
            return title;
        }
    }
}
