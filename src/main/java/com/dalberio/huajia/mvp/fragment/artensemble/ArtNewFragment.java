/*
 * Shows a paged list of posts for a group, loaded from ArtEnsembleApi, under a banner header and a
 * toolbar that fades in as the list scrolls. onCreateView reads the group id and type from the
 * arguments, builds the adapter and schedules the first page. It also subscribes to an RxBus
 * string stream that reloads page one on "0". getHttpData is the one loader: the first load,
 * pull-to-refresh and the bus ask for page 1, which replaces the list. Settling at the bottom asks
 * for the next page, which is appended. pageCurrent, isdown and isrefresh carry the paging state
 * between these calls.
 */
package com.dalberio.huajia.mvp.fragment.artensemble;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.dalberio.huajia.R;
import com.dalberio.huajia.adapter.artensemble.ArtNewsAdapter;
import com.dalberio.huajia.api.ArtEnsembleApi;
import com.dalberio.huajia.base.BaseFragment;
import com.dalberio.huajia.mvp.activity.MyHome.TranVedioActivity;
import com.dalberio.huajia.mvp.activity.college.ReleaseNewActivity;
import com.dalberio.huajia.mvp.model.artensemble.DynamicBean;
import com.dalberio.huajia.rxjava.RxBus;
import com.dalberio.huajia.utils.AvailableUtils;
import com.dalberio.huajia.utils.EncryptionHuajia;
import com.dalberio.huajia.utils.Md5;
import com.dalberio.huajia.utils.SPUtils;

import java.util.ArrayList;
import java.util.TreeMap;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;

import rx.Subscription;
import rx.functions.Action1;

public class ArtNewFragment extends BaseFragment {
    @BindView(R.id.rl_toolba)
    RelativeLayout rl_toolbar;
    @BindView(R.id.lv_show)
    ListView lv_show;
    @BindView(R.id.srl_fresh2)
    SwipeRefreshLayout srl_fresh;
    ImageView ivBanner;
    TabLayout mTabLayout;
    private ArtNewsAdapter adapter;
    private View headview;
    /**
     * Banner height in pixels, refreshed on every scroll and used as the distance over which the
     * toolbar goes from clear to opaque.
     */
    private int height;
    private String type;
    private String gid;
    private TextView tv_addnew;
    private String imaurl;
    private int lastItem;
    private ArrayList<DynamicBean.DataBean> beanlist;
    private String uid;
    /**
     * Kept across calls; each load overwrites the same keys, and the TreeMap keeps them in key
     * order for the signature.
     */
    TreeMap<String, String> map = new TreeMap<>();
    /**
     * Last page requested; it is rolled back when a later page fails, so the next bottom scroll
     * retries it.
     */
    int pageCurrent = 1;
    private String agrade;
    private String cgrade;
    /**
     * Set once a later page comes back empty; it blocks further next-page loads until page 1 is
     * loaded again.
     */
    private boolean isdown;
    /**
     * True while a pull-to-refresh load is in flight, so another pull does not start a second one.
     */
    boolean isrefresh;
    private Subscription rxSubscription;
    /**
     * True only when the last row's bottom is flush with the list's bottom, as worked out in
     * onScroll.
     */
    boolean isScroll;

