/*
 * Shows a paged, searchable list of art entries for one branch, loaded from a remote API and
 * opened in ArtPresentActivity on tap. Pull-to-refresh, scrolling to a fully shown last row and
 * each edit of the search box all call initdata. That method signs the request parameters with the
 * stored ticket and enqueues a Retrofit call. A page-1 reply replaces the list and a later page
 * appends to it. The shared isrefresh flag keeps refresh and scroll loads to one request at a
 * time, and isdown stops scroll loads once a page comes back short.
 */
package com.dalberio.huajia.mvp.activity.artensemble;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.dalberio.huajia.R;
import com.dalberio.huajia.adapter.artensemble.BranchArtAdapter;
import com.dalberio.huajia.api.RecommendApi;
import com.dalberio.huajia.base.BaseActivity;
import com.dalberio.huajia.mvp.model.artensemble.ArtListBean;
import com.dalberio.huajia.utils.EncryptionHuajia;
import com.dalberio.huajia.utils.Md5;
import com.dalberio.huajia.utils.SPUtils;
import com.dalberio.huajia.utils.daily.StringUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.TreeMap;

import retrofit2.Call;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

public class BranchArtActivity extends BaseActivity {

    @BindView(R.id.lv_show)
    ListView lv_show;

    @BindView(R.id.edi_search)
    EditText edi_search;

    @BindView(R.id.srl_fresh)
    SwipeRefreshLayout srl_fresh;

