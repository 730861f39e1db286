package com.dalberio.huajia.base;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

/**
 * Base of the app's fragments: toasts and the shared toolbar (layout_toolbar).
 */
public class BaseFragment extends Fragment {
    protected Context mActivity;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        mActivity = context;
    }

    public void toastShow(String text) {
        Toast.makeText(getContext(), text, Toast.LENGTH_SHORT).show();
    }

    public void toastShow(int resId) {
        Toast.makeText(getContext(), resId, Toast.LENGTH_SHORT).show();
    }

    public void setBar(RelativeLayout toolbar, String title) {
        BaseActivity.fillBar(getActivity(), toolbar, title);
    }

    public TextView setBarAnd(RelativeLayout toolbar, String title, String right) {
        return setBarAnd(toolbar, title, right, 0);
    }

    /**
     * As setBar, with the right-hand text or icon (0 for none), returned for a click listener.
     */
    public TextView setBarAnd(RelativeLayout toolbar, String title, String right, int rightIcon) {
        setBar(toolbar, title);
        return BaseActivity.fillRight(toolbar, right, rightIcon);
    }
}
