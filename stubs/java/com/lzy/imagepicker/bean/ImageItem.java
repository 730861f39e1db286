// Stand-in for ImagePicker (com.lzy.widget:imagepicker 0.5/0.6): it is not served on Maven Central.
// Only the members the app calls.
package com.lzy.imagepicker.bean;

import java.io.Serializable;

/**
 * One picked image.
 */
public class ImageItem implements Serializable {
    /**
     * Absolute path of the image file.
     */
    public String path;
}
