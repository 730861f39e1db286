/*
 * Shows a paged list of notices for one type code, with a scrolling image banner as the list
 * header. onCreateView inflates the header, reads typecode, attaches the adapter, loads page 1 and
 * wires the listeners. Pull-to-refresh reloads page 1, guarded by isrefresh, and an idle scroll to
 * the bottom loads the next page unless isdown says no more pages remain. A page-1 response
 * replaces both the notices and the banner images, while later pages append. Banner auto-turning
 * is stopped in onPause and restarted in onResume.
 */
package com.dalberio.huajia.mvp.fragment.myhome;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ListView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bigkoo.convenientbanner.ConvenientBanner;
import com.bigkoo.convenientbanner.holder.CBViewHolderCreator;
import com.dalberio.huajia.R;
import com.dalberio.huajia.adapter.myhome.MessageDetailsAdapter;
import com.dalberio.huajia.api.MyHomeApi;
import com.dalberio.huajia.base.BaseFragment;
import com.dalberio.huajia.mvp.activity.MyHome.MessageWebActivity;
import com.dalberio.huajia.mvp.model.MyHome.MessageDetailBean;
import com.dalberio.huajia.text.BannerHolderView;
import com.dalberio.huajia.utils.EncryptionHuajia;
import com.dalberio.huajia.utils.Md5;
import com.dalberio.huajia.utils.SPUtils;
import com.dalberio.huajia.utils.daily.StringUtil;
import com.dalberio.huajia.utils.view.VerticalSwipeRefreshLayout;
import com.victor.loading.rotate.RotateLoading;

import java.util.ArrayList;
import java.util.List;
import java.util.TreeMap;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;

/**
 * 消息通知fragment
 */
public class MessageDetailFragment extends BaseFragment {

    @BindView(R.id.recycler)
    ListView mListView;
    @BindView(R.id.srl_fresh)
    VerticalSwipeRefreshLayout mRefresh;
    @BindView(R.id.view_loading)
    RotateLoading viewLoading;
    /**
     * Header holding the banner. Because it takes list position 0, the click handler indexes
     * beanList by the adapter's getItemId and not by the raw position.
     */
    private View headerView;

    private MessageDetailsAdapter adapter;
    private List<MessageDetailBean.InfoBean> beanList;
    /**
     * Banner image entries from getLbImg; refilled only on page-1 responses.
     */
    List<String> top;
    /**
     * The last page requested. It is increased before a next-page request and reset to 1 after a
     * successful page-1 load.
     */
    int pageCurrent=1;// 当前页
    /**
     * last_index and total_index are set in onScroll and become equal when the last row, header
     * included, is on screen.
     */
    private int last_index;//最后一个item位置
    private int total_index;//列表总条目
    /**
     * Set true once a later page comes back empty. It blocks further page loads until a page-1
     * load resets it.
     */
    private boolean isdown;
    /**
     * Prevents overlapping refreshes; it is cleared in both callbacks, whether the request
     * succeeds or fails.
     */
    boolean isrefresh;//是否下拉刷新
    /**
     * Reused across calls, but each call overwrites the same five keys, so none are left over.
     * Sorted signature order: lxid, pageCurrent, pageSize, size, source.
     */
    TreeMap<String,String> map=new TreeMap<>();
    private ConvenientBanner mConvenientBanner;
    private String typecode;

    public static MessageDetailFragment newInstance(String typecode) {
        Bundle args = new Bundle();
        args.putString("typecode", typecode);
        MessageDetailFragment fragment = new MessageDetailFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_message_detail, container, false);
        ButterKnife.bind(this, view);
        // Inflated with no parent because the ListView attaches it as a header in initadapter.
        headerView = inflater.inflate(R.layout.common_header_circle, null);
        mConvenientBanner = headerView.findViewById(R.id.convenientBanner);
        typecode=getArguments().getString("typecode");
        initadapter();
        initdata(1);
        initLisinter();

