/*
 * Configures a WebView for pages that play video. JavaScript and DOM storage are turned on, and
 * every link loads in the same view. A progress bar is shown while a page loads. When a page asks
 * for fullscreen video, its view is moved into the given container, the WebView is hidden and the
 * window goes fullscreen. mCustomView and mCustomViewCallback record the current fullscreen view;
 * leaving fullscreen reverses those steps and then tells WebView through the stored callback.
 */
package com.dalberio.huajia.utils;

import android.app.Activity;
import android.view.View;
import android.view.WindowManager;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

/**
 * Sets up a WebView for web pages with video: JavaScript and DOM storage on, links opened in the
 * same WebView, the progress bar shown while a page loads, and fullscreen video shown in the
 * video container with the activity's window in fullscreen.
 */
public class OptimizeWebView {

    private final Activity mActivity;
    private final WebView mWebView;
    private final ProgressBar mProgressBar;
    private final FrameLayout mVideoContainer;
    /**
     * Non-null only while a fullscreen view is shown; both callbacks use it as the guard.
     */
    private View mCustomView;
    private WebChromeClient.CustomViewCallback mCustomViewCallback;

    public OptimizeWebView(Activity activity, WebView webView, ProgressBar progressBar, FrameLayout videoContainer) {
        mActivity = activity;
        mWebView = webView;
        mProgressBar = progressBar;
        mVideoContainer = videoContainer;

        WebSettings settings = webView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);

        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Loading the URL here and returning true keeps each navigation inside this
                // WebView rather than in another app.
                view.loadUrl(url);
                return true;
            }
        });
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                // At 100 the bar is hidden; any lower value shows it again, so a reload or a new
                // page brings it back.
                if (newProgress == 100) {
                    mProgressBar.setVisibility(View.GONE);
                } else {
                    mProgressBar.setVisibility(View.VISIBLE);
                    mProgressBar.setProgress(newProgress);
                }
                super.onProgressChanged(view, newProgress);
            }

            @Override
            public void onShowCustomView(View view, CustomViewCallback callback) {
                // Only one fullscreen view at a time: a second request is refused at once through
                // its own callback.
                if (mCustomView != null) {
                    callback.onCustomViewHidden();
                    return;
                }
                mCustomView = view;
                mCustomViewCallback = callback;
                // The video view goes into the container, which is shown while the WebView is
                // hidden, and the window flag covers the status bar.
                mVideoContainer.addView(view);
                mVideoContainer.setVisibility(View.VISIBLE);
                mWebView.setVisibility(View.GONE);
                mActivity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
            }

            @Override
            public void onHideCustomView() {
                // Ignores a hide request when nothing is in fullscreen, so mCustomViewCallback is
                // never called while null.
                if (mCustomView == null) {
                    return;
                }
                mVideoContainer.removeView(mCustomView);
                mCustomView = null;
                mWebView.setVisibility(View.VISIBLE);
                mActivity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
                // The callback is called after the layout and the window flag are restored, then
                // cleared so it cannot be called twice.
                mCustomViewCallback.onCustomViewHidden();
                mCustomViewCallback = null;
            }
        });
    }
}
