// Stand-in for TimePickerDialog (com.jzxiang.pickerview:TimePickerDialog): it is not served on Maven
// Central. Only the members the app calls.
package com.jzxiang.pickerview;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.widget.LinearLayout;
import android.widget.NumberPicker;

import com.jzxiang.pickerview.data.Type;
import com.jzxiang.pickerview.listener.OnDateSetListener;

import java.util.Calendar;

/**
 * A dialog of five wheels (year, month, day, hour, minute) that opens on the current minute and
 * covers this year and the ten after it. "确定" reports the picked moment, seconds zeroed.
 */
public class TimePickerDialog extends DialogFragment {

    public static class Builder {
        private Type type;
        private OnDateSetListener callBack;

        public Builder setType(Type type) {
            this.type = type;
            return this;
        }

        public Builder setCallBack(OnDateSetListener callBack) {
            this.callBack = callBack;
            return this;
        }

        public TimePickerDialog build() {
            TimePickerDialog dialog = new TimePickerDialog();
            // The type is stored but never read: the stub always builds all five wheels, whereas
            // the library shows only the fields its Type names.
            dialog.type = type;
            dialog.callBack = callBack;
            return dialog;
        }
    }

    private Type type;
    private OnDateSetListener callBack;

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Context context = getActivity();
        Calendar now = Calendar.getInstance();
        final Wheel year = new Wheel(context, now.get(Calendar.YEAR), now.get(Calendar.YEAR) + 10);
        final Wheel month = new Wheel(context, 1, 12);
        final Wheel day = new Wheel(context, 1, 31);
        final Wheel hour = new Wheel(context, 0, 23);
        final Wheel minute = new Wheel(context, 0, 59);
        Runnable fitDays = new Runnable() {
            @Override
            public void run() {
                Calendar calendar = Calendar.getInstance();
                calendar.clear();
                calendar.set(year.getValue(), month.getValue() - 1, 1);
                day.setMaxValue(calendar.getActualMaximum(Calendar.DAY_OF_MONTH));
            }
        };
        year.onChange = fitDays;
        month.onChange = fitDays;
        year.setValue(now.get(Calendar.YEAR));
        month.setValue(now.get(Calendar.MONTH) + 1);
        day.setValue(now.get(Calendar.DAY_OF_MONTH));
        hour.setValue(now.get(Calendar.HOUR_OF_DAY));
        minute.setValue(now.get(Calendar.MINUTE));

        LinearLayout row = new LinearLayout(context);
        row.setOrientation(LinearLayout.HORIZONTAL);
        for (Wheel wheel : new Wheel[]{year, month, day, hour, minute}) {
            row.addView(wheel, new LinearLayout.LayoutParams(0,
                    LinearLayout.LayoutParams.WRAP_CONTENT, 1));
        }
        return new AlertDialog.Builder(context)
                .setView(row)
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        Calendar picked = Calendar.getInstance();
                        picked.clear();
                        picked.set(year.getValue(), month.getValue() - 1, day.getValue(),
                                hour.getValue(), minute.getValue(), 0);
                        // No null check here, so a dialog built without setCallBack throws on
                        // "确定"; the library skips the call when no callback is set.
                        callBack.onDateSet(TimePickerDialog.this, picked.getTimeInMillis());
                    }
                })
                .setNegativeButton("取消", null)
                .create();
    }

    /**
     * A two-digit number wheel over [min, max], telling onChange when its value changes, whether
     * by the user or by setValue.
     */
    private static class Wheel extends NumberPicker {
        Runnable onChange;

        Wheel(Context context, int min, int max) {
            super(context);
            setWrapSelectorWheel(false);
            setMinValue(min);
            setMaxValue(max);
            setDescendantFocusability(FOCUS_BLOCK_DESCENDANTS);
            setFormatter(new Formatter() {
                @Override
                public String format(int value) {
                    return String.format("%02d", value);
                }
            });
            setOnValueChangedListener(new OnValueChangeListener() {
                @Override
                public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                    changed();
                }
            });
        }

        @Override
        public void setValue(int value) {
            super.setValue(value);
            changed();
        }

        private void changed() {
            if (onChange != null) {
                onChange.run();
            }
        }
    }
}
