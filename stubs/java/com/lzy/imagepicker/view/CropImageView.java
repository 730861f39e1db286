// Stand-in for ImagePicker (com.lzy.widget:imagepicker 0.5/0.6): it is not served on Maven Central.
// Only the members the app calls.
package com.lzy.imagepicker.view;

/**
 * Only the crop frame shapes: this stand-in does not crop.
 */
public class CropImageView {
    public enum Style {
        RECTANGLE, CIRCLE
    }
}
