/*
 * Shows a paged list of dynamic entries under a header that holds the banner and, for type "300",
 * the user's avatar and name. The user id comes from SPUtils, and gid and type come from the
 * arguments. getHttpData is the single loader. A page-1 load replaces the list and resets the
 * paging state, and a later page appends and sets isdown when it comes back empty. The first load,
 * pull-to-refresh, reaching the list bottom and an RxBus string "0" all call it. isrefresh guards
 * only the pull and scroll paths. The RxBus subscription made in onCreateView is released in
 * onDestroy.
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
import com.dalberio.huajia.base.BaseFragment;
import com.dalberio.huajia.mvp.activity.MyHome.NewDetailActivity;
import com.dalberio.huajia.mvp.activity.MyHome.NewHistoryActivity;
import com.dalberio.huajia.mvp.model.artensemble.DynamicBean;
import com.dalberio.huajia.rxjava.RxBus;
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

import rx.Subscription;
import rx.functions.Action1;

public class DynamicAllFragment extends BaseFragment {
    @BindView(R.id.srl_fresh2)
    SwipeRefreshLayout srl_fresh;
    private View headview;
    CircleImageView ima_avator;
    ImageView ivBanner;
    private TextView tv_name;
    private String uid;
    private String gid;
    private ArrayList<DynamicBean.DataBean> beanlist;
    private ArtNewsAdapter adapter;
    /**
     * Blocks a second pull-to-refresh or next page while one is running. Both request callbacks
     * reset it.
     */
    boolean isrefresh;
    /**
     * This map is reused across calls, and each call rewrites the same six keys, so no value from
     * an earlier page is left in the signed input.
     */
    TreeMap<String,String>map=new TreeMap<>();
    /**
     * Holds the last page requested: it advances before each next-page request and is set back to
     * 1 when a page-1 response succeeds.
     */
    int pageCurrent=1;
    @BindView(R.id.lv_show)
    ListView lv_show;
    LinearLayout ll_show;
    @BindView(R.id.rl_toolba)
    RelativeLayout rl_toolbar;
    private String type;
    /**
     * Set once a later page returns no entries, which stops further next-page requests; a
     * successful page-1 load clears it.
     */
    private boolean isdown;
    private Subscription rxSubscription;

    public static DynamicAllFragment newInstance(String gid,String type) {
        Bundle args = new Bundle();
        DynamicAllFragment fragment = new DynamicAllFragment();
        // The owner id is stored under the "huajiauid" key, and onCreateView reads gid back from
        // that argument; the viewer's uid comes from SPUtils instead.
        args.putString("huajiauid",gid);
        args.putString("type",type);
        fragment.setArguments(args);
        return fragment;
    }

    public DynamicAllFragment() {

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_art_new, container, false);
        ButterKnife.bind(this, view);
        uid = (String) SPUtils.get(getContext(), "huajiauid", "");
        type = getArguments().getString("type");
        gid = getArguments().getString("huajiauid");
        headview = inflater.inflate(R.layout.layout_list_header, null);
        ivBanner = headview.findViewById(R.id.iv_header);
        ima_avator = headview.findViewById(R.id.ima_avator);
        tv_name = headview.findViewById(R.id.tv_name);
        // Only type "300" shows the avatar and name in the header; any other type hides both.
        if (!type.equals("300")) {
            ima_avator.setVisibility(View.GONE);
            tv_name.setVisibility(View.GONE);
        } else {
            ima_avator.setVisibility(View.VISIBLE);
            tv_name.setVisibility(View.VISIBLE);
        }
        ll_show= headview.findViewById(R.id.ll_show);
        ll_show.setVisibility(View.VISIBLE);
        initadapter();
        initdata();
        initListeners();
        rxSubscription = RxBus.getDefault().toObservable(String.class)
                .subscribe(new Action1<String>() {
                    @Override
                    public void call(String s) {
                        // Any other string on the bus is ignored, and this reload does not check
                        // or set isrefresh.
                        if(s.equals("0")){
                          getHttpData(1);
                        }
                    }
                });
        return view;
    }

    private void initadapter() {
        beanlist = new ArrayList<>();
        // The header is added before setAdapter and is not selectable, but it still counts in list
        // positions and in totalItemCount.
        lv_show.addHeaderView(headview,null,false);
        adapter = new ArtNewsAdapter(beanlist, getContext(),type,uid,true,false);
        lv_show.setAdapter(adapter);
    }

    private void initdata() {
        rl_toolbar.setVisibility(View.GONE);
        // Posting delays the first load and the spinner until the layout is attached; this path
        // does not set isrefresh.
        srl_fresh.post(new Runnable() {
            @Override
            public void run() {
                getHttpData(1);
                srl_fresh.setRefreshing(true);
            }
        });
        // The avatar is loaded from whatever SPUtils holds under "id", with the placeholder shown
        // until then.
        Glide.with(this).load(SPUtils.get(getContext(),"id","")).asBitmap().placeholder(R.drawable.image_placholder).into(ima_avator);
        tv_name.setText((String) SPUtils.get(getContext(),"nickname",""));


    }

    private void initListeners() {
        lv_show.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
            }
            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                // For example, with the header plus 10 entries, totalItemCount is 11, and
                // firstVisibleItem 5 plus visibleItemCount 6 reaches 11, so the last row is on
                // screen.
                if(firstVisibleItem + visibleItemCount == totalItemCount && totalItemCount > 0) {
                    //SwipeRefreshLayout 嵌套了 ListView，当ListView中的表项为空时也能触发这里
                    View lastVisibleItemView = view.getChildAt(view.getChildCount() - 1);

                    // The last child's bottom must equal the list height, meaning the list is
                    // fully scrolled, and no load may be running.
                    if (lastVisibleItemView != null && lastVisibleItemView.getBottom() == view.getHeight() && !isrefresh) {
                        //到了底部 加载二三页
                        if(!isdown) {
                            isrefresh = true;
                            // The page number advances before the request, so page 2 is asked for
                            // first after an initial load.
                            pageCurrent += 1;
                            getHttpData(pageCurrent);
                        }else
                        {
                            toastShow("没有更多了");
                        }
                    }
                }
            }
        });
        lv_show.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if(position>=0){
                    // The list index comes from the adapter's getItemId through ListView's
                    // header-aware wrapper, not from position, which is offset by the header.
                    startActivity(new Intent(getContext(), NewDetailActivity.class).putExtra("title",beanlist.get((int) parent.getAdapter().getItemId(position)).getAdid()).putExtra("type","0"));
                }
            }
        });
        srl_fresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener()
        {
            @Override public void onRefresh()
            {
                // A pull made while a load is running starts no request; the running request's
                // callback then stops the spinner.
                if (!isrefresh)
                {
                    isrefresh = true;
                    getHttpData(1);
                }
            }
        });
        ima_avator.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(getContext(), NewHistoryActivity.class));
            }
        });
    }

    public void getHttpData(final int current){

        Retrofit retrofit= EncryptionHuajia.getRetrofit();
        ArtEnsembleApi apiServer= retrofit.create(ArtEnsembleApi.class);
        String tok= (String) SPUtils.get(mActivity,"ticketid","");
        // Every parameter of getDynamic is mirrored here, signed in key order: flag, gid,
        // pageCurrent, pageSize, source, uid.
        map.put("pageCurrent",current+"");
        map.put("pageSize","10");
        map.put("gid",gid);
        map.put("flag",type);
        map.put("uid",uid);
        map.put("source","android");
        String sub=EncryptionHuajia.creatSign(map,tok).toString();
        String md5str=Md5.getMD5Str(sub).toUpperCase();
        Call<DynamicBean> call=apiServer.getDynamic(gid,type,uid,current,10,"android",tok,md5str);
        call.enqueue(new Callback<DynamicBean>() {
            @Override
            public void onResponse(Call<DynamicBean> call, Response<DynamicBean> response) {
                DynamicBean databean=response.body();
                if(databean!=null&&databean.getCode()!=null){
                    if(databean.getCode().equals("1")){
                       // On page 1 the old entries are cleared before adding, so a refresh
                       // replaces the list instead of appending to it.
                       if( current==1&&beanlist.size()!=0){
                           beanlist.clear();
                       }
                        beanlist.addAll(databean.getData());
                        adapter.notifyDataSetChanged();
                        // For example, if page 3 returns 0 entries, isdown becomes true and
                        // further bottom scrolls only show the "no more" toast.
                        if(current!=1) {
                            if (databean.getData().size() == 0) {
                                isdown = true;
                            } else {
                                isdown = false;
                            }
                        }else{
                            pageCurrent=1;
                            isdown=false;
                        }

                    }else{
                        toastShow(databean.getErrormsg());
                    }
                }
                // This runs after a success, an error code or a null body alike, so the spinner
                // always stops and the guard is released.
                srl_fresh.setRefreshing(false);
                isrefresh=false;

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
    public void onDestroy() {
        super.onDestroy();
        // Unsubscribing stops bus events from triggering loads on a destroyed fragment.
        if (rxSubscription != null && !rxSubscription.isUnsubscribed()) {
            rxSubscription.unsubscribe();
        }
    }
}
