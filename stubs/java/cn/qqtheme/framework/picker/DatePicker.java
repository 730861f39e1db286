// Stand-in for AndroidPicker (cn.qqtheme.framework:WheelPicker): it is not served on Maven Central.
// Only the members the app calls.
package cn.qqtheme.framework.picker;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.widget.LinearLayout;
import android.widget.NumberPicker;

import java.util.Calendar;

/**
 * A dialog of year, month and day wheels kept inside [range start, range end]; months are
 * 1-based. "确定" reports the picked date as texts, month and day with two digits.
 */
public class DatePicker {

    public interface OnYearMonthDayPickListener {
        void onDatePicked(String year, String month, String day);
    }

    private final Activity activity;
    private final int mode;
    private int startYear;
    private int startMonth;
    private int startDay;
    private int endYear;
    private int endMonth;
    private int endDay;
    private int selectedYear;
    private int selectedMonth;
    private int selectedDay;
    private OnYearMonthDayPickListener listener;

    /**
     * mode 0 is year, month and day, the only mode this stand-in has.
     */
    public DatePicker(Activity activity, int mode) {
        this.activity = activity;
        this.mode = mode;
    }

    public void setRangeStart(int year, int month, int day) {
        startYear = year;
        startMonth = month;
        startDay = day;
    }

    public void setRangeEnd(int year, int month, int day) {
        endYear = year;
        endMonth = month;
        endDay = day;
    }

    public void setSelectedItem(int year, int month, int day) {
        selectedYear = year;
        selectedMonth = month;
        selectedDay = day;
    }

    public void setOnDatePickListener(OnYearMonthDayPickListener listener) {
        this.listener = listener;
    }

    /**
     * Opens on the selected item, which is replaced by each confirmed date.
     */
    public void show() {
        final Wheel year = new Wheel(activity);
        final Wheel month = new Wheel(activity);
        final Wheel day = new Wheel(activity);
        year.setMinValue(startYear);
        year.setMaxValue(endYear);
        month.onChange = new Runnable() {
            @Override
            public void run() {
                int y = year.getValue();
                int m = month.getValue();
                Calendar calendar = Calendar.getInstance();
                calendar.clear();
                calendar.set(y, m - 1, 1);
                int last = calendar.getActualMaximum(Calendar.DAY_OF_MONTH);
                day.setMinValue(y == startYear && m == startMonth ? startDay : 1);
                day.setMaxValue(y == endYear && m == endMonth ? Math.min(endDay, last) : last);
            }
        };
        year.onChange = new Runnable() {
            @Override
            public void run() {
                int y = year.getValue();
                month.setMinValue(y == startYear ? startMonth : 1);
                month.setMaxValue(y == endYear ? endMonth : 12);
                month.onChange.run();
            }
        };
        year.setValue(selectedYear);
        month.setValue(selectedMonth);
        day.setValue(selectedDay);

        LinearLayout row = new LinearLayout(activity);
        row.setOrientation(LinearLayout.HORIZONTAL);
        for (Wheel wheel : new Wheel[]{year, month, day}) {
            row.addView(wheel, new LinearLayout.LayoutParams(0,
                    LinearLayout.LayoutParams.WRAP_CONTENT, 1));
        }
        // Unlike the library, which draws its own wheel views in a popup window, this stub puts
        // platform NumberPicker wheels into a plain AlertDialog with fixed "确定" and "取消" buttons.
        new AlertDialog.Builder(activity)
                .setView(row)
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        setSelectedItem(year.getValue(), month.getValue(), day.getValue());
                        listener.onDatePicked(String.valueOf(selectedYear),
                                String.format("%02d", selectedMonth),
                                String.format("%02d", selectedDay));
                    }
                })
                .setNegativeButton("取消", null)
                .show();
    }

    /**
     * A two-digit number wheel telling onChange when its value changes, whether by the user or by
     * setValue.
     */
    private static class Wheel extends NumberPicker {
        Runnable onChange;

        Wheel(Context context) {
            super(context);
            setWrapSelectorWheel(false);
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