    @BindView(R.id.rl_toolba)
    RelativeLayout rl_toolbar;
    BranchArtAdapter adapter;
    private String paid;
    /**
     * Page size for scroll-triggered loads; refresh and search pass a literal 10 instead, and the
     * end-of-data test also compares against 10.
     */
    int pagesize = 10;
    int pageCurrent = 1;
    String searchText = "";
    /**
     * Set just before a refresh or scroll load starts and cleared in both callbacks; the search
     * watcher neither checks nor sets it.
     */
    boolean isrefresh;
    /**
     * Holds at most one element, the term of the latest request, which initdata writes into slot
     * 0; the list is handed to the adapter.
     */
    List<String> nameList = new ArrayList<>();
    /**
     * True once the last applied page had fewer than 10 items; scrolling to the end then shows a
     * toast instead of requesting.
     */
    private boolean isdown;
    List<ArtListBean.DataBean> beanList = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_branch_art);
        ButterKnife.bind(this);
        String aname = getIntent().getStringExtra("artdata");
        setBarAnd(rl_toolbar, aname, "", 0);
        initdapter();
        // Loads page 1 with an empty term; searchText starts as "", so this reply passes the term
        // check in the callback.
        initdata(1, "", pagesize);
        initLisinter();
    }

    private void initLisinter() {
        srl_fresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                if (!isrefresh) {
                    isrefresh = true;
                    initdata(1, searchText, 10);
                }
            }
        });
        lv_show.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Bundle bundle = new Bundle();
                // beanList is the list given to the adapter, so the clicked row position indexes
                // it directly.
                bundle.putSerializable("artdata", beanList.get(position));
                Intent intent = new Intent(BranchArtActivity.this, ArtPresentActivity.class);
                intent.putExtra("bundle", bundle);
                intent.putExtra("type", "art");
                startActivity(intent);
            }
        });
        lv_show.setOnScrollListener(new AbsListView.OnScrollListener() {

            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                // Example: with 5 as the first visible row, 6 visible rows and 11 in total, 5 + 6
                // = 11 means the last row is on screen.
                if (firstVisibleItem + visibleItemCount == totalItemCount) {
                    // 此处使用view.getLastVisiblePosition()==adapter.getCount()-1也可以进行判断
                    View lastVisibleItemView = view.getChildAt(view.getChildCount() - 1);
                    // 当滑到ListView的最后一个item,并且该item完全出现在屏幕上的情况这个判断成立
                    // isrefresh, cleared when the request ends, keeps to one page request at a time.
                    if (lastVisibleItemView != null && lastVisibleItemView.getBottom() == view.getHeight() && !isrefresh) {
                        if (!isdown) {
                            isrefresh = true;
                            // The page counter is advanced before the request; the callbacks roll
                            // it back if that page does not arrive.
                            pageCurrent += 1;
                            initdata(pageCurrent, searchText, pagesize);
                        } else {
                            toastShow("没有更多了");
                        }
                    }
                }
            }
        });
        edi_search.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Every edit fires a page-1 request, so several may be in flight; only a reply
                // whose term still matches searchText is applied.
                searchText = s.toString();
                if (StringUtil.isEmpty(s.toString())) {
                    pageCurrent = 1;
                }
                initdata(1, searchText, 10);
            }
        });
    }

    private void initdata(int Current, String aname, int num) {
        // The first call adds and later calls overwrite index 0, so the list never grows past one
        // element.
        if (nameList.size() <= 0) {
            nameList.add(aname);
        } else {
            nameList.set(0, aname);
        }
        paid = getIntent().getStringExtra("artaid");
        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(EncryptionHuajia.getBaseUrl())
                .addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                .build();
        // The TreeMap keeps the keys in sorted order when the map is passed to creatSign; the
        // result is MD5-hashed and uppercased into the request hash.
        TreeMap<String, String> map = new TreeMap<>();
        String uid = (String) SPUtils.get(this, "huajiauid", "");
        RecommendApi apiServer = retrofit.create(RecommendApi.class);
        String tok = (String) SPUtils.get(this, "ticketid", "");
        map.put("uid", uid);
        map.put("source", "android");
        map.put("paid", paid);
        map.put("pageSize", num + "");
        map.put("aname", aname);
        map.put("pageCurrent", Current + "");
        String sub = EncryptionHuajia.creatSign(map, tok).toString();
        String md5str = Md5.getMD5Str(sub).toUpperCase();
        // Sends the same values that went into the signed map, plus the ticket and the hash, so a
        // parameter change has to be made in both places.
        Call<ArtListBean> call2 = apiServer.BranchArtList(uid, paid, aname, num, Current, "android", tok, md5str);
        call2.enqueue(new retrofit2.Callback<ArtListBean>() {
            @Override
            public void onResponse(Call<ArtListBean> call, Response<ArtListBean> response) {
                ArtListBean bean = response.body();
                // A null body, or a reply for a term no longer in the box, still ends the refresh
                // below but leaves the list unchanged.
                if (response.body() != null && aname.equals(searchText)) {
                    if (bean.getCode().equals("1")) {
                        // A page-1 reply replaces the rows and any later page appends, giving one
                        // continuous list.
                        if (Current == 1 && beanList.size() != 0) {
                            beanList.clear();
                        }
                        beanList.addAll(bean.getData());
                        adapter.notifyDataSetChanged();
                        // Both branches set isdown the same way, e.g. 7 items gives true and 10
                        // gives false; page 1 also resets pageCurrent so the next scroll asks for
                        // page 2.
                        if (Current != 1) {
                            if (bean.getData().size()<10){
                                isdown=true;
                            }else{
                                isdown=false;
                            }
                        } else {
                            pageCurrent = 1;
                            if (bean.getData().size()<10){
                                isdown=true;
                            }else{
                                isdown=false;
                            }
                        }
                    } else {
                        toastShow(bean.getErrormsg());
                    }
                }
                // A later page that did not come back is asked for again on the next scroll.
                if (Current != 1 && (bean == null || !bean.getCode().equals("1"))) pageCurrent = Current - 1;
                // Cleared only after the reply is handled, so a new refresh or scroll load cannot
                // start while this one is being applied.
                isrefresh = false;
                srl_fresh.setRefreshing(false);
            }

            @Override
            public void onFailure(Call<ArtListBean> call, Throwable t) {
                toastShow(R.string.url_error);
                // Example: if the request for page 3 fails, pageCurrent goes back to 2 and the
                // next scroll asks for page 3 again.
                if (Current != 1) pageCurrent = Current - 1;
                srl_fresh.setRefreshing(false);
                isrefresh = false;
            }
        });
    }

    private void initdapter() {
        adapter = new BranchArtAdapter(beanList, this, nameList);
        lv_show.setAdapter(adapter);
    }
}
