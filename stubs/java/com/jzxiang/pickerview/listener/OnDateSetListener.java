// Stand-in for TimePickerDialog (com.jzxiang.pickerview:TimePickerDialog): it is not served on Maven
// Central. Only what the app calls.
package com.jzxiang.pickerview.listener;

import com.jzxiang.pickerview.TimePickerDialog;

/**
 * Told the picked moment, in milliseconds since the epoch.
 */
public interface OnDateSetListener {
    void onDateSet(TimePickerDialog timePickerView, long millseconds);
}
