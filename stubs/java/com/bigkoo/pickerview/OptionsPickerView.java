// Stand-in for Android-PickerView (com.bigkoo:pickerview): it is not served on Maven Central.
// Only the members the app calls.
package com.bigkoo.pickerview;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.util.TypedValue;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.NumberPicker;

import com.bigkoo.pickerview.model.IPickerViewData;

import java.util.List;

/**
 * A dialog with three linked wheels: the second lists options2Items.get(first), the third
 * options3Items.get(first).get(second). "确定" reports the three positions.
 */
public class OptionsPickerView<T> {

    public interface OnOptionsSelectListener {
        void onOptionsSelect(int options1, int options2, int options3, View v);
    }

    public static class Builder {
        private final Context context;
        private final OnOptionsSelectListener listener;
        private String title;
        private int textColorCenter;
        private boolean textColorSet;
        private int contentTextSize;
        private boolean outSideCancelable = true;

        public Builder(Context context, OnOptionsSelectListener listener) {
            this.context = context;
            this.listener = listener;
        }

        public Builder setTitleText(String title) {
            this.title = title;
            return this;
        }

        /**
         * Accepted only: NumberPicker draws its own selection divider.
         */
        public Builder setDividerColor(int dividerColor) {
            return this;
        }

        public Builder setTextColorCenter(int textColorCenter) {
            this.textColorCenter = textColorCenter;
            textColorSet = true;
            return this;
        }

        /**
         * In sp.
         */
        public Builder setContentTextSize(int contentTextSize) {
            this.contentTextSize = contentTextSize;
            return this;
        }

        public Builder setOutSideCancelable(boolean outSideCancelable) {
            this.outSideCancelable = outSideCancelable;
            return this;
        }

        public <T> OptionsPickerView<T> build() {
            return new OptionsPickerView<>(this);
        }
    }

    private final Builder builder;
    private List<T> options1Items;
    private List<List<T>> options2Items;
    private List<List<List<T>>> options3Items;
    private int option1;
    private int option2;
    private int option3;

    private OptionsPickerView(Builder builder) {
        this.builder = builder;
    }

    public void setPicker(List<T> options1Items, List<List<T>> options2Items,
                          List<List<List<T>>> options3Items) {
        this.options1Items = options1Items;
        this.options2Items = options2Items;
        this.options3Items = options3Items;
        option1 = 0;
        option2 = 0;
        option3 = 0;
    }

    /**
     * Opens on the last confirmed positions.
     */
    public void show() {
        Context context = builder.context;
        final Wheel wheel1 = newWheel(context);
        final Wheel wheel2 = newWheel(context);
        final Wheel wheel3 = newWheel(context);
        wheel2.onChange = new Runnable() {
            @Override
            public void run() {
                wheel3.setItems(options3Items.get(wheel1.getValue()).get(wheel2.getValue()));
            }
        };
        wheel1.onChange = new Runnable() {
            @Override
            public void run() {
                wheel2.setItems(options2Items.get(wheel1.getValue()));
                wheel2.onChange.run();
            }
        };
        wheel1.setItems(options1Items);
        wheel1.setValue(option1);
        wheel2.setValue(option2);
        wheel3.setValue(option3);

        LinearLayout row = new LinearLayout(context);
        row.setOrientation(LinearLayout.HORIZONTAL);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(0,
                LinearLayout.LayoutParams.WRAP_CONTENT, 1);
        row.addView(wheel1, params);
        row.addView(wheel2, new LinearLayout.LayoutParams(params));
        row.addView(wheel3, new LinearLayout.LayoutParams(params));

        AlertDialog dialog = new AlertDialog.Builder(context)
                .setTitle(builder.title)
                .setView(row)
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        option1 = wheel1.getValue();
                        option2 = wheel2.getValue();
                        option3 = wheel3.getValue();
                        builder.listener.onOptionsSelect(option1, option2, option3,
                                ((AlertDialog) dialog).getButton(which));
                    }
                })
                .setNegativeButton("取消", null)
                .create();
        dialog.setCanceledOnTouchOutside(builder.outSideCancelable);
        dialog.show();
    }

    private Wheel newWheel(Context context) {
        Wheel wheel = new Wheel(context);
        if (builder.textColorSet) {
            // NumberPicker.setTextColor colours every item on the wheel, while the library's
            // centre colour applies only to the selected item.
            wheel.setTextColor(builder.textColorCenter);
        }
        if (builder.contentTextSize > 0) {
            wheel.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP,
                    builder.contentTextSize, context.getResources().getDisplayMetrics()));
        }
        return wheel;
    }

    /**
     * A NumberPicker over the texts of a list, telling onChange when its value changes, whether
     * by the user or by setValue.
     */
    private static class Wheel extends NumberPicker {
        Runnable onChange;

        Wheel(Context context) {
            super(context);
            setWrapSelectorWheel(false);
            setDescendantFocusability(FOCUS_BLOCK_DESCENDANTS);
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

        void setItems(List<?> items) {
            String[] texts = new String[Math.max(items.size(), 1)];
            texts[0] = "";
            for (int i = 0; i < items.size(); i++) {
                Object item = items.get(i);
                texts[i] = item instanceof IPickerViewData
                        ? ((IPickerViewData) item).getPickerViewText() : String.valueOf(item);
            }
            setDisplayedValues(null);
            setMinValue(0);
            setMaxValue(texts.length - 1);
            setDisplayedValues(texts);
        }

        private void changed() {
            if (onChange != null) {
                onChange.run();
            }
        }
    }
}
