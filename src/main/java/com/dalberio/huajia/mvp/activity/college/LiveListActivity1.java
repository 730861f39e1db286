/*
 * Shows a paged list of live sessions fetched from LiveApi with flag 3, using the live_star icon
 * on the toolbar's right. onCreate binds the views, builds the adapter over datalist, loads page 1
 * and then attaches the item-click, refresh and scroll listeners. Each request puts its parameters
 * into the shared sorted map, signs them with the stored ticket and sends the upper-case MD5.
 * Paging uses pageCurrent, isdown and isloading: scrolling to the end asks for the next page, and
 * the callback appends it, replaces the list for page 1, or steps pageCurrent back when it fails.
 * Pull-to-refresh only stops the spinner; onRestart is what reloads page 1.
 */
package com.dalberio.huajia.mvp.activity.college;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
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

public class LiveListActivity1 extends BaseActivity {

    @BindView(R.id.rl_toolba)
    RelativeLayout Rl_toolbar;
    @BindView(R.id.recycler)
    RecyclerView mRecycleView;
    @BindView(R.id.swipe_refresh_layout_list)
    SwipeRefreshLayout swipeRefreshLayout;

    private LivelistAdapter adapter;
    /**
     * Shared with the adapter by reference, so changes happen in place and the adapter is told
     * through notifyDataSetChanged.
     */
    private List<LivelistBean.ListData> datalist;
    private int mDataType;
    private boolean ScrollDown;
    /**
     * Set when a later page comes back with no items; it stays set until a successful page 1
     * clears it.
     */
    private boolean isdown;
    boolean isrefresh;
    /** Set while a page request is on its way, so a second stop at the end sends nothing. */
    boolean isloading;
    private TextView tv_right;
    View mEmptyView;
    /**
     * The keys stay in ascending order. Each request overwrites the same six keys before signing,
     * so the map always reflects the current call.
     */
    TreeMap<String, String> map = new TreeMap<String, String>();

