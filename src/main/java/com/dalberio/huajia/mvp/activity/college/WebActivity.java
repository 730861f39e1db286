/*
 * Shows a web page inside the app. onCreate sets up the toolbar with a title and a share icon,
 * reads the page address from the dialogurl intent extra and loads it into the layout's WebView.
 */
package com.dalberio.huajia.mvp.activity.college;

import android.os.Bundle;
import android.webkit.WebView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.dalberio.huajia.R;
import com.dalberio.huajia.base.BaseActivity;

public class WebActivity extends BaseActivity {
    @BindView(R.id.rl_toolba)
    RelativeLayout Rl_toolbar;
    private TextView tv_right;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_web);
        tv_right = setBarAnd(Rl_toolbar,"预约直播","",R.drawable.icon_lingnews_share);
        String url = getIntent().getStringExtra("dialogurl");
        WebView myWebView = (WebView) findViewById(R.id.webview);
        myWebView.loadUrl(url);
    }
}