    public static ArtNewFragment newInstance(String gid, String type) {

        Bundle args = new Bundle();
        ArtNewFragment fragment = new ArtNewFragment();
        // The group id is stored under the "huajiauid" key, the same key the user id uses in
        // SPUtils; onCreateView reads it back into gid.
        args.putString("huajiauid", gid);
        args.putString("type", type);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_art_new, container, false);
        ButterKnife.bind(this, view);
        // The toolbar starts fully clear over the banner; onScroll raises its alpha later.
        rl_toolbar.setBackgroundColor(Color.argb(0, 255, 255, 255));
        // Inflated with no parent, so it takes its layout params from the ListView once added as a
        // header.
        headview = inflater.inflate(R.layout.layout_list_header, null);
        ivBanner = headview.findViewById(R.id.iv_header);
        type = getArguments().getString("type");
        gid = getArguments().getString("huajiauid");
        uid = (String) SPUtils.get(getContext(), "huajiauid", "");
        agrade = (String) SPUtils.get(getContext(), "artgrad", "");
        cgrade = (String) SPUtils.get(getContext(), "collegegrade", "");
        initadapter();
        initListeners();
        // Only the string "0" triggers a reload of page 1, and other strings on the bus are
        // ignored. The subscription is released in onDestroy.
        rxSubscription = RxBus.getDefault().toObservable(String.class).subscribe(new Action1<String>() {
            @Override
            public void call(String s) {
                if (s.equals("0")) {
                    getHttpData(1);
                }
            }
        });
        return view;
    }

    private void initadapter() {
        // type decides whether the toolbar's add button shows an icon. For "100" it shows only
        // when AvailableUtils.isPurview allows "2", for "200" never, and for "201" always. The
        // returned view becomes the add-post trigger in initListeners.
        if (type.equals("100")) {
            if (AvailableUtils.isPurview(getContext(), "2")) {
                tv_addnew = setBarAnd(rl_toolbar, "", "", R.drawable.artrroupe_activiti_add);
            } else {
                tv_addnew = setBarAnd(rl_toolbar, "", "", 0);
            }
        } else if (type.equals("200")) {
            tv_addnew = setBarAnd(rl_toolbar, "", "", 0);
        } else if (type.equals("201")) {
            tv_addnew = setBarAnd(rl_toolbar, "", "", R.drawable.artrroupe_activiti_add);
        }
        beanlist = new ArrayList<>();
        adapter = new ArtNewsAdapter(beanlist, getContext(), type, gid, true, false);
        // The header is added before setAdapter, which ListView requires on older Android
        // versions.
        lv_show.addHeaderView(headview);
        lv_show.setAdapter(adapter);
        // Posting defers the first load and the spinner until the layout has been attached; the
        // response callbacks turn the spinner off.
        srl_fresh.post(new Runnable() {
            @Override
            public void run() {
                getHttpData(1);
                srl_fresh.setRefreshing(true);
            }
        });
    }

    private void initListeners() {
        lv_show.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                // The next page is requested only when scrolling comes to rest with the list at
                // its very bottom, not on every idle.
                if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE && isScroll) {
                    if (!isdown) {
                        pageCurrent++;
                        getHttpData(pageCurrent);
                    } else {
                        toastShow("没有更多了");
                    }
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                lastItem = firstVisibleItem + visibleItemCount - 1;
                int y = getScrollY();
                // Reaching the bottom means the last item is on screen and its bottom edge meets
                // the list's height. The header counts in totalItemCount. A partly visible last
                // row leaves isScroll false.
                if ((firstVisibleItem + visibleItemCount == totalItemCount) && (totalItemCount > 0)) {
                    View lastVisibleItemView = view.getChildAt(view.getChildCount() - 1);
                    if (lastVisibleItemView != null && lastVisibleItemView.getBottom() == view.getHeight()) {
                        isScroll = true;
                    } else {
                        isScroll = false;
                    }
                } else {
                    isScroll = false;
                }
                height = ivBanner.getHeight();
                // Toolbar alpha follows the scroll distance over the banner height. With a 400 px
                // banner and y = 100, scale is 0.25 and alpha is 63, and past the banner the
                // toolbar stays fully opaque. If the banner height is 0, any positive y lands in
                // the opaque branch.
                if (y <= 0) {
                    rl_toolbar.setBackgroundColor(Color.argb(0, 144, 151, 166));
                } else if (y > 0 && y <= height) {
                    float scale = (float) y / height;
                    float alpha = (255 * scale);

                    rl_toolbar.setBackgroundColor(Color.argb((int) alpha, 232, 76, 61));
                } else {
                    rl_toolbar.setBackgroundColor(Color.argb(255, 232, 76, 61));
                }
            }
        });
        srl_fresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                if (!isrefresh) {
                    isrefresh = true;
                    getHttpData(1);
                }
            }
        });
        tv_addnew.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String[] items = {"拍摄小视频", "本地图片和拍摄照片"};
                showItemDialog(items);
            }
        });
    }

    private void showItemDialog(String[] items) {
        AlertDialog dialog = new AlertDialog.Builder(getContext())
                .setItems(items, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Index 0 is the short-video entry and opens TranVedioActivity, and the
                        // other entry opens ReleaseNewActivity. Both receive type and the group id
                        // under "huajiauid".
                        if (which == 0) {
                            startActivity(new Intent(getContext(), TranVedioActivity.class)
                                    .putExtra("type", type)
                                    .putExtra("huajiauid", gid));
                        } else {
                            Intent intent = new Intent(getContext(), ReleaseNewActivity.class);
                            intent.putExtra("type", type);
                            intent.putExtra("huajiauid", gid);
                            startActivity(intent);
                        }
                    }
                }).create();
        dialog.show();
    }

    /**
     * Estimates pixels scrolled by treating every row as tall as the first visible one. First
     * visible position 2, row height 300 and top -50 give 50 + 600 = 650. The header counts as a
     * row here, and the result is 0 while the list has no children.
     */
    public int getScrollY() {
        View c = lv_show.getChildAt(0);
        if (c == null) {
            return 0;
        }
        int firstVisiblePosition = lv_show.getFirstVisiblePosition();
        int top = c.getTop();
        return -top + firstVisiblePosition * c.getHeight();
    }

    public void getHttpData(final int Current) {
        Retrofit retrofit = EncryptionHuajia.getRetrofit();
        ArtEnsembleApi apiServer = retrofit.create(ArtEnsembleApi.class);
        // The ticket token is read from SPUtils on every call, so a newer token is used on the
        // next load.
        final String tok = (String) SPUtils.get(mActivity, "ticketid", "");
        map.put("pageCurrent", "" + Current);
        map.put("pageSize", "10");
        map.put("gid", gid);
        map.put("flag", type);
        map.put("uid", uid);
        map.put("source", "android");
        // creatSign builds the signature from the sorted parameters and the token, and its string
        // is hashed with Md5.getMD5Str and upper-cased. The getDynamic call below sends the same
        // values that went into the map.
        String sub = EncryptionHuajia.creatSign(map, tok).toString();
        String md5str = Md5.getMD5Str(sub).toUpperCase();
        Call<DynamicBean> call = apiServer.getDynamic(gid, type, uid, Current, 10, "android", tok, md5str);
        call.enqueue(new Callback<DynamicBean>() {
            @Override
            public void onResponse(Call<DynamicBean> call, Response<DynamicBean> response) {
                // Retrofit gives a null body for a non-success HTTP response, which skips the list
                // update entirely.
                DynamicBean databean = response.body();
                if (databean != null) {
                    if (databean.getCode().equals("1")) {
                        // Page 1 replaces the list and resets paging. Later pages are appended,
                        // and an empty later page marks the end.
                        if (Current == 1) {
                            if (beanlist.size() != 0) {
                                beanlist.clear();
                            }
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
                        // A code other than "1" shows the server's errormsg and leaves the list
                        // unchanged.
                        toastShow(databean.getErrormsg());
                    }
                }
                // A later page that did not come back is asked for again on the next scroll.
                if (Current != 1 && (databean == null || !databean.getCode().equals("1"))) pageCurrent = Current - 1;
                // The spinner and the refresh guard are cleared after every response, successful
                // or not, so pulling works again.
                srl_fresh.setRefreshing(false);
                isrefresh = false;
            }

            @Override
            public void onFailure(Call<DynamicBean> call, Throwable t) {
                toastShow(R.string.url_error);
                // This is the same rollback as in onResponse, so the failed page is asked for
                // again on the next bottom scroll.
                if (Current != 1) pageCurrent = Current - 1;
                srl_fresh.setRefreshing(false);
                isrefresh = false;
            }
        });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unsubscribing stops bus events from starting loads after the fragment is destroyed.
        if (rxSubscription != null && !rxSubscription.isUnsubscribed()) {
            rxSubscription.unsubscribe();
        }
    }
}
