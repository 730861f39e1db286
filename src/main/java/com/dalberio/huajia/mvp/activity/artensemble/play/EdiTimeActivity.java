/*
 * Lets the user pick a date and time and returns it to the calling screen. Tapping the text opens
 * a full date-time picker. The picker's callback shows the choice as "yyyy-MM-dd HH:mm" and
 * records both the current moment and the chosen moment in seconds. Saving is refused with a toast
 * when the chosen moment is earlier than the recorded current one. Otherwise the text is returned
 * under "time" and the seconds under "title", with result code 1205.
 */
package com.dalberio.huajia.mvp.activity.artensemble.play;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.OnClick;

import com.dalberio.huajia.R;
import com.dalberio.huajia.base.BaseActivity;
import com.jzxiang.pickerview.TimePickerDialog;
import com.jzxiang.pickerview.data.Type;
import com.jzxiang.pickerview.listener.OnDateSetListener;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 编辑时间
 */

public class EdiTimeActivity extends  BaseActivity {
    @BindView(R.id.rl_toolba)
    RelativeLayout rl_toolbar;
    @BindView(R.id.tv_text)
    TextView tv_text;
    private TextView  tv_right;
    String title;
    /**
     * Current time in seconds, taken when a date is picked rather than when saving; 0 until then.
     */
    private long time;
    TimePickerDialog mDialogMonthDayHourMinute;
    SimpleDateFormat  simp;

    /**
     * Picked time in seconds, truncated by integer division; 0 until a date is picked, so saving
     * without picking passes the check and returns 0.
     */
    long longtime;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_edi_birthday);
        // The pattern has minute precision, while longtime keeps the picked value down to the
        // second.
        simp = new SimpleDateFormat("yyyy-MM-dd HH:mm");
        initdata();
        initLisinter();

    }

    private void initLisinter() {
        tv_right.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Example: picking 1,000 s while now is 1,060 s gives 1060 > 1000, so the toast
                // shows and nothing is returned.
                if (time>longtime){
                    Toast.makeText(EdiTimeActivity.this,"时间不能小于当前时间",Toast.LENGTH_SHORT).show();
                }else {
                    String title = tv_text.getText().toString();
                    Intent intent = new Intent();
                    intent.putExtra("time" ,title);
                    intent.putExtra("title" ,longtime);
                    setResult(1205 ,intent);
                    finish();
                }

            }
        });
    }

    private void initdata() {
        tv_right = setBarAnd(rl_toolbar ,"选择时间" ,"保存" ,0 );
        title = getIntent().getStringExtra("title");
        // A prefilled title only sets the text; time and longtime stay 0 until the picker is used.
        if (title !=null){
            tv_text.setText(title);
        }



    }

    @OnClick(R.id.tv_text)
    void showDialog() {
        setTime(tv_text);
    }

    public void setTime(final TextView tv){
        mDialogMonthDayHourMinute = new TimePickerDialog.Builder()
                .setType(Type.ALL)
                .setCallBack(new OnDateSetListener() {
                    @Override
                    public void onDateSet(TimePickerDialog timePickerView, long millseconds) {
                        String text = simp.format(new Date(millseconds));
                        tv.setText(text);
                        time = System.currentTimeMillis()/1000;
                        longtime = millseconds/1000;
                    }
                })
                .build();
        // Each tap builds a new dialog and replaces the stored reference; "all" is its fragment
        // tag.
        mDialogMonthDayHourMinute.show(getSupportFragmentManager(), "all");
    }
}
