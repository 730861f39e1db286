/*
 * Shows the current user's own posts in a paged ListView, under a header with avatar and nickname.
 * It supports pull-to-refresh, loading more at the bottom of the list, and a toolbar that fades in
 * as the header scrolls away. onCreate builds the header, adapter and listeners in that order.
 * getHttpData fetches one page of ten items with type "300", using the stored user id as both gid
 * and uid, and signs the parameters with an upper-case MD5 of creatSign's output. Its callbacks
 * replace the list on page 1 or append to it otherwise, then stop the spinner and clear the
 * isrefresh guard.
 */
package com.dalberio.huajia.mvp.activity.MyHome;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.dalberio.huajia.R;
import com.dalberio.huajia.adapter.artensemble.ArtNewsAdapter;
import com.dalberio.huajia.api.ArtEnsembleApi;
import com.dalberio.huajia.base.BaseActivity;
import com.dalberio.huajia.mvp.activity.college.ReleaseNewActivity;
import com.dalberio.huajia.mvp.model.artensemble.DynamicBean;
import com.dalberio.huajia.utils.EncryptionHuajia;
import com.dalberio.huajia.utils.Md5;
import com.dalberio.huajia.utils.SPUtils;
import com.dalberio.huajia.utils.view.CircleImageView;

import java.util.ArrayList;
import java.util.TreeMap;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;

/**
 * 新闻，小视频动态
 */
public class MyNewActivity extends BaseActivity {
    @BindView(R.id.rl_toolba)
    RelativeLayout rl_toolbar;
    @BindView(R.id.lv_show)
    ListView lv_show;
    @BindView(R.id.srl_fresh2)
    SwipeRefreshLayout srl_fresh;//下拉刷新
    ImageView ivBanner;
    LinearLayout ll_show;
    CircleImageView ima_avator;
    private TextView tv_addnew;
    private TextView tv_name;
    private View headview;

    /**
     * Set when a page after the first comes back empty; while true, reaching the bottom only shows
     * a "no more" toast instead of requesting. A page-1 load or a non-empty page resets it.
     */
    private boolean isdown;
    /**
     * Guards pull-to-refresh and paging so a second pull or page during a pending request starts
     * nothing. Both request callbacks clear it.
     */
    boolean isrefresh;
    private int height;  //头图高度，用于标题栏渐变
    private ArtNewsAdapter adapter;
    private ArrayList<DynamicBean.DataBean> beanlist;//接收数据的列表
    private String type; //类型
    /**
     * Signing parameters, reused across requests: each put overwrites the previous request's
     * value, and TreeMap iterates its keys in sorted order.
     */
    TreeMap<String, String> map = new TreeMap<>();
    private String uid;
    private String gid;

