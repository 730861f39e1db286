/*
 * Shows a paged list of live broadcasts and opens a player for the one tapped. Each page comes
 * from a signed Retrofit request in initLiveList. Its callback appends rows to datalist, the same
 * list the adapter draws, and then notifies the adapter. The fields pageCurrent, isdown and
 * isloading are shared between that callback and the scroll listener, which asks for the next page
 * only when the user stops at the last row. onCreate must bind the views and build the adapter
 * before the first request and the listeners use them, and onRestart reloads from page 1.
 */
package com.dalberio.huajia.mvp.activity.college;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.dalberio.huajia.R;
import com.dalberio.huajia.api.LiveApi;
import com.dalberio.huajia.base.BaseActivity;
import com.dalberio.huajia.mvp.model.college.LivelistBean;
import com.dalberio.huajia.utils.EncryptionHuajia;
import com.dalberio.huajia.utils.Md5;
import com.dalberio.huajia.utils.SPUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.TreeMap;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;

public class LiveListActivity2 extends BaseActivity {
	public static final int START_LIVE_PLAY = 100;
	boolean isrefresh;
	/** Set while a page request is on its way, so a second stop at the end sends nothing. */
	boolean isloading;
	@BindView(R.id.swipe_refresh_layout_list) SwipeRefreshLayout swipeRefreshLayout;

