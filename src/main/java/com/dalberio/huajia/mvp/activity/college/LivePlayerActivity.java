/*
 * Plays one broadcast picked from the live list, using Tencent's TXLivePlayer to draw into a
 * TXCloudVideoView. The intent's status chooses what is played: "1" plays the recording URL with
 * play type 2, "0" plays the live URL with play type 1, and any other number plays nothing. During
 * playback a phone-state listener mutes the player while a call rings or is answered, and unmutes
 * it when the call ends. The back view and onDestroy both stop playback, so the stream ends
 * however the screen is left.
 */
package com.dalberio.huajia.mvp.activity.college;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.dalberio.huajia.R;
import com.tencent.rtmp.ITXLivePlayListener;
import com.tencent.rtmp.TXLivePlayConfig;
import com.tencent.rtmp.TXLivePlayer;
import com.tencent.rtmp.TXLivePushConfig;
import com.tencent.rtmp.TXLivePusher;
import com.tencent.rtmp.ui.TXCloudVideoView;

import java.lang.ref.WeakReference;

public class LivePlayerActivity extends AppCompatActivity implements ITXLivePlayListener {
	private static final int VIDEO_SRC_CAMERA = 0;//摄像头
	private static final int VIDEO_SRC_SCREEN = 1;//录屏
	public TXLivePusher mTXLivePusher;
	private TXLivePushConfig txLivePushConfig;
	private TXCloudVideoView mPlayerView;
	private TXLivePlayer mLivePlayer;
	private TXLivePlayConfig mPlayConfig;
	private boolean mVideoPlay;
	private int mPlayType = 0;
	private int mVideoSrc = VIDEO_SRC_CAMERA;


	@BindView(R.id.tv_num)
	TextView tv_num;
	TextView live_title;
	private PhoneStateListener mPhoneListener = null;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_live_player);

		ButterKnife.bind(this);
		mTXLivePusher = new TXLivePusher(this);
		mPlayConfig = new TXLivePlayConfig();
		mVideoPlay = false;
		//为TXLivePlayer和TXLivePlayView设置被观看的流
		mLivePlayer = new TXLivePlayer(this);
		mPlayerView = (TXCloudVideoView) findViewById(R.id.live_player);
		mLivePlayer.setPlayerView(mPlayerView);
		// live_title has no binding, so it is looked up here; this must happen before startPlayer
		// writes the title into it.
		live_title = (TextView) findViewById(R.id.tv_live_title);
		//通话状态监听器
		mPhoneListener = new TXPhoneStateListener(mLivePlayer);
		TelephonyManager tm = (TelephonyManager) getApplicationContext().getSystemService(Context.TELEPHONY_SERVICE);
		tm.listen(mPhoneListener, PhoneStateListener.LISTEN_CALL_STATE);
		startPlayer();
	}
	/**
	 * 启动播放
	 */
	private void startPlayer() {
		String status = getIntent().getStringExtra("status");
		// Integer.parseInt throws NumberFormatException if the status extra is missing or is not a
		// number.
		if (Integer.parseInt(status) == 1) {
			String recordurl = getIntent().getStringExtra("recordurl");
			Log.i("ninini", "startPlayer: "+recordurl);
			String title = getIntent().getStringExtra("title");
			live_title.setText(title);
			mLivePlayer.startPlay(recordurl, 2);
		}else if (Integer.parseInt(status) == 0) {
			String playUrl = getIntent().getStringExtra("playurl");
			String title = getIntent().getStringExtra("title");
			live_title.setText(title);
			String num = getIntent().getStringExtra("num");
			tv_num.setText(num);
			mLivePlayer.startPlay(playUrl, 1);
		}

	}

	/**
	 * Starts the pusher and plays back the URL in the videourl extra, with this activity set as
	 * play listener so onPlayEvent and onNetStatus receive the player's events.
	 */
	private void startPlayRtmp() {
		String playUrl = getIntent().getStringExtra("videourl");
		String title = getIntent().getStringExtra("title");
		live_title.setText(title);
		if (mVideoSrc != VIDEO_SRC_CAMERA) {
			mPlayerView.setVisibility(View.VISIBLE);
		}
		//推流与播放使用同一个URL

		mPlayerView.setVisibility(View.VISIBLE);
		mTXLivePusher.startPusher(playUrl);
		mLivePlayer.setPlayListener(this);
		mLivePlayer.setConfig(mPlayConfig);
		mLivePlayer.startPlay(playUrl, 1);
	}

	@Override
	public void onPlayEvent(int i, Bundle bundle) {

	}

	@Override
	public void onNetStatus(Bundle bundle) {

	}
	@OnClick(R.id.live_back)
	void toback() {
		// Stops recording and pauses before stopPlay(true), then finishes; onDestroy calls
		// stopPlay again afterwards.
		mLivePlayer.stopRecord();
		mLivePlayer.pause();
		mLivePlayer.stopPlay(true);
		finish();
	}

	/**
	 * Leaving by the system back key, or any other end of the screen, stops the player too.
	 */
	@Override
	protected void onDestroy() {
		mLivePlayer.stopPlay(true);
		super.onDestroy();
	}

	/**
	 * Static and holding the player only weakly, so the telephony service's reference to this
	 * listener does not keep the player reachable once the activity ends.
	 */
	static class TXPhoneStateListener extends PhoneStateListener {
		WeakReference<TXLivePlayer> mPlayer;
		public TXPhoneStateListener(TXLivePlayer player) {
			mPlayer = new WeakReference<>(player);
		}

		@Override
		public void onCallStateChanged(int state, String incomingNumber) {
			super.onCallStateChanged(state, incomingNumber);
			TXLivePlayer player = mPlayer.get();
			// Ringing and off-hook both mute, and idle unmutes. Other states leave the sound
			// unchanged, and so does a player that has already been collected.
			switch (state) {
				//电话等待接听
				case TelephonyManager.CALL_STATE_RINGING:
					if (player != null)
						player.setMute(true);
					break;
				//电话接听
				case TelephonyManager.CALL_STATE_OFFHOOK:
					if (player != null)
						player.setMute(true);
					break;
				//电话挂机
				case TelephonyManager.CALL_STATE_IDLE:
					if (player != null)
						player.setMute(false);
					break;
			}
		}
	}
}
