// Stand-in for ImagePicker (com.lzy.widget:imagepicker 0.5/0.6): it is not served on Maven Central.
// Only the members the app calls.
package com.lzy.imagepicker.loader;

import android.app.Activity;
import android.widget.ImageView;

/**
 * Draws image files into the picker's views; the app supplies one.
 */
public interface ImageLoader {
    void displayImage(Activity activity, String path, ImageView imageView, int width, int height);

    void clearMemoryCache();
}
