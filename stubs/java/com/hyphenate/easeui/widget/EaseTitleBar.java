/*
 * Stand-in for EaseUI's title bar, built in code: a left image, a title and a right image.
 */
package com.hyphenate.easeui.widget;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

public class EaseTitleBar extends RelativeLayout {
    private final ImageView left;
    private final ImageView right;
    private final TextView title;

    /**
     * Only this one constructor exists, so unlike EaseUI's title bar, which also takes an
     * AttributeSet, this stub cannot be inflated from a layout XML.
     */
    public EaseTitleBar(Context context) {
        super(context);
        int size = (int) (48 * getResources().getDisplayMetrics().density);
        setBackgroundColor(Color.rgb(0x33, 0x99, 0xCC));
        left = new ImageView(context);
        left.setTag("left");
        LayoutParams lp = new LayoutParams(size, size);
        lp.addRule(ALIGN_PARENT_LEFT);
        addView(left, lp);
        title = new TextView(context);
        title.setTextColor(Color.WHITE);
        title.setGravity(Gravity.CENTER);
        LayoutParams tp = new LayoutParams(LayoutParams.WRAP_CONTENT, size);
        tp.addRule(CENTER_HORIZONTAL);
        addView(title, tp);
        right = new ImageView(context);
        right.setTag("right");
        right.setVisibility(GONE);
        LayoutParams rp = new LayoutParams(size, size);
        rp.addRule(ALIGN_PARENT_RIGHT);
        addView(right, rp);
    }

    public void setTitle(CharSequence text) {
        title.setText(text);
    }

    public void setLeftImageResource(int resId) {
        left.setImageResource(resId);
    }

    public void setLeftLayoutClickListener(View.OnClickListener listener) {
        left.setOnClickListener(listener);
    }

    public void setRightImageResource(int resId) {
        right.setImageResource(resId);
        right.setVisibility(VISIBLE);
    }

    public void setRightLayoutClickListener(View.OnClickListener listener) {
        right.setOnClickListener(listener);
    }
}
