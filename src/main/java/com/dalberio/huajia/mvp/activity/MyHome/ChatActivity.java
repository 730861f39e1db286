/*
 * Hosts a chat conversation in an EaseChatFragment. onCreate first requests camera, audio and
 * storage permissions. It then picks the fragment constructor from the "type" extra:
 * ArtMemberActivity.class with the artgrad extra for "art", CollegeMemberActivity.class for
 * "college", and the no-argument form otherwise or when the extra is absent. All intent extras are
 * forwarded to the fragment as arguments. StringBean events posted on RxBus are sent as videos
 * through the fragment until onDestroy unsubscribes.
 */
package com.dalberio.huajia.mvp.activity.MyHome;

import android.Manifest;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.dalberio.huajia.R;
import com.dalberio.huajia.mvp.model.StringBean;
import com.dalberio.huajia.rxjava.RxBus;
import com.dalberio.huajia.utils.AvailableUtils;
import com.hyphenate.easeui.ui.EaseBaseActivity;
import com.hyphenate.easeui.ui.EaseChatFragment;
import com.tbruyelle.rxpermissions.RxPermissions;

import rx.Subscription;
import rx.functions.Action1;

public class ChatActivity extends EaseBaseActivity {
	/**
	 * Static handle to the current instance. It is set in onCreate and reset to null in onDestroy.
	 */
	public static ChatActivity activityInstance;
	private EaseChatFragment chatFragment;
	String toChatUsername;
	private Subscription rxSubscription;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		initPurview();
		setContentView(R.layout.activity_chat);
		activityInstance = this;
		//获取Intent，判断从美画子端进入还是校园
		String Type = getIntent().getStringExtra("type");
		//获取群等级参数
		String grade=getIntent().getStringExtra("artgrad");
		toChatUsername = getIntent().getExtras().getString("userId");
		//根据Type的类型选择调用那个地方的群聊信息
		if(Type!=null){
			if(Type.equals("art")){
				chatFragment = new EaseChatFragment(ArtMemberActivity.class,grade);
			}else if(Type.equals("college")){
				chatFragment = new EaseChatFragment(CollegeMemberActivity.class,grade);
			}else {
				chatFragment = new EaseChatFragment();
			}
		}else {
			chatFragment = new EaseChatFragment();
		}
		// Passes every intent extra, including userId, on to the fragment. Fragment arguments must
		// be set before the transaction below adds it.
		chatFragment.setArguments(getIntent().getExtras());
		getSupportFragmentManager().beginTransaction().add(R.id.container, chatFragment).commit();
		initView();
	}
	private void initView() {



		chatFragment.setOnItemClickListener(new EaseChatFragment.VideoItemClickListener() {
			@Override
			public void onItemClick(View view) {
				startActivity(new Intent(ChatActivity.this,TranVedioActivity.class)
				.putExtra("type","huanxin"));
			}
		});

		// Each StringBean carries a video path, an image path and a time, which are passed to
		// sendVideo in that order. Null events are ignored.
		rxSubscription	=RxBus.getDefault().toObservable(StringBean.class).subscribe(new Action1<StringBean>() {
			@Override
			public void call(StringBean stringBean) {
				if(stringBean!=null){
					chatFragment.sendVideo(stringBean.getPath(),stringBean.getImapath(),stringBean.getTime());
				}
			}
		});
	}
	/**
	 * 动态获取权限
	 * */
	private void initPurview() {
		RxPermissions rxPermissions = RxPermissions.getInstance(this);
		rxPermissions
				.request(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO,Manifest.permission.WRITE_EXTERNAL_STORAGE)
				.subscribe(new Action1<Boolean>() {
					@Override
					public void call(Boolean aBoolean) {
						// The request emits false if the user denies any of the three permissions,
						// and a dialog is then shown.
						if (!aBoolean) {
							//用户拒绝了权限
							AvailableUtils.showSimpleDialog(ChatActivity.this, "发送视频和图片");
						}
					}
				});
	}
	@Override
	protected void onDestroy() {
		super.onDestroy();
		activityInstance = null;
		if (!rxSubscription.isUnsubscribed()) {
			rxSubscription.unsubscribe();
		}
	}
	@Override
	protected void onNewIntent(Intent intent) {
		// 同一会话则沿用当前页面，否则重新打开
		String username = intent.getStringExtra("userId");
		// A new intent for the same userId keeps this screen open. A different userId finishes
		// this screen and starts a fresh one with the new intent.
		if (toChatUsername.equals(username)) {
			super.onNewIntent(intent);
		} else {
			finish();
			startActivity(intent);
		}
	}
	public String getToChatUsername() {
		return toChatUsername;
	}
}
