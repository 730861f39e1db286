/*
 * Shows a placeholder screen for content that has no data, with its toolbar set up by the base
 * class's setBarAnd. The title comes from the "title" extra, and the remaining arguments are an
 * empty string and 0.
 */
package com.dalberio.huajia.mvp.activity.MyHome;

import android.os.Bundle;
import android.widget.RelativeLayout;

import butterknife.BindView;

import com.dalberio.huajia.R;
import com.dalberio.huajia.base.BaseActivity;

/**
 *  堵塞页面 暂无数据
 */

public class NoDataActivity extends BaseActivity {

    @BindView(R.id.rl_toolba)
    RelativeLayout rl_toolbar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_no_data);
        String title = getIntent().getStringExtra("title");
        setBarAnd(rl_toolbar,title,"",0);
    }
}