    /**
     * Last page requested by scroll paging; raised by one before each page request and set back to
     * 1 when a page-1 load succeeds.
     */
    int pageCurrent = 1;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate( savedInstanceState);
        setContentView(R.layout.fragment_art_new);
        ButterKnife.bind(this);
        // The toolbar starts fully transparent; the scroll listener raises its alpha as the list
        // scrolls.
        rl_toolbar.setBackgroundColor(Color.argb(0, 255, 255, 255));
        type = "300";
        uid = (String) SPUtils.get(this, "huajiauid", "");
        // gid takes the stored user id, so requests and both posting screens receive the same
        // value for gid and uid.
        gid = uid;
        headview = getLayoutInflater().inflate(R.layout.layout_list_header, null);
        ivBanner = headview.findViewById(R.id.iv_header);
        ima_avator = headview.findViewById(R.id.ima_avator);
        tv_name = headview.findViewById(R.id.tv_name);
        ll_show = headview.findViewById(R.id.ll_show);
        ll_show.setVisibility(View.VISIBLE);
        initadapter();
        initdata();
        initListeners();
    }

    /**
     * 创建适配器
     */
    private void initadapter() {
        beanlist = new ArrayList<>();
        // The header is added before setAdapter, which older ListView versions require; it sits at
        // position 0, so totalItemCount in the scroll listener counts it.
        lv_show.addHeaderView(headview);
        // The adapter holds beanlist itself, so the request callbacks change beanlist directly and
        // then call notifyDataSetChanged.
        adapter = new ArtNewsAdapter(beanlist, this,type,uid,true,false);
        lv_show.setAdapter(adapter);
    }

    /**
     * 初始化数据
     */
    private void initdata() {
        tv_addnew = setBarAnd(rl_toolbar, "","",R.drawable.artrroupe_activiti_add);
        // Posting defers the first page-1 load and spinner until the layout is attached, where
        // setRefreshing(true) takes effect.
        srl_fresh.post(new Runnable() {
            @Override
            public void run() {
                getHttpData(1);
                srl_fresh.setRefreshing(true);
            }
        });
        Glide.with(this).load(SPUtils.get(this,"id","")).asBitmap()
                .placeholder(R.drawable.image_placholder).into(ima_avator);
        tv_name.setText((String) SPUtils.get(this,"nickname",""));//设置名字昵称

    }

    /**
     * 初始化点击事件
     */
    private void initListeners() {
        lv_show.setOnScrollListener(new ListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {

            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem,
                                 int visibleItemCount, int totalItemCount) {
                // Paging needs the last row to be visible, its bottom flush with the list's bottom
                // edge, and no request pending; e.g. first visible 5 plus 4 visible equals a total
                // of 9, so the list is at its end.
                if (firstVisibleItem + visibleItemCount == totalItemCount
                        && totalItemCount > 0) {
                    View lastVisibleItemView = view.getChildAt(view.getChildCount() - 1);
                    if (lastVisibleItemView != null && lastVisibleItemView.getBottom() == view.getHeight() && !isrefresh) {
                        if (!isdown){
                            isrefresh = true;
                            pageCurrent++;
                            getHttpData(pageCurrent);
                        }else {
                            toastShow("没有更多了");
                        }
                    }
                }
                // Alpha follows the scrolled fraction of the banner height: with a 400 px banner
                // and y = 100, scale is 0.25 and alpha is 63 (63.75 truncated). Past the banner
                // height, the toolbar is fully opaque.
                int y = getScrollY();
                height = ivBanner.getHeight();
                //实现渐变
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

        tv_addnew.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String[] items = {"拍摄小视频", "本地图片和拍摄照片"};
                showItemDialog(items);
            }
        });

        srl_fresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                if (!isrefresh){
                    isrefresh = true;
                    getHttpData(1);
                }
            }
        });
        ima_avator.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(MyNewActivity.this,NewHistoryActivity.class));
            }
        });
    }

    /**
     * 显示弹窗
     */
    private void showItemDialog(String[] items) {
        final AlertDialog dialog;
        dialog = new AlertDialog.Builder(this)
                .setItems(items, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Item 0 opens the video recorder and the other item opens the image post
                        // screen; both get type and gid under the same extra keys.
                        if (which == 0) {
                            startActivity(new Intent(MyNewActivity.this, TranVedioActivity.class)
                                    .putExtra("type", type).putExtra("huajiauid",gid));
                        } else {
                            Intent intent = new Intent(MyNewActivity.this, ReleaseNewActivity.class);
                            intent.putExtra("type", type);
                            intent.putExtra("huajiauid",gid);
                            startActivity(intent);
                        }
                    }
                })
                .create();
        dialog.show();
    }

    /**
     * 计算列表的滚动距离
     *
     * @return 滚动距离
     */
    public int getScrollY() {
        // Estimates the offset as the rows above the first visible child times that child's
        // height, plus how far it sits above the top; e.g. position 2, height 300, top -50 gives
        // 650. With no children it returns 0.
        int scrollY = 0;
        View c = lv_show.getChildAt(0);
        if (c != null) {
            int firstVisiblePosition = lv_show.getFirstVisiblePosition();
            int top = c.getTop();
            return -top + firstVisiblePosition * c.getHeight();
        }
        return scrollY;
    }

    /**
     * 获取网络数据
     */
    public void getHttpData(final int Current) {
        Retrofit retrofit = EncryptionHuajia.getRetrofit();
        ArtEnsembleApi apiServer = retrofit.create(ArtEnsembleApi.class);
        String tok = (String) SPUtils.get( this, "ticketid", "");
        // The same values go both into the signed map and into the call arguments, so the two must
        // be kept in step.
        map.put("pageCurrent", "" + Current);
        map.put("pageSize", "10");
        map.put("gid", gid);
        map.put("flag", type);
        map.put("uid", uid);
        map.put("source", "android");
        String sub = EncryptionHuajia.creatSign(map, tok).toString();
        // The signature is the upper-case MD5 of creatSign's string built from the sorted map and
        // the ticket.
        String md5str = Md5.getMD5Str(sub).toUpperCase();
        final Call<DynamicBean> call = apiServer.getDynamic(gid,type, uid, Current, 10, "android", tok, md5str);
        //开启异步通道

        call.enqueue(new Callback<DynamicBean>() {
            @Override
            public void onResponse(Call<DynamicBean> call, Response<DynamicBean> response) {
                DynamicBean databean = response.body();
                if (databean != null && databean.getCode() != null) {
                    if (databean.getCode().equals("1")) {
                        // Page 1 means a refresh, so the existing rows are dropped before the new
                        // ones are added.
                        if (Current == 1 && beanlist.size() != 0) {
                            beanlist.clear();//如果是刷新就清空列表
                        }
                        beanlist.addAll(databean.getData());
                        adapter.notifyDataSetChanged();
                        // Only later pages can set isdown, when they return no items; a page-1
                        // result always reopens paging.
                        if (Current != 1) {
                            if (databean.getData().size() == 0) {
                                isdown = true;
                            } else {
                                isdown = false;
                            }
                        } else {
                            // After a successful refresh, the next bottom scroll requests page 2.
                            pageCurrent = 1;
                            isdown = false;
                        }
                    } else {
                        toastShow(databean.getErrormsg());
                    }
                }
                // Runs after every response, including error codes and null bodies, so the spinner
                // always stops and the guard reopens.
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

    @Override
    protected void onRestart() {
        super.onRestart();
        // Coming back from another activity, such as the posting screens started here, empties the
        // list and reloads page 1.
        beanlist.clear();
        adapter.notifyDataSetChanged();
        getHttpData(1);
    }
}
