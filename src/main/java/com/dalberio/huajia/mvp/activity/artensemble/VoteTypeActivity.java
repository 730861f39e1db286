/*
 * Lets the user pick one of three vote types with a radio group. Tapping the toolbar's right-hand
 * text returns the choice to the caller as the "type" extra, "0", "1" or "2", with result code
 * 1022, and closes the screen.
 */
package com.dalberio.huajia.mvp.activity.artensemble;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.dalberio.huajia.R;
import com.dalberio.huajia.base.BaseActivity;

/**
 *投票类型界面
 */
public class VoteTypeActivity extends BaseActivity {
    @BindView(R.id.rl_toolba)
    RelativeLayout rl_toolbar;
    private TextView tv_right;
    /**
     * Defaults to "0" and is sent as it stands when no radio button is checked.
     */
    String type="0";
    @BindView(R.id.rb_small)
    RadioButton rb_small;
    @BindView(R.id.rb_mean)
    RadioButton rb_mean;
    @BindView(R.id.rb_big)
    RadioButton rb_big;
    @BindView(R.id.rg_show)
    RadioGroup rg_show;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_vote_type);
        ButterKnife.bind(this);
        // setBarAnd returns the toolbar's right-hand text view, which acts as the confirm button.
        tv_right=setBarAnd(rl_toolbar,"投票类型","确定",0);
        initLisinner();
    }

    private void initLisinner() {
        tv_right.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Maps rb_small to "0", rb_mean to "1" and rb_big to "2"; with nothing checked the
                // id is -1, no case matches and type keeps its value.
                int buttonid =rg_show.getCheckedRadioButtonId();
                switch (buttonid){
                    case R.id.rb_small:
                        type="0";
                        break;
                    case R.id.rb_mean:
                        type="1";
                        break;
                    case R.id.rb_big:
                        type="2";
                        break;
                }
                Intent intent =new Intent();
                intent.putExtra("type",type);
                // The caller must match result code 1022 rather than RESULT_OK to read the chosen
                // type.
                setResult(1022,intent);
                finish();
            }
        });
    }

}
