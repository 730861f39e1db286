package com.dalberio.huajia.base;

import android.app.Activity;
import android.app.AlertDialog;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.dalberio.huajia.R;

import butterknife.ButterKnife;

/**
 * Base of the app's screens: toasts, the shared toolbar (layout_toolbar) and ButterKnife
 * binding after setContentView.
 */
public class BaseActivity extends AppCompatActivity {
    protected Activity mActivity;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mActivity = this;
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        ButterKnife.bind(this);
    }

    public void toastShow(String text) {
        Toast.makeText(this, text, Toast.LENGTH_SHORT).show();
    }

    public void toastShow(int resId) {
        Toast.makeText(this, resId, Toast.LENGTH_SHORT).show();
    }

    /**
     * Fills the toolbar: back closes the screen, the title, and the right-hand text or icon
     * (0 for none), which is returned for the caller's click listener.
     */
    public TextView setBarAnd(RelativeLayout toolbar, String title, String right, int rightIcon) {
        fillBar(this, toolbar, title);
        return fillRight(toolbar, right, rightIcon);
    }

    /** The toolbar's back (closing the activity) and title. */
    static void fillBar(final Activity activity, RelativeLayout toolbar, String title) {
        View back = toolbar.findViewById(R.id.ima_back);
        if (back != null) {
            back.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    activity.finish();
                }
            });
        }
        ((TextView) toolbar.findViewById(R.id.tv_title_bass)).setText(title);
    }

    /**
     * The toolbar's right-hand text or icon, hidden while it has neither; it shows once a text
     * is set later (a screen's city or 申请加入), or has a drawable by then.
     */
    static TextView fillRight(RelativeLayout toolbar, String right, int rightIcon) {
        final TextView tvRight = toolbar.findViewById(R.id.ima_right);
        tvRight.addTextChangedListener(new TextWatcher() {
            @Override public void beforeTextChanged(CharSequence s, int start, int count, int after) {}
            @Override public void onTextChanged(CharSequence s, int start, int before, int count) {}
            @Override public void afterTextChanged(Editable s) {
                Drawable[] d = tvRight.getCompoundDrawables();
                boolean icon = tvRight.getBackground() != null || d[0] != null || d[1] != null || d[2] != null || d[3] != null;
                tvRight.setVisibility(TextUtils.isEmpty(s) && !icon ? View.GONE : View.VISIBLE);
            }
        });
        tvRight.setText(right);
        if (rightIcon != 0) {
            tvRight.setBackgroundResource(rightIcon);
        }
        tvRight.setVisibility(TextUtils.isEmpty(right) && rightIcon == 0 ? View.GONE : View.VISIBLE);
        return tvRight;
    }

    public void initToolBar(String title) {
        setBarAnd((RelativeLayout) findViewById(R.id.rl_toolba), title, "", 0);
    }

    /**
     * Tells that a part of the community is not open yet.
     */
    public void showMyDialog(String title) {
        new AlertDialog.Builder(this)
                .setTitle(title)
                .setMessage("敬请期待")
                .setPositiveButton("确定", null)
                .show();
    }
}
