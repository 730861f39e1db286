/*
 * Lets the user edit one line of text and returns it to the calling screen. The "type" extra
 * becomes the toolbar title, and the "title" extra fills the edit box. The save button exists only
 * when "type" is given. Saving returns the current text under "title" with result code 1022 and
 * closes the screen.
 */
package com.dalberio.huajia.mvp.activity.artensemble.play;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.dalberio.huajia.R;
import com.dalberio.huajia.base.BaseActivity;

/**
 * 编辑地址：用于跟修改标题等
 */

public class EdiAddresActivity extends BaseActivity {
    @BindView(R.id.rl_toolba)
    RelativeLayout rl_toolbar;
    @BindView(R.id.edi_text)
    EditText edi_text;

    String top,title;
    private TextView tv_right;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_edi_addres);
        top = getIntent().getStringExtra("type");
        title = getIntent().getStringExtra("title");

        // The view returned by setBarAnd becomes the save button. Without a type it stays null,
        // and initLisinter wires no save action.
        if (top !=null) {
            tv_right = setBarAnd(rl_toolbar ,top , "保存" ,0 );
        }

        edi_text.setText(title);
        initLisinter();
    }

    private void initLisinter() {
        if (tv_right != null) {
            tv_right.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    String title = edi_text.getText().toString();
                    Intent intent = new Intent();
                    intent.putExtra("title" ,title);
                    // Callers must match the custom result code 1022 rather than RESULT_OK.
                    setResult(1022 ,intent);
                    finish();
                }
            });
        }

    }
}
