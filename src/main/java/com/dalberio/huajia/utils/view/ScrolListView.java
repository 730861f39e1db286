package com.dalberio.huajia.utils.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

/**
 * A ListView measured at the full height of its rows, so it shows every row and does not scroll
 * inside a ScrollView or as a list header.
 */
public class ScrolListView extends ListView {

    public ScrolListView(Context context) {
        super(context);
    }

    public ScrolListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ScrolListView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The two top bits of a measure spec hold the mode, so the largest size is MAX_VALUE >> 2.
        int expandSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST);
        super.onMeasure(widthMeasureSpec, expandSpec);
    }
}
