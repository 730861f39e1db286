/*
 * Shows a paged list of hot dynamic posts, fetched with a signed request, with pull-to-refresh and
 * loading of the next page when the list end is reached. onCreateView reads the user id from
 * SPUtils and gid and type from the arguments, then builds a list header whose avatar and name
 * show only when type is "300". It then attaches the adapter, starts the first page load and
 * registers listeners plus an RxBus subscription that reloads page 1 whenever the string "0" is
 * posted. getHttpData is the single loader: page 1 replaces beanlist and later pages append to it.
 * pageCurrent, isdown and isrefresh are shared between getHttpData and the scroll and refresh
 * listeners.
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

public class DynamicHotFragment extends BaseFragment {
    @BindView(R.id.srl_fresh2)
    SwipeRefreshLayout srl_fresh;
    @BindView(R.id.rl_toolba)
    RelativeLayout rl_toolbar;
    @BindView(R.id.lv_show)
    ListView lv_show;
    /**
     * Reused by every request: each call overwrites the same six keys before signing. A TreeMap
     * iterates its keys in sorted order.
     */
    TreeMap<String, String> map = new TreeMap<>();
    private String uid;
    private String gid;
    /**
     * Created once in initadapter, then only cleared or appended in place, each time followed by
     * notifyDataSetChanged.
     */
    private ArrayList<DynamicBean.DataBean> beanlist;
    private ArtNewsAdapter adapter;
    /**
     * Last page requested. The scroll listener increments it before calling getHttpData, and a
     * successful page-1 response sets it back to 1.
     */
    int pageCurrent=1;
    /**
     * Set once a later page comes back empty. After that, reaching the end shows a toast instead
     * of sending a request, until page 1 is loaded again.
     */
    private boolean isdown;
    /**
     * Sent as the "flag" parameter; "300" also makes the header's avatar and name visible.
     */
    private String type;
    /**
     * Keeps a second pull-to-refresh or next page from starting while one is in flight. Both
     * callbacks clear it.
     */
    boolean isrefresh;
    /**
     * gid is stored under the "huajiauid" argument key. The signed-in user id is read
     * separately from SPUtils.
     */
    public static DynamicHotFragment newInstance(String gid, String type) {
        Bundle args = new Bundle();
        DynamicHotFragment fragment = new DynamicHotFragment();
        args.putString("huajiauid",gid);
        args.putString("type",type);
        fragment.setArguments(args);
        return fragment;
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_art_new, container, false);
        ButterKnife.bind(this, view);
        // Falls back to "" when no user id has been stored.
        uid = (String) SPUtils.get(getContext(),"huajiauid","");
        type = getArguments().getString("type");
        gid = getArguments().getString("huajiauid");
        // Inflated without a parent because it is attached through addHeaderView in initadapter.
        headview = inflater.inflate(R.layout.layout_list_header,null);
        ivBanner = headview.findViewById(R.id.iv_header);
        ima_avator = headview.findViewById(R.id.ima_avator);
        tv_name = headview.findViewById(R.id.tv_name);
        // The "type" argument must be present, because equals is called on it directly.
        if(!type.equals("300")){
            ima_avator.setVisibility(View.GONE);
            tv_name.setVisibility(View.GONE);
        }else {
            ima_avator.setVisibility(View.VISIBLE);
            tv_name.setVisibility(View.VISIBLE);

        }

        ll_show = headview.findViewById(R.id.ll_show);
        ll_show.setVisibility(View.VISIBLE);
        // The header views must be found first: initadapter attaches headview, initdata loads into
        // ima_avator and tv_name, and initListeners sets a click on ima_avator.
        initadapter();
        initdata();
        initListeners();
        // Any posted String other than "0" is ignored. This reload does not check or set
        // isrefresh.
        rxSubscription = RxBus.getDefault().toObservable(String.class)
                .subscribe(new Action1<String>() {
                    @Override
                    public void call(String s) {
                        if(s.equals("0")){
                            getHttpData(1);
                        }
                    }
                });
        return view;
    }

    private void initadapter() {
        beanlist=new ArrayList<>();
        // The header is added before setAdapter and is not selectable, so it occupies list
        // position 0 without reacting to clicks.
        lv_show.addHeaderView(headview,null,false);
        adapter = new ArtNewsAdapter(beanlist, getContext(),type,uid,true,false);
        lv_show.setAdapter(adapter);
    }

    private void initdata() {

        rl_toolbar.setVisibility(View.GONE);
        // Posted so the first load and the spinner start once the layout has been attached.
        // isrefresh stays false here, so a pull during this load can start a second page-1
        // request.
        srl_fresh.post(new Runnable() {
            @Override
            public void run() {
                getHttpData(1);
                srl_fresh.setRefreshing(true);
            }
        });
        // Whatever string the "id" preference holds is passed to Glide as the avatar source, with
        // the placeholder shown until it loads.
        Glide.with(this)
                .load(SPUtils.get(getContext(), "id", ""))
                .asBitmap()
                .placeholder(R.drawable.image_placholder)
                .into(ima_avator);
        tv_name.setText((String) SPUtils.get(getContext(), "nickname", ""));

    }

    private void initListeners() {

        lv_show.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView absListView, int i) {

            }
            @Override
            public void onScroll(AbsListView absListView, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

                // load the next page once the last item is fully scrolled into view
                if (firstVisibleItem + visibleItemCount == totalItemCount && totalItemCount > 0) {

                    // The last child's bottom must equal the list height, so a partly visible last
                    // row does not trigger a load.
                    View lastVisibleItemView = absListView.getChildAt(absListView.getChildCount() - 1);
                    if (lastVisibleItemView != null && lastVisibleItemView.getBottom() == absListView.getHeight() && !isrefresh) {
                        if (!isdown) {
                            // The flag is set and the page advanced before the request, so further
                            // onScroll calls during the request do nothing. For example,
                            // pageCurrent 2 becomes 3 and page 3 is requested.
                            isrefresh = true;
                            pageCurrent = pageCurrent + 1;
                            getHttpData(pageCurrent);
                        } else {
                            toastShow("没有更多了");
                        }
                    }
                }

            }
        });
        lv_show.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // Opens the detail screen with the item's adid under the "title" extra and type
                // "0".
                startActivity(new Intent(getContext(),NewDetailActivity.class)
                        .putExtra("title",beanlist.get((int)adapterView.getAdapter().getItemId(i)).getAdid())
                        .putExtra("type","0"));
            }
        });
        srl_fresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                if(!isrefresh) {
                    isrefresh = true;
                    getHttpData(1);
                }
            }
        });
        ima_avator.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(getContext(),NewHistoryActivity.class));
            }
        });
    }

    /**
     * Builds the same parameters twice: once into the map for the signature and once as call
     * arguments. The signature is the creatSign result over the map and the stored ticket,
     * MD5-hashed and upper-cased, and it is sent with the request.
     */
    public void getHttpData(final int Current){
        Retrofit retrofit= EncryptionHuajia.getRetrofit();
        ArtEnsembleApi apiServer = retrofit.create(ArtEnsembleApi.class);
        String tok= (String) SPUtils.get(mActivity,"ticketid","");
        map.put("pageCurrent",Current+"");
        map.put("pageSize","10");
        map.put("gid",gid);
        map.put("flag",type);
        map.put("uid",uid);
        map.put("source","android");
        String sub = EncryptionHuajia.creatSign(map,tok).toString();
        String md5str = Md5.getMD5Str(sub).toUpperCase();
        // The arguments mirror the signed map entries (gid, flag, uid, page, size 10, source), so
        // a change to one must be made to the other.
        Call<DynamicBean> call = apiServer.getHotDynamic(gid,type,uid,Current,10,"android",tok,md5str);
        call.enqueue(new Callback<DynamicBean>() {
            @Override
            public void onResponse(Call<DynamicBean> call, Response<DynamicBean> response) {
                DynamicBean databean = response.body();
                // A missing body or code leaves the list untouched, but the spinner and isrefresh
                // are still cleared below.
                if(databean!=null&&databean.getCode()!=null){
                    if(databean.getCode().equals("1")){
                        // Page 1 replaces the list; any other page appends to it.
                        if(Current==1&&beanlist.size()!=0){
                            beanlist.clear();
                        }
                        beanlist.addAll(databean.getData());
                        adapter.notifyDataSetChanged();
                        // Example: page 3 returns 0 items, so isdown becomes true and the next
                        // scroll to the end only shows the toast. A later successful page-1 load
                        // resets pageCurrent to 1 and isdown to false.
                        if(Current!=1){
                            if (databean.getData().size() == 0) {
                                isdown = true;
                            } else {
                                isdown = false;
                            }
                        }else{
                            pageCurrent = 1;
                            isdown = false;
                        }
                    }else{
                        toastShow(databean.getErrormsg());
                    }
                }
                // Reached for success, error code and empty body alike, so the next refresh or
                // page is allowed again.
                srl_fresh.setRefreshing(false);
                isrefresh=false;

            }

            @Override
            public void onFailure(Call<DynamicBean> call, Throwable t) {
                // On a network failure the list keeps its items; only the spinner and the
                // in-flight flag are reset.
                toastShow(R.string.url_error);
                srl_fresh.setRefreshing(false);
                isrefresh=false;
            }
        });
    }
    CircleImageView ima_avator;
    ImageView ivBanner;
    LinearLayout ll_show;
    private TextView tv_name;
    private View headview;
    private Subscription rxSubscription;

    /**
     * Unsubscribing stops RxBus "0" events from calling getHttpData after the fragment is
     * destroyed.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (rxSubscription != null && !rxSubscription.isUnsubscribed()) {
            rxSubscription.unsubscribe();
        }
    }



}
