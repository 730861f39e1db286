// Stand-in for Android-PickerView (com.bigkoo:pickerview): it is not served on Maven Central.
// Only what the app calls.
package com.bigkoo.pickerview.model;

/**
 * An option that names its own wheel text.
 */
public interface IPickerViewData {
    String getPickerViewText();
}
