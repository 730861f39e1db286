/*
 * Lists the logged-in user's dynamic history page by page, with pull-to-refresh, load-more on
 * scroll and a tap that opens NewDetailActivity in delete mode. initView inflates a list header,
 * initadapter adds that header and binds NewHistoryAdapter to beanlist, and initdata(1) fetches
 * the first page. A response for page 1 replaces the list, while later pages append to it. An
 * empty later page sets isdown, which stops further loading. onRestart reloads from page 1 when
 * the list already holds items.
 */
package com.dalberio.huajia.mvp.activity.MyHome;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;

import butterknife.BindView;

import com.dalberio.huajia.R;
import com.dalberio.huajia.adapter.college.NewHistoryAdapter;
import com.dalberio.huajia.api.MyHomeApi;
import com.dalberio.huajia.base.BaseActivity;
import com.dalberio.huajia.mvp.model.artensemble.DynamicBean;
import com.dalberio.huajia.utils.EncryptionHuajia;
import com.dalberio.huajia.utils.Md5;
import com.dalberio.huajia.utils.SPUtils;

import java.util.ArrayList;
import java.util.TreeMap;

import retrofit2.Call;
import retrofit2.Response;
import retrofit2.Retrofit;

public class NewHistoryActivity extends BaseActivity {

    @BindView(R.id.srl_fresh2)
    SwipeRefreshLayout srl_fresh;
    @BindView(R.id.lv_show)
    ListView lv_show;
    @BindView(R.id.rl_toolba)
    RelativeLayout rl_toolbar;
    /**
     * Reused by every request. Each call puts the same four keys, so the previous request's values
     * are overwritten.
     */
    TreeMap<String, String> map = new TreeMap<String, String>();
    private NewHistoryAdapter adapter;
    private ArrayList<DynamicBean.DataBean> beanlist;
    private View headview;
    ImageView ivBanner, ima_avator;
    LinearLayout ll_show;
    /**
     * Position of the last visible row, counting the header at position 0, as recorded in
     * onScroll.
     */
    private int lastItem;
    /**
     * Set when a page after the first comes back empty. It is cleared by a non-empty page or a
     * page-1 response.
     */
    private boolean isdown;
    /**
     * Stops a second pull from starting a request while one is still in flight. The request
     * callbacks reset it.
     */
    boolean isrefresh;
    private int height;
    int pageCurrent = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_new_history);
        initView();
        initadapter();
        initdata(1);
        initListeners();
    }

    private void initListeners() {
        lv_show.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView absListView, int scrollState) {
                // Because the header takes position 0, the last item's position equals the adapter
                // count. For example, with 10 items the rows are 0 to 10, so lastItem 10 matches
                // getCount() 10 once scrolling stops.
                if (lastItem == adapter.getCount() && scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
                    if (!isdown) {
                        // The page counter advances before the request is sent. A page-1 response
                        // resets it to 1.
                        pageCurrent += 1;
                        initdata(pageCurrent);
                    } else {
                        toastShow("没有更多了");
                    }
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                lastItem = firstVisibleItem + visibleItemCount - 1;
                getScrollY();
                height = ivBanner.getHeight();
            }
        });
        srl_fresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                if (!isrefresh) {
                    isrefresh = true;
                    initdata(1);
                }
            }
        });
        lv_show.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // The position goes through the header-wrapping adapter's getItemId, which
                // subtracts the header before asking NewHistoryAdapter. The result indexes
                // beanlist. The "1" type puts the detail screen into delete mode.
                startActivity(new Intent(NewHistoryActivity.this, NewDetailActivity.class)
                        .putExtra("title", beanlist.get(((int) adapterView.getAdapter().getItemId(i))).getAdid())
                        .putExtra("type", "1"));
            }
        });
    }

    /**
     * Estimates the scroll offset, assuming every row is as tall as the first visible one. For
     * example, a first visible position of 3, a row height of 200 and a top of -50 give 50 + 600 =
     * 650.
     */
    public int getScrollY() {
        int height = 0;
        View c = lv_show.getChildAt(0);
        if (c != null) {
            int firstVisiblePosition = lv_show.getFirstVisiblePosition();
            int top = c.getTop();
            height = -top + c.getHeight() * firstVisiblePosition;
        }
        return height;
    }

    private void initadapter() {
        beanlist = new ArrayList<>();
        lv_show.addHeaderView(headview, null, false);
        adapter = new NewHistoryAdapter(beanlist, this);
        lv_show.setAdapter(adapter);
    }

    /**
     * Requests page Current with 10 items per page, signing pageCurrent, pageSize, uid and source
     * the same way the call sends them.
     */
    private void initdata(final int Current) {
        Retrofit retrofit = EncryptionHuajia.getRetrofit();
        MyHomeApi apiServer = retrofit.create(MyHomeApi.class);
        String uid = (String) SPUtils.get(this, "huajiauid", "");
        String tok = (String) SPUtils.get(this, "ticketid", "");
        map.put("pageCurrent", "" + Current);
        map.put("pageSize", "10");
        map.put("uid", uid);
        map.put("source", "android");
        String sub = EncryptionHuajia.creatSign(map, tok).toString();
        String md5str = Md5.getMD5Str(sub).toUpperCase();
        Call<DynamicBean> call = apiServer.dynamicHistory(uid, Current, 10, "android", tok, md5str);
        call.enqueue(new retrofit2.Callback<DynamicBean>() {
            @Override
            public void onResponse(Call<DynamicBean> call, Response<DynamicBean> response) {
                DynamicBean databean = response.body();
                if (databean != null && databean.getCode() != null) {
                    if (databean.getCode().equals("1")) {
                        // On page 1 the old rows are dropped first, so a refresh replaces the list
                        // instead of appending to it.
                        if (Current == 1 && beanlist.size() != 0) {
                            beanlist.clear();
                        }
                        beanlist.addAll(databean.getData());
                        adapter.notifyDataSetChanged();
                        if (Current != 1) {
                            if (databean.getData().size() == 0) {
                                isdown = true;
                            } else {
                                isdown = false;
                            }
                        } else {
                            pageCurrent = 1;
                            isdown = false;
                        }
                    } else {
                        toastShow(databean.getErrormsg());
                    }
                }
                // Stops the refresh spinner and frees the refresh guard whatever the response body
                // holds.
                srl_fresh.setRefreshing(false);
                isrefresh = false;
            }

            @Override
            public void onFailure(Call<DynamicBean> call, Throwable t) {
                toastShow(R.string.url_error);
                srl_fresh.setRefreshing(false);
                isrefresh = false;
            }
        });
    }

    private void initView() {
        setBarAnd(rl_toolbar, "历史动态", "", 0);
        headview = getLayoutInflater().inflate(R.layout.layout_list_header, null);
        ivBanner = headview.findViewById(R.id.iv_header);
        ima_avator = headview.findViewById(R.id.ima_avator);
        ima_avator.setVisibility(View.GONE);
        ll_show = headview.findViewById(R.id.ll_show);
        ll_show.setVisibility(View.INVISIBLE);
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // The reload only happens when the list already had rows; an empty list stays as it is.
        if (beanlist != null && beanlist.size() > 0) {
            beanlist.clear();
            adapter.notifyDataSetChanged();
            initdata(1);
        }
    }
}