    /**
     * This screen sends 3 as both the flag argument and the signed "flag" entry.
     */
    int flag = 3;
    public static final int START_LIVE_PLAY = 100;
    int pagesize = 10;
    int pageCurrent = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_live_list);
        ButterKnife.bind(this);
        // Unlike a toolbar with no icon, this passes R.drawable.live_star as the last argument of
        // setBarAnd.
        tv_right = setBarAnd(Rl_toolbar, "直播列表", "", R.drawable.live_star);
        swipeRefreshLayout.setColorSchemeColors(Color.RED, Color.RED);
        initadapter();
        initLiveList(1);
        initListener();
    }

    /**
     * Fetches page Current. The ticket, user id and college id are read from SPUtils and are ""
     * when nothing is stored.
     */
    private void initLiveList(final int Current) {
        Retrofit retrofit = EncryptionHuajia.getRetrofit();
        LiveApi apiServer = retrofit.create(LiveApi.class);
        String tok = (String) SPUtils.get(this, "ticketid", "");
        String uid = ((String) SPUtils.get(this, "huajiauid", ""));
        String cid = (String) SPUtils.get(this, "collegeid", "");
        map.put("flag", flag + "");
        map.put("gid", cid);
        map.put("pageCurrent", Current + "");
        map.put("pageSize", pagesize + "");
        map.put("uid", uid);
        map.put("source", "android");
        // Hashes the signature made from the sorted map and ticket, and sends it with the same
        // values passed one by one to LiveList.
        String sub = EncryptionHuajia.creatSign(map, tok).toString();
        String md5str = Md5.getMD5Str(sub).toUpperCase();
        Call<LivelistBean> call = apiServer.LiveList(flag, uid, cid, Current, pagesize, "android", tok, md5str);
        // Raised before the call and lowered at the start of each callback, which keeps the scroll
        // listener from sending a second request in the meantime.
        isloading = true;
        call.enqueue(new Callback<LivelistBean>() {
            @Override
            public void onResponse(Call<LivelistBean> call, Response<LivelistBean> response) {
                // A null body leaves the list as it was and stops the refresh spinner.
                LivelistBean bean = response.body();
                isloading = false;
                if (bean != null) {
                    if (bean.getCode().equals("1")) {
                        // A successful page 1 replaces the list. For example, 30 items shown and
                        // 10 returned leaves 10.
                        if (Current == 1 && datalist.size() != 0) {
                            datalist.clear();
                        }
                        datalist.addAll(bean.getData());
                        adapter.notifyDataSetChanged();
                        // An empty later page marks the end. Page 1 resets pageCurrent to 1 and
                        // clears isdown, so paging starts over.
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
                    } else {
                        toastShow(bean.getErrormsg());
                    }
                }
                // A later page that failed is asked for again on the next scroll to the end.
                if ((bean == null || !bean.getCode().equals("1")) && Current != 1) pageCurrent = Current - 1;
                swipeRefreshLayout.setRefreshing(false);

            }

            @Override
            public void onFailure(Call<LivelistBean> call, Throwable t) {
                isloading = false;
                toastShow(R.string.url_error);
                // If page 2 fails on the network, pageCurrent goes back to 1, so the next scroll
                // to the end asks for page 2 again.
                if (Current != 1) pageCurrent = Current - 1;
                swipeRefreshLayout.setRefreshing(false);
            }
        });

    }

    private void initadapter() {
        datalist = new ArrayList<>();
        LinearLayoutManager manager = new LinearLayoutManager(this);
        mRecycleView.setLayoutManager(manager);
        adapter = new LivelistAdapter(this, datalist);
        mRecycleView.setAdapter(adapter);
    }

    private void initListener() {
        // Each extra is read from the datalist entry at the clicked position and passed on to
        // LivePlayerActivity.
        adapter.setOnItemClickListener(new LivelistAdapter.MyItemClickListener() {
            @Override
            public void onItemClick(View view, int postion) {
                Intent intent = new Intent(LiveListActivity1.this, LivePlayerActivity.class);
                intent.putExtra("status",  datalist.get(postion).getStatus());
                intent.putExtra("title", datalist.get(postion).getTitle());
                intent.putExtra("playurl",  datalist.get(postion).getPlay_url());
                // The key for the access URL is this exact literal, so the reader must use
                // identical text to get it.
                intent.putExtra("http://a.app.qq.com/o/simple.jsp?pkgname=com.dalberio.huajia",  datalist.get(postion).getAccess_url());
                intent.putExtra("recordurl",   datalist.get(postion).getRecord_file_url());
                startActivity(intent);

            }
        });
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Only schedules the spinner stop and a toast 500 ms later. No page is requested
                // here, so the list stays as it was.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        swipeRefreshLayout.setRefreshing(false);
                        Toast.makeText(LiveListActivity1.this, "刷新成功了", Toast.LENGTH_SHORT).show();
                    }
                }, 500);
                if (!isrefresh) {
                    isrefresh = true;
                }
            }
        });
        mRecycleView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                LinearLayoutManager lm = ((LinearLayoutManager) recyclerView.getLayoutManager());
                // The item count comes from the adapter. With 20 items, the end is reached when
                // the last visible position is 19.
                int totalItemCount = recyclerView.getAdapter().getItemCount();
                int lastVisibleItemPosition = lm.findLastVisibleItemPosition();
                int visibleItemCount = recyclerView.getChildCount();
                // Load more only when the last scroll moved down, scrolling has stopped, the final
                // item is visible and no page is on its way.
                if (ScrollDown && newState == RecyclerView.SCROLL_STATE_IDLE && lastVisibleItemPosition == (totalItemCount - 1) && visibleItemCount > 0 && !isloading) {
                    if (!isdown) {
                        // Moves to the next page before requesting it. From 2 this asks for page
                        // 3, and a failure sets it back to 2.
                        pageCurrent = pageCurrent + 1;
                        initLiveList(pageCurrent );
                    } else {
                        toastShow("没有更多了");
                    }
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // Only a positive dy counts as moving down. Upward and zero movement both clear
                // ScrollDown.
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
        startActivity(new Intent(this, CreatLiveActivity.class));
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        initLiveList(1);
    }
}
