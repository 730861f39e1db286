// Stand-in for PhotoPick-Master (com.github.Awent:PhotoPick-Master, JitPack only): it is not served on
// Maven Central. Only the members the app calls.
package com.awen.photo.photopick.controller;

import android.app.Activity;
import android.content.Intent;

import com.awen.photo.photopick.ui.PhotoPagerActivity;

import java.util.ArrayList;

/**
 * Opens PhotoPagerActivity over a list of image URLs. This stand-in does not save images, so the
 * save settings are accepted only.
 */
public class PhotoPagerConfig {

    public static class Builder {
        private final Activity activity;
        private ArrayList<String> bigImageUrls;
        private int position;

        public Builder(Activity activity) {
            this.activity = activity;
        }

        public Builder setBigImageUrls(ArrayList<String> bigImageUrls) {
            this.bigImageUrls = bigImageUrls;
            return this;
        }

        public Builder setSavaImage(boolean savaImage) {
            return this;
        }

        public Builder setPosition(int position) {
            this.position = position;
            return this;
        }

        public Builder setSaveImageLocalPath(String saveImageLocalPath) {
            return this;
        }

        /**
         * Starts the pager, showing the image at the given position first.
         */
        public PhotoPagerConfig build() {
            activity.startActivity(new Intent(activity, PhotoPagerActivity.class)
                    .putStringArrayListExtra(PhotoPagerActivity.EXTRA_URLS, bigImageUrls)
                    .putExtra(PhotoPagerActivity.EXTRA_POSITION, position));
            return new PhotoPagerConfig();
        }
    }
}
