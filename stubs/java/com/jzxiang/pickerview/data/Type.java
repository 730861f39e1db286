// Stand-in for TimePickerDialog (com.jzxiang.pickerview:TimePickerDialog): it is not served on Maven
// Central. Only what the app calls.
package com.jzxiang.pickerview.data;

/**
 * Which fields the dialog offers. ALL is year, month, day, hour and minute.
 */
public enum Type {
    ALL
}
