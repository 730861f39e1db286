/*
 * Shows a toolbar and one bind button. Tapping the button opens BindWechatActivity with type "1"
 * and finishes this screen, so pressing back from binding does not come back here.
 */
package com.dalberio.huajia.mvp.activity.login;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;

import com.dalberio.huajia.R;
import com.dalberio.huajia.base.BaseActivity;

/**
 * After a WeChat login whose account has no phone yet: leads to binding one.
 */
public class LoginWeChatActivity extends BaseActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login_we_chat);
        setBarAnd((RelativeLayout) findViewById(R.id.rl_toolba), "微信登录", "", 0);
        findViewById(R.id.tv_bind).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(LoginWeChatActivity.this, BindWechatActivity.class).putExtra("type", "1"));
                // Finishing removes this step from the back stack once binding starts.
                finish();
            }
        });
    }
}
