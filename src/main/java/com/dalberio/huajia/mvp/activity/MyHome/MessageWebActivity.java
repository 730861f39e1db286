/*
 * Shows a web page in a WebView and shares a link to WeChat chats and moments. onCreate reads the
 * page URL, thumbnail, title and share texts from intent extras and binds the header views. It
 * then builds the WebView on the application context and inserts it at index 0 of web_content.
 * Links stay inside the same WebView, back walks its history before leaving, and onDestroy
 * releases the share API and destroys the WebView.
 */
package com.dalberio.huajia.mvp.activity.MyHome;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.dalberio.huajia.R;
import com.dalberio.huajia.utils.OptimizeWebView;
import com.dalberio.huajia.utils.daily.StringUtil;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMWeb;

public class MessageWebActivity extends Activity {
    private String advertUrl;
    private RelativeLayout mRelativeLayout;
    private WebView mWebView;
    private FrameLayout mVideoContainer;
    private ProgressBar mProgressBar;
    private ImageView mImageView;
    @BindView(R.id.tv_title_bass)
    TextView tv_title;
    @BindView(R.id.ima_back)
    ImageView ima_back;
    @BindView(R.id.ima_right)
    TextView tv_right;
    /**
     * Thumbnail source for sharing; when it is empty, share falls back to the app logo.
     */
    private String imastr;
    private String sharetitle;
    private String sharedesc;
    private String shareurl;
    private String title;
    /**
     * Never assigned in this class, so it stays 0 and the "status != 1" branch of onKeyDown applies.
     */
    private int status;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_advert_web);
        Intent intent = getIntent();
        advertUrl = intent.getStringExtra("advert_url");
        imastr = intent.getStringExtra("image");
        title = intent.getStringExtra("title");
        shareurl = intent.getStringExtra("http://a.app.qq.com/o/simple.jsp?pkgname=com.dalberio.huajia");
        sharetitle = intent.getStringExtra("《花甲正精彩》因为有你、所以精彩");
        sharedesc = intent.getStringExtra("sharedesc");
        ButterKnife.bind(this);
        // tv_right serves as the share button, so it is given the share icon as its background.
        tv_right.setBackgroundResource(R.drawable.icon_lingnews_share);
        initViews();
        initWebView();
    }

    private void initViews() {
        mRelativeLayout = findViewById(R.id.web_content);
        mProgressBar = findViewById(R.id.web_progressBar);
        mImageView = findViewById(R.id.web_image_advert);
        mVideoContainer = findViewById(R.id.fragment_content);
    }

    private void initWebView() {
        mWebView = new WebView(getApplicationContext());
        mWebView.setLayoutParams(mRelativeLayout.getLayoutParams());
        mRelativeLayout.addView(mWebView, 0);

        mWebView.loadUrl(advertUrl);

        //设置属性值
        new OptimizeWebView(this, mWebView, mProgressBar, mVideoContainer);
        // A WebView holds one client at a time, so this replaces any client that OptimizeWebView
        // may have set.
        mWebView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // 使页面不调用系统浏览器而显示在WebView中
                mWebView.loadUrl(url);
                // Returning true tells the WebView the navigation was already handled by the
                // loadUrl above.
                return true;
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                // The page title fills the header, or stays empty when the page has none. The back
                // button's listener is attached here after each finished page, so before the first
                // page finishes, a tap on it does nothing.
                String title = view.getTitle();
                if (title == null) {
                    title = "";
                }
                tv_title.setText(title);
                ima_back.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        finish();
                    }
                });
                super.onPageFinished(view, url);
            }
        });
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        //返回键退回
        if (status != 1 && keyCode == KeyEvent.KEYCODE_BACK && mWebView.canGoBack()) {
            mWebView.goBack();
            return true;
        }
        // Once the history is exhausted, back falls through to the default handling, which closes
        // the screen.
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        super.onDestroy();
        // Releases what the share API holds for this activity.
        UMShareAPI.get(this).release();
        // The WebView lives on the application context: destroy it so its page (and any sound)
        // ends with this screen, instead of ending the whole process.
        mWebView.destroy();

    }

    /**
     * Does nothing without shareurl. The title and description are set only when sharetitle is
     * non-empty, and the panel offers WeChat chat and moments only.
     */
    @OnClick(R.id.ima_right)
    void share() {
        if (shareurl != null) {
            UMWeb web = new UMWeb(shareurl);
            UMImage thumb;
            if (!StringUtil.isEmpty(imastr)) {
                thumb = new UMImage(this, imastr);
            } else {
                thumb = new UMImage(this, R.mipmap.ic_logo);
            }
            if (!StringUtil.isEmpty(sharetitle)) {
                web.setTitle(sharetitle);//标题
                web.setDescription(sharedesc);//描述
            }
            web.setThumb(thumb);  //缩略图
            new ShareAction(this).setDisplayList(SHARE_MEDIA.WEIXIN,SHARE_MEDIA.WEIXIN_CIRCLE)
                    .withMedia(web)
                    .open();
        }
    }
}
