/*
 * Shows the web page named by the intent extra "advert_url" in a WebView that the activity creates
 * itself. OptimizeWebView sets up the view before the page loads. The back key goes back through
 * the page history before it leaves, and destroying the activity destroys the WebView.
 */
package com.dalberio.huajia.utils;

import android.app.Activity;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import com.dalberio.huajia.R;

/**
 * A web page (user agreement, links of posts and activities), from the extra "advert_url".
 */
public class AdvertWebActivity extends Activity {
    private WebView mWebView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_advert_web);
        // The back icon finishes the activity right away and does not go back through the page
        // history.
        findViewById(R.id.ima_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        findViewById(R.id.ima_right).setVisibility(View.GONE);
        RelativeLayout content = findViewById(R.id.web_content);
        // The WebView is built from the application context rather than from this activity.
        mWebView = new WebView(getApplicationContext());
        mWebView.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT));
        // Index 0 puts the WebView first among the layout's children, so the views added after it,
        // such as the progress bar, draw on top.
        content.addView(mWebView, 0);
        // The clients must be installed before loadUrl so that the first page already gets
        // progress updates and link handling.
        new OptimizeWebView(this, mWebView, (ProgressBar) findViewById(R.id.web_progressBar), (FrameLayout) findViewById(R.id.fragment_content));
        mWebView.loadUrl(getIntent().getStringExtra("advert_url"));
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key goes back one page while there is history, and leaves only once there is
        // none.
        if (keyCode == KeyEvent.KEYCODE_BACK && mWebView.canGoBack()) {
            mWebView.goBack();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onDestroy() {
        // The WebView is destroyed before super.onDestroy, once the activity no longer uses it.
        mWebView.destroy();
        super.onDestroy();
    }
}
