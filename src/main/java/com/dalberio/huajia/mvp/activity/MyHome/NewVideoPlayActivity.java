/*
 * Plays a video URL taken from the launching Intent, shows an optional cover image loaded with
 * Glide, and closes on a tap on the video. onCreate binds the cover view and then calls initdata.
 * initdata creates the player, attaches it to the video view, starts playback and installs a
 * listener that restarts the same URL on one event code. onDestroy stops the player and releases
 * the view.
 */
package com.dalberio.huajia.mvp.activity.MyHome;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.dalberio.huajia.R;
import com.tencent.rtmp.ITXLivePlayListener;
import com.tencent.rtmp.TXLivePlayer;
import com.tencent.rtmp.ui.TXCloudVideoView;

/**
 *  我的主页 视频播放页面
 */

public class NewVideoPlayActivity extends Activity {

    private TXLivePlayer mLivePlayer;
    private TXCloudVideoView mPlayerView;
    private ImageView ima_show;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_new_video_play);
        ima_show = findViewById(R.id.ima_show);
        initdata();
    }

    /**
     * Both extras are optional. A missing "image" leaves the cover view as laid out, and a missing
     * "videourl" means playback is not started here.
     */
    private void initdata() {
        mPlayerView = findViewById(R.id.video_view);
        mLivePlayer = new TXLivePlayer(this);
        mLivePlayer.setPlayerView(mPlayerView);
        final String flvUrl = getIntent().getStringExtra("videourl");
        String imaurl = getIntent().getStringExtra("image");
        if (imaurl != null) {
            Glide.with(this).load(imaurl).into(ima_show);
        }

        if (flvUrl != null) {
            mLivePlayer.startPlay(flvUrl, 4);
        }
        mPlayerView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // The listener captures the final local flvUrl, so each restart reuses the address and
        // play type from creation without any extra stored state.
        mLivePlayer.setPlayListener(new ITXLivePlayListener() {
            @Override
            public void onPlayEvent(int i, Bundle bundle) {
             // 播放结束后重新播放
             if (i == 2006) {
                  mLivePlayer.startPlay(flvUrl, 4);
              }
            }

            @Override
            public void onNetStatus(Bundle bundle) {

            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The player is stopped first, and then the view it renders into is released.
        mLivePlayer.stopPlay(true);
        mPlayerView.onDestroy();
    }
}
