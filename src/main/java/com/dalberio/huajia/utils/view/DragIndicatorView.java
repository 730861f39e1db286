package com.dalberio.huajia.utils.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.TextView;

/**
 * Unread-count badge: white text on a red rounded background. Setting empty text or "0" hides it
 * and any other text shows it; setVisibility still works afterwards.
 */
public class DragIndicatorView extends TextView {

    public DragIndicatorView(Context context) {
        this(context, null);
    }

    public DragIndicatorView(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.textViewStyle);
    }

    public DragIndicatorView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        float density = getResources().getDisplayMetrics().density;
        int size = (int) (16 * density);
        GradientDrawable background = new GradientDrawable();
        background.setColor(Color.RED);
        background.setCornerRadius(size / 2f);
        setBackground(background);
        setTextColor(Color.WHITE);
        setTextSize(TypedValue.COMPLEX_UNIT_SP, 10);
        setGravity(Gravity.CENTER);
        setMinWidth(size);
        setMinHeight(size);
        setPadding((int) (4 * density), 0, (int) (4 * density), 0);
    }

    @Override
    public void setText(CharSequence text, BufferType type) {
        super.setText(text, type);
        // Also runs from the TextView constructor, so a badge without text starts hidden.
        setVisibility(TextUtils.isEmpty(text) || "0".equals(text.toString()) ? GONE : VISIBLE);
    }
}