        return view;
    }

    private void initLisinter() {
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(final AdapterView<?> parent, final View view, int position, long id) {
                if (StringUtil.isEmpty(beanList.get((int) parent.getAdapter().
                        getItemId(position)).getAccess_url())) {
                    toastShow(R.string.url_null);

                } else {
                    Intent i = new Intent(getContext(), MessageWebActivity.class);
                    i.putExtra("advert_url", beanList.get((int) parent.getAdapter().
                            getItemId(position)
                    ).getAccess_url());
                    i.putExtra("image", beanList.get((int) parent.getAdapter().
                            getItemId(position)).getImage());
                    i.putExtra("title", beanList.get((int) parent.getAdapter().
                            getItemId(position)).getTitle());
                    i.putExtra("http://a.app.qq.com/o/simple.jsp?pkgname=com.dalberio.huajia",
                            beanList.get((int) parent.getAdapter().
                                    getItemId(position)).getWx_access_url());
                    startActivity(i);
                }
            }
        });
        mRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                if(!isrefresh){
                    isrefresh=true;
                    initdata(1);
                }

            }
        });
        mListView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                // Example: 10 notices plus the header give totalItemCount 11; with
                // firstVisibleItem 5 and 6 visible, last_index is 11, so page 2 is requested once
                // scrolling stops.
                if (last_index == total_index && scrollState == SCROLL_STATE_IDLE) {
                    //加载下一页
                    if(!isdown){
                        pageCurrent = pageCurrent + 1;
                        initdata(pageCurrent);
                    }else {
                        toastShow("没有更多了");
                    }
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                last_index = firstVisibleItem + visibleItemCount;
                total_index = totalItemCount;
            }
        });

    }

    private void initdata(final int Current) {
        Retrofit retrofit= EncryptionHuajia.getRetrofit();
        MyHomeApi apiServer = retrofit.create(MyHomeApi.class);
        String tok=(String) SPUtils.get(getContext(),"ticketid","");
        // Read from the "textsize" preference (0 if unset) and sent as the size parameter and in
        // the signature.
        int size= (int) SPUtils.get(getContext(),"textsize",0);
        map.put("lxid",typecode);
        map.put("source","android");
        map.put("pageCurrent",Current+"");
        map.put("size",size+"");
        map.put("pageSize","10");
        String sub=EncryptionHuajia.creatSign(map,tok).toString();
        String md5str= Md5.getMD5Str(sub).toUpperCase();
        // Arguments follow the map's values: typecode, size, page, page size 10, source, token,
        // then the signature.
        Call<MessageDetailBean> call=apiServer.MessageDetail(typecode,size,Current,10,"android",tok,md5str);
        call.enqueue(new Callback<MessageDetailBean>() {
            @Override
            public void onResponse(Call<MessageDetailBean> call, Response<MessageDetailBean> response) {
                MessageDetailBean bean=response.body();
                if(bean!=null){
                    if(bean.getCode().equals("1")){
                            // Only page 1 clears the list, so a refresh replaces it while later
                            // pages append.
                            if(Current==1){
                                if(beanList.size()!=0){
                                    beanList.clear();
                                }
                            }
                            if(bean.getInfo().size()>0){
                                beanList.addAll(bean.getInfo());
                            }
                           // Both branches leave top holding exactly the new banner images.
                           if(Current==1){
                               if(top.size()==0){
                                   top.addAll(bean.getLbImg());
                                }else {
                                   top.clear();
                                   top.addAll(bean.getLbImg());
                               }
                           }

                           adapter.notifyDataSetChanged();
                           // An empty later page marks the end, while a page-1 load always resets
                           // the paging state.
                           if(Current!=1){
                               if(bean.getInfo().size()==0){//上拉加载
                                   isdown=true;
                               }else {
                                   isdown = false;
                               }
                           }else {
                               pageCurrent=1;
                               isdown=false;
                           }
                        // Runs on every successful response, later pages included, and rebuilds
                        // the banner from top with 4000 ms auto-turning.
                        mConvenientBanner.setPages(new CBViewHolderCreator<BannerHolderView>() {
                            @Override
                            public BannerHolderView createHolder() {
                                return new BannerHolderView();
                            }
                        }, top)
                                .setPageIndicator(new int[]{R.drawable.dot_unselected, R.drawable.dot_selected})
                                .setPageIndicatorAlign(ConvenientBanner.PageIndicatorAlign.CENTER_HORIZONTAL)
                                .setPointViewVisible(true).startTurning(4000)
                                .setCanLoop(true);
                    }else {
                        toastShow(bean.getErrormsg());
                    }
                }
                // Runs even when the body is null, so another refresh can start and the spinner
                // stops.
                isrefresh=false;
                mRefresh.setRefreshing(false);
            }
            @Override
            public void onFailure(Call<MessageDetailBean> call, Throwable t) {
                toastShow(R.string.url_error);
                isrefresh=false;
                mRefresh.setRefreshing(false);
            }
        });

    }

    private void initadapter() {
        beanList=new ArrayList<>();
        top=new ArrayList<>();
        adapter=new MessageDetailsAdapter(beanList,getContext());
        // Added before setAdapter, as ListView requires on older platform versions; passing false
        // makes the header non-selectable.
        mListView.addHeaderView(headerView,null,false);
        mListView.setAdapter(adapter);

    }


    /**
     * Turning is stopped while the fragment is paused. onResume restarts it at 2000 ms, which
     * differs from the 4000 ms set after a load.
     */
    @Override
    public void onPause() {
        super.onPause();
        //停止自动翻页
        if(mConvenientBanner!=null){
            mConvenientBanner.stopTurning();
        }

    }
    @Override
    public void onResume() {
        super.onResume();
        //开始自动翻页
        if(mConvenientBanner!=null){
            mConvenientBanner.startTurning(2000);
        }

    }


}
