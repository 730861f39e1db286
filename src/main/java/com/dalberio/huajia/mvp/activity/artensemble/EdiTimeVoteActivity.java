/*
 * Lets the user choose a date and time and returns it to the calling screen. The text view first
 * shows the incoming "title" extra. Tapping it opens a picker whose callback writes the chosen
 * moment into that view and keeps the raw milliseconds. The toolbar's save button returns result
 * code 1205 and then finishes, with the shown text under "time" and the milliseconds under
 * "title".
 */
package com.dalberio.huajia.mvp.activity.artensemble;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.dalberio.huajia.R;
import com.dalberio.huajia.base.BaseActivity;
import com.jzxiang.pickerview.TimePickerDialog;
import com.jzxiang.pickerview.data.Type;
import com.jzxiang.pickerview.listener.OnDateSetListener;

import java.text.SimpleDateFormat;
import java.util.Date;

public class EdiTimeVoteActivity extends BaseActivity {

    @BindView(R.id.tv_text)
    TextView tv_text;

    @BindView(R.id.rl_toolba)
    RelativeLayout rl_toolbar;
    private TextView tv_right;
    /**
     * Minute precision: seconds and milliseconds of the picked time do not appear in the displayed
     * text.
     */
    SimpleDateFormat simp = new SimpleDateFormat("yyyy-MM-dd HH:mm");

    String longtime;
    String title;
    private String text;
    TimePickerDialog mDialogMonthDayHourMinute;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_edi_birthday);
        initdata();
        initLisinter();
    }

    private void initLisinter() {
        tv_right.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // If nothing was picked on this screen, longtime is still null, so "time" carries
                // the incoming text and "title" is null.
                String title = tv_text.getText().toString();
                Intent intent = new Intent();
                intent.putExtra("time", title);
                intent.putExtra("title", longtime);
                setResult(1205, intent);
                finish();
            }
        });
    }

    private void initdata() {
        // setBarAnd supplies the toolbar's right-hand view used as the save button; this has to
        // run before initLisinter, which attaches the click listener to it.
        tv_right = setBarAnd(rl_toolbar, "选择时间", "保存", 0);
        title = getIntent().getStringExtra("title");
        if (title != null) {
            tv_text.setText(title);
        }
    }

    @OnClick(R.id.tv_text)
    void showDialog() {
        setTime(tv_text);
    }

    public void setTime(final TextView tv) {
        // A new dialog is built on every tap and replaces the one kept in the field.
        mDialogMonthDayHourMinute = new TimePickerDialog.Builder()
                .setType(Type.ALL)
                .setCallBack(new OnDateSetListener() {
                    @Override
                    public void onDateSet(TimePickerDialog timePickerView, long millseconds) {
                        text = simp.format(new Date(millseconds));
                        // The exact epoch milliseconds are kept as a string alongside the
                        // formatted text, so the caller gets the full value rather than the
                        // minute-rounded display.
                        longtime = millseconds + "";
                        tv.setText(text);
                    }
                })
                .build();
        mDialogMonthDayHourMinute.show(getSupportFragmentManager(), "all");
    }
}