	@BindView(R.id.rl_toolba) RelativeLayout Rl_toolbar;
	/**
	 * Reused for every request: each call overwrites the same six keys, and a TreeMap keeps them
	 * in key order for the signature.
	 */
	TreeMap<String, String> map = new TreeMap<>();
	int flag = 3;
	/**
	 * Rows asked for per page. The end of the list is only noticed when a later page comes back
	 * empty, so a page 3 with 4 rows leaves isdown false and the next stop at the end still asks
	 * for page 4.
	 */
	int pagesize = 10;
	int pageCurrent = 1;
	@BindView(R.id.recycler) RecyclerView mRecycleView;
	View mEmptyView;
	private List<LivelistBean.ListData> datalist;
	private LivelistAdapter adapter;
	private boolean ScrollDown;
	/**
	 * True once a later page has returned no rows. Further stops at the end then show a toast
	 * instead of sending a request, until page 1 is loaded again.
	 */
	private boolean isdown;
	private int mDataType;
	private TextView tv_right;
	@Override protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_live_list);
		ButterKnife.bind(this);

		tv_right = setBarAnd(Rl_toolbar, "直播列表", "" ,0);
		swipeRefreshLayout.setColorSchemeColors(Color.RED, Color.RED);
		initadapter();
		initLiveList(1);
		initListener();
	}
	private void initLiveList(final int Current) {
		Retrofit retrofit = EncryptionHuajia.getRetrofit();

		LiveApi apiServer = retrofit.create(LiveApi.class);
		String tok = (String) SPUtils.get(this, "ticketid", "");
		String uid = (String) SPUtils.get(this, "huajiauid", "");
		String cid = (String) SPUtils.get(this, "collegeid", "");

		map.put("flag", + flag +"");
		map.put("gid", cid);
		map.put("pageCurrent", Current +"");
		map.put("pageSize", pagesize+"");
		map.put("uid",uid);
		map.put("source","android");

		// The signature is built from the sorted parameters plus the ticket, hashed by
		// Md5.getMD5Str and upper-cased, and it is sent next to the same values passed as separate
		// arguments.
		String sub = EncryptionHuajia.creatSign(map, tok).toString();
		String md5str = Md5.getMD5Str(sub).toUpperCase();
		Log.e("ysy", "initLiveList: page " + Current);

		Call<LivelistBean> call = apiServer.LiveList(flag, uid, cid, Current, pagesize,"android",tok, md5str);
		// Set before enqueue and cleared first in both callbacks, so the scroll listener sends
		// nothing while this request is pending.
		isloading = true;
		call.enqueue(new Callback<LivelistBean>() {
			@Override public void onResponse(Call<LivelistBean> call, Response<LivelistBean> response) {
				LivelistBean bean = response.body();
				isloading = false;
				if (bean != null) {
					if (bean.getCode().equals("1")) {
						// Page 1 replaces the rows instead of appending them, so a reload from
						// onRestart does not show rows twice.
						if (Current == 1){
							//第1页时，如果数据为0，就不用再删除数据了
							if (datalist.size() != 0) {
								datalist.clear();
							}
						}
						datalist.addAll(bean.getData());
						//更新adapter
						adapter.notifyDataSetChanged();
						if (Current != 1) {
							if (bean.getData().size() == 0) {
								isdown = true;
							} else {
								isdown = false;
							}
						} else {
							pageCurrent = 1;
							isdown = false;
						}
					}else {
						toastShow(bean.getErrormsg());
					}
				}
				// A later page that failed is asked for again on the next scroll to the end.
				if ((bean == null || !bean.getCode().equals("1")) && Current != 1) pageCurrent = Current - 1;
				swipeRefreshLayout.setRefreshing(false);
			}

			@Override public void onFailure(Call<LivelistBean> call, Throwable t) {

				isloading = false;
				toastShow(R.string.url_error);
				// Same rollback as in onResponse: if page 3 fails, pageCurrent returns to 2 and
				// the next stop at the end asks for page 3 again.
				if (Current != 1) pageCurrent = Current - 1;
				swipeRefreshLayout.setRefreshing(false);
			}
		});
	}
	private void initadapter() {
		// Created once and handed to the adapter; the callbacks change it in place and then call
		// notifyDataSetChanged.
		datalist = new ArrayList<>();

		LinearLayoutManager manager = new LinearLayoutManager(this);
		mRecycleView.setLayoutManager(manager);
		adapter = new LivelistAdapter(this,datalist);
		mRecycleView.setAdapter(adapter);
	}

	private void initListener() {
		adapter.setOnItemClickListener(new LivelistAdapter.MyItemClickListener() {
			// Passes the tapped row's status, title and URLs; LivePlayerActivity uses status to
			// choose between the record URL and the play URL.
			@Override public void onItemClick(View view, int postion) {
				Intent intent = new Intent(LiveListActivity2.this, LivePlayerActivity.class);
				intent.putExtra("status", datalist.get(postion).getStatus());
				intent.putExtra("title",datalist.get(postion).getTitle());
				intent.putExtra("playurl",datalist.get(postion).getPlay_url());
				intent.putExtra("http://a.app.qq.com/o/simple.jsp?pkgname=com.dalberio.huajia",datalist.get(postion).getAccess_url());
				intent.putExtra("recordurl",datalist.get(postion).getRecord_file_url());
				startActivity(intent);
			}
		});
		//刷新
		swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
			@Override
			public void onRefresh() {
				// Pull-to-refresh hides its indicator after 500 ms, shows a toast and sets
				// isrefresh.
				new Handler().postDelayed(new Runnable() {

					@Override
					public void run() {
						swipeRefreshLayout.setRefreshing(false);
						Toast.makeText(LiveListActivity2.this, "刷新成功了", Toast.LENGTH_SHORT).show();
					}
				}, 500);

				if (!isrefresh) {
					isrefresh = true;
				}

			}
		});
		mRecycleView.addOnScrollListener(new RecyclerView.OnScrollListener() {
			@Override public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
				super.onScrollStateChanged(recyclerView, newState);
				LinearLayoutManager lm = (LinearLayoutManager) recyclerView.getLayoutManager();
				int totalItemCount = recyclerView.getAdapter().getItemCount();
				int lastVisibleItemPosition = lm.findLastVisibleItemPosition();
				int visibleItemCount = recyclerView.getChildCount();

				// All must hold. The last gesture moved down, scrolling stopped, the last item is
				// visible (with 10 rows that is position 9), and no page is on its way.
				if (ScrollDown&&newState == RecyclerView.SCROLL_STATE_IDLE&&lastVisibleItemPosition == (totalItemCount - 1)&&visibleItemCount > 0&&!isloading){
					// After page 2 has been shown, this raises pageCurrent to 3 and requests that
					// page.
					if (!isdown) {
						pageCurrent++;
						initLiveList(pageCurrent);
					} else {
						toastShow("没有更多了");
					}
				}
			}

			@Override public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
				super.onScrolled(recyclerView, dx, dy);
				// Only a positive dy, a move toward later rows, counts as scrolling down; a zero
				// or upward move clears the flag.
				if (dy > 0) {
					ScrollDown = true;
				} else {
					ScrollDown = false;
				}
			}
		});
	}

	@OnClick(R.id.ima_right)
	void toCreatLive() {
		startActivity(new Intent(this,CreatLiveActivity.class));
	}

	/**
	 * Returning to this screen, for instance from the create screen, reloads page 1, which
	 * replaces the rows and resets paging.
	 */
	@Override protected void onRestart() {
		super.onRestart();
		initLiveList(1);
	}
}
