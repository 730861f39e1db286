/*
 * Shows a paged, pull-to-refresh list of members for the aid stored in preferences and lets the
 * user approve or decline each one, but only when the permission check for "3" passes; otherwise
 * only a message view is shown. onCreateView builds the adapter over beanlist, loads page 1 and
 * then attaches listeners, in that order, because the listeners use the adapter. initdata requests
 * 10 members per page and either replaces or extends beanlist. pageCurrent, isdown and isrefresh
 * carry paging and refresh state between the callbacks. manegeMem sends one approve or decline
 * and, on success, reloads from page 1.
 */
package com.dalberio.huajia.mvp.fragment;

import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.dalberio.huajia.R;
import com.dalberio.huajia.adapter.artensemble.PersonCheckAdapter;
import com.dalberio.huajia.api.ArtEnsembleApi;
import com.dalberio.huajia.base.BaseFragment;
import com.dalberio.huajia.mvp.model.GetTookenBean;
import com.dalberio.huajia.mvp.model.artensemble.MemberBean;
import com.dalberio.huajia.utils.AvailableUtils;
import com.dalberio.huajia.utils.EncryptionHuajia;
import com.dalberio.huajia.utils.Md5;
import com.dalberio.huajia.utils.SPUtils;
import com.victor.loading.rotate.RotateLoading;

import java.util.ArrayList;
import java.util.List;
import java.util.TreeMap;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;

public class PreCheckFragment extends BaseFragment {
    @BindView(R.id.recycler)
    RecyclerView mRecyclerView;
    @BindView(R.id.srl_fresh)
    SwipeRefreshLayout srl_fresh;
    @BindView(R.id.view_loading)
    RotateLoading viewLoading;
    @BindView(R.id.rl_toolba)
    RelativeLayout rl_toolbar;
    @BindView(R.id.tv_show)
    TextView tv_show;
    @BindView(R.id.ll_show)
    LinearLayout ll_show;
    /**
     * Shared with the adapter; after initadapter, the code only clears and refills this list in
     * place and never reassigns it, so the adapter keeps seeing the same instance.
     */
    List<MemberBean.DataBean> beanlist = new ArrayList<>();
    /**
     * Set when a later page comes back empty; while true, scrolling to the end only shows a toast,
     * until a page 1 load resets it.
     */
    private boolean isdown;
    /**
     * Blocks a second pull-to-refresh while one is running; both callbacks of initdata reset it.
     */
    boolean isrefresh;
    private LinearLayoutManager manager;
    private PersonCheckAdapter adapter;
    /**
     * The last page requested; it is advanced before the request and moved back when that request
     * does not succeed.
     */
    int pageCurrent = 1;

    public static PreCheckFragment newInstance() {
        Bundle args = new Bundle();
        PreCheckFragment fragment = new PreCheckFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_pre_check, container, false);
        ButterKnife.bind(this, view);
        setBarAnd(rl_toolbar, "人员管理", "");
        // Without the permission the list, adapter and listeners are never set up, so the other
        // methods assume this branch was taken.
        if (AvailableUtils.isPurview(getContext(), "3")) {
            tv_show.setVisibility(View.GONE);
            ll_show.setVisibility(View.VISIBLE);
            initadapter();
            initdata(1);
            initLisinter();
        } else {
            tv_show.setVisibility(View.VISIBLE);
            ll_show.setVisibility(View.GONE);

        }
        return view;
    }

    private void initLisinter() {
        adapter.setOnItemClickListener(new PersonCheckAdapter.MyItemClickListener() {
            @Override
            public void onItemClick(View view, int postion) {

            }


            @Override
            public void onPastClick(View view, int position) {
                // onPastClick sends type "1" for the member at the tapped position, and
                // onDeclineClick sends type "2".
                if (beanlist != null && beanlist.size() > 0) {
                    manegeMem(beanlist.get(position).getUid(), "1");
                }
            }

            @Override
            public void onDeclineClick(View view, int position) {
                manegeMem(beanlist.get(position).getUid(), "2");
            }
        });
        srl_fresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // A refresh that arrives while one is still loading is ignored, and the spinner is
                // stopped when that load's callback arrives.
                if (!isrefresh) {
                    isrefresh = true;
                    initdata(1);
                }
            }
        });
        mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                LinearLayoutManager lm = (LinearLayoutManager) recyclerView.getLayoutManager();
                int totalItemCount = recyclerView.getAdapter().getItemCount();
                int lastVisibleItemPosition = lm.findLastVisibleItemPosition();
                int visibleItemCount = recyclerView.getChildCount();
                // Loads more only when scrolling stops with the last adapter item visible; for
                // example, with 10 items and last visible position 9, page 2 is requested.
                if (newState == RecyclerView.SCROLL_STATE_IDLE && lastVisibleItemPosition == totalItemCount - 1
                        && visibleItemCount > 0) {
                    if (!isdown) {
                        // pageCurrent moves forward before the response arrives, and initdata
                        // moves it back if that page fails.
                        pageCurrent = pageCurrent + 1;
                        initdata(pageCurrent);
                    } else {
                        toastShow("没有更多了");
                    }
                }
            }
        });
    }

    private void initadapter() {
        beanlist = new ArrayList<>();
        mRecyclerView.setHasFixedSize(true);
        manager = new LinearLayoutManager(getContext());
        mRecyclerView.setLayoutManager(manager);
        adapter = new PersonCheckAdapter(getContext(), beanlist);
        mRecyclerView.setAdapter(adapter);
    }

    /**
     * Builds the request parameters in a TreeMap, so creatSign receives them sorted by key, and
     * sends the upper-case MD5 of the result as the signature along with the ticket. The signature
     * covers only what is in the map, so a parameter added to the Member call must also be added
     * here to be covered.
     */
    private void initdata(final int Current) {
        Retrofit retrofit = EncryptionHuajia.getRetrofit();
        ArtEnsembleApi apiServer = retrofit.create(ArtEnsembleApi.class);
        // SPUtils returns the stored value or the default "", cast to String, so a missing ticket
        // or aid is sent as an empty string.
        String tok = (String) SPUtils.get(getContext(), "ticketid", "");
        String aid = (String) SPUtils.get(getContext(), "artaid", "");
        TreeMap<String, String> map = new TreeMap<>();
        map.put("aid", aid);
        map.put("flag", "2");
        map.put("pageCurrent", Current + "");
        map.put("pageSize", "10");
        map.put("source", "android");
        String sub = EncryptionHuajia.creatSign(map, tok).toString();
        String md5str = Md5.getMD5Str(sub).toUpperCase();
        Call<MemberBean> call = apiServer.Member(aid, "2", Current, 10, "android", tok, md5str);
        call.enqueue(new Callback<MemberBean>() {
            @Override
            public void onResponse(Call<MemberBean> call, Response<MemberBean> response) {
                MemberBean bean = response.body();
                if (bean != null) {
                    // Code "1" marks success; any other code shows the server's error message and
                    // leaves the list unchanged.
                    if (bean.getCode().equals("1")) {
                        // A page 1 result replaces the list, while later pages are appended to it.
                        if (Current == 1) {
                            if (beanlist.size() != 0)
                                beanlist.clear();
                        }
                        beanlist.addAll(bean.getData());
                        adapter.notifyDataSetChanged();
                        // For example, page 3 with 0 items sets isdown, while page 3 with 4 items
                        // keeps it false.
                        if (Current != 1) {
                            if (bean.getData().size() == 0) {
                                isdown = true;
                            } else {
                                isdown = false;
                            }
                        } else {
                            // A fresh first page resets paging, so scrolling can load page 2 again
                            // after a refresh or a manage action.
                            pageCurrent = 1;
                            isdown = false;
                        }

                    } else {
                        toastShow(bean.getErrormsg());
                    }
                }
                // A later page that did not come back is asked for again on the next scroll.
                if (Current != 1 && (bean == null || !bean.getCode().equals("1"))) pageCurrent = Current - 1;
                // This runs even when the body is null, so the spinner and refresh guard never
                // stay stuck after a response.
                isrefresh = false;
                srl_fresh.setRefreshing(false);
            }

            @Override
            public void onFailure(Call<MemberBean> call, Throwable t) {
                toastShow(R.string.url_error);
                // If page 3 fails, pageCurrent goes back to 2, so the next scroll to the end asks
                // for page 3 again; page 1 needs no rollback.
                if (Current != 1) pageCurrent = Current - 1;
                srl_fresh.setRefreshing(false);
                isrefresh = false;
            }
        });
    }

    /**
     * Sends the aid, the current user's uid from preferences as league_head_uid, the chosen
     * member's uid and the type, signed the same way as initdata.
     */
    private void manegeMem(String muid, final String type) {
        Retrofit retrofit = EncryptionHuajia.getRetrofit();
        ArtEnsembleApi apiServer = retrofit.create(ArtEnsembleApi.class);
        String tok = (String) SPUtils.get(getContext(), "ticketid", "");
        String aid = (String) SPUtils.get(getContext(), "artaid", "");
        String uid = (String) SPUtils.get(getContext(), "huajiauid", "");
        TreeMap<String, String> map = new TreeMap<>();
        map.put("aid", aid);
        map.put("league_head_uid", uid);
        map.put("league_member_uid", muid);
        map.put("type", type);
        map.put("source", "android");
        String sub = EncryptionHuajia.creatSign(map, tok).toString();
        String md5str = Md5.getMD5Str(sub).toUpperCase();
        Call<GetTookenBean> call = apiServer.ManegeMem(aid, uid, muid, type, "android", tok, md5str);
        call.enqueue(new Callback<GetTookenBean>() {
            @Override
            public void onResponse(Call<GetTookenBean> call, Response<GetTookenBean> response) {
                GetTookenBean bean = response.body();
                if (bean != null) {
                    if (bean.getCode().equals("1")) {
                        // The list is emptied and the adapter told at once, and initdata(1) then
                        // refills it from the server, so the handled member does not linger while
                        // the reload runs.
                        beanlist.clear();
                        adapter.notifyDataSetChanged();
                        toastShow("操作成功");
                        initdata(1);
                    } else {
                        toastShow(bean.getErrormsg());
                    }
                }
            }

            @Override
            public void onFailure(Call<GetTookenBean> call, Throwable t) {
                toastShow(R.string.url_error);
            }
        });
    }


}
