/*
 * Shows the detail page of either an art group or a college, chosen by the "type" extra, and pages
 * through its dynamic posts in a pull-to-refresh list. onCreate binds the views and calls judWay,
 * which reads the bean, fills the header, builds the adapter and loads page 1. Swipe refresh
 * reloads page 1, and resting at the list bottom loads the next page, both through initData, whose
 * callback keeps pageCurrent and isdown up to date. CheckType sets the apply button from the
 * bean's status code, and that button leads to applyArt or to a dialog that calls applyCollege.
 * Each request puts its parameters in a sorted TreeMap, signs them with the stored ticket through
 * creatSign, and sends an upper-case MD5 of the result.
 */
package com.dalberio.huajia.mvp.activity.artensemble;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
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
import com.dalberio.huajia.api.CollegeApi;
import com.dalberio.huajia.api.RecommendApi;
import com.dalberio.huajia.base.BaseActivity;
import com.dalberio.huajia.mvp.model.GetTookenBean;
import com.dalberio.huajia.mvp.model.artensemble.ArtListBean;
import com.dalberio.huajia.mvp.model.artensemble.DynamicBean;
import com.dalberio.huajia.mvp.model.college.CollegeListBean;
import com.dalberio.huajia.utils.AdvertWebActivity;
import com.dalberio.huajia.utils.EncryptionHuajia;
import com.dalberio.huajia.utils.Md5;
import com.dalberio.huajia.utils.SPUtils;
import com.dalberio.huajia.utils.daily.StringUtil;

import java.util.ArrayList;
import java.util.TreeMap;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;

public class ArtPresentActivity extends BaseActivity {
    boolean isrefresh;

    /**
     * Set true once a later page comes back empty, which stops further next-page requests; only a
     * successful page-1 load sets it back to false.
     */
    private boolean isdown;
    /**
     * "art" selects the art bean and flag "100"; any other value treats the page as a college and
     * uses flag "200".
     */
    private String type;
    private ArtListBean.DataBean artBean;
    private CollegeListBean.DataBean collegeBean;
    /**
     * Toolbar button returned by setBarAnd. CheckType sets its text and click handler, and a
     * successful art application replaces them.
     */
    private TextView tv_apply;
    @BindView(R.id.ima_art)
    ImageView ima_art;
    @BindView(R.id.tv_data)
    TextView tv_data;
    @BindView(R.id.tv_mtitle)
    TextView tv_mtitle;
    @BindView(R.id.rl_toolba)
    RelativeLayout rl_toobar;
    @BindView(R.id.rv_show)
    ListView lv_show;
    @BindView(R.id.srl_fresh)
    SwipeRefreshLayout srl_fresh;
    /**
     * Backing list shared with the adapter; the load callback clears it for page 1 and appends
     * every page to it.
     */
    private ArrayList<DynamicBean.DataBean> beanlist;
    private ArtNewsAdapter adapter;
    @BindView(R.id.ll_detail)
    LinearLayout ll_detail;
    private Dialog mDialog;
    /**
     * Written by onScroll and read when scrolling stops, so a next page is requested only after
     * the list comes to rest at its bottom.
     */
    private boolean isScroll;

    /**
     * Last page requested: raised before each next-page request, rolled back when that page fails,
     * reset to 1 whenever page 1 loads.
     */
    int pageCurrent=1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_art_present);
        ButterKnife.bind(this);
        // judWay sets type and the bean, which the refresh and scroll listeners read each time
        // they fire.
        judWay();
        initLinsinner();
    }

    private void initLinsinner() {
        srl_fresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // A refresh always asks for page 1 with the same flag and id that judWay used; the
                // callback then clears the list and resets paging.
                if (type.equals("art")){
                    String flag="100";
                    String gid = artBean.getAid();
                    initData(flag,gid,1);

                }else {
                    String flag="200";
                    String gid = collegeBean.getCid();
                    initData(flag,gid,1);
                }
            }
        });

        lv_show.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                // Example: after page 1, the first stop at the bottom raises pageCurrent to 2 and
                // requests page 2. Once some later page returns no rows, isdown is true and each
                // stop at the bottom shows a toast instead.
                if (scrollState == SCROLL_STATE_IDLE) {
                    if (isScroll) {
                        if (type.equals("art")){
                            String flag="100";
                            String gid = artBean.getAid();
                            if (!isdown){
                                pageCurrent++;
                                initData(flag,gid,pageCurrent);
                            }else{
                                toastShow("没有更多了");
                            }

                        }else {
                            String flag="200";
                            String gid = collegeBean.getCid();
                            if (!isdown){
                                pageCurrent++;
                                initData(flag,gid,pageCurrent);
                            }else {
                                toastShow("没有更多了");
                            }

                        }
                    }
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                // isScroll holds only while the last adapter row is on screen, flush at the bottom.
                if (firstVisibleItem + visibleItemCount == totalItemCount && totalItemCount > 0) {
                    View lastVisibleItemView = view.getChildAt(view.getChildCount() - 1);
                    if (lastVisibleItemView != null && lastVisibleItemView.getBottom() == view.getHeight()) {
                        isScroll = true;
                    } else {
                        isScroll = false;
                    }
                } else {
                    isScroll = false;
                }
            }
        });
    }

    /**
     * Expects a "type" extra and a "bundle" extra holding a Serializable "artdata" of the matching
     * bean class. The UI is built first because setBarAnd sets tv_apply, which CheckType writes
     * to. The adapter must exist before initData, because the callback fills beanlist and notifies
     * the adapter.
     */
    private void judWay() {
        type = getIntent().getStringExtra("type");
        if (type.equals("art")){
            artBean = (ArtListBean.DataBean) getIntent().getBundleExtra("bundle").getSerializable("artdata");
            updataArtUi();
            String flag="100";
            String gid = artBean.getAid();
            initAdapter(flag,gid);
            initData(flag,gid,1);
        }else {
            collegeBean = (CollegeListBean.DataBean) getIntent().getBundleExtra("bundle").getSerializable("artdata");
            updataCollegeUi();
            String flag="200";
            String gid = collegeBean.getCid();
            initAdapter(flag,gid);
            initData(flag,gid,1);
        }
    }

    /**
     * Creates a fresh empty beanlist and binds it through a new adapter; initData's callback later
     * fills that same list instance.
     */
    private void initAdapter(String flag, String gid) {
        beanlist = new ArrayList<>();
        adapter = new ArtNewsAdapter(beanlist,ArtPresentActivity.this,flag,gid,false,false);
        lv_show.setAdapter(adapter);
    }

    /**
     * Requests page Current with 10 rows. The TreeMap keeps keys sorted for creatSign, and the
     * same values are passed as call arguments, so a parameter added to one must be added to the
     * other.
     */
    private void initData(String flag, String gid, final int Current) {
        Retrofit retrofit = EncryptionHuajia.getRetrofit();
        ArtEnsembleApi apiServer = retrofit.create(ArtEnsembleApi.class);
        TreeMap<String,String> cmap=new TreeMap<>();
        // SPUtils falls back to "" when no ticket or uid has been stored.
        String tok = (String) SPUtils.get(this, "ticketid", "");
        String uid = (String) SPUtils.get(this, "huajiauid", "");
        cmap.put("pageCurrent",""+Current);
        cmap.put("pageSize","10");
        cmap.put("gid",gid);
        cmap.put("flag",flag);
        cmap.put("uid",uid);
        cmap.put("source","android");
        String sub = EncryptionHuajia.creatSign(cmap,tok).toString();
        String md5str = Md5.getMD5Str(sub).toUpperCase();
        Call<DynamicBean> call=apiServer.getDynamic(gid,flag,uid,Current,10,"android",tok,md5str);
        call.enqueue(new Callback<DynamicBean>() {
            @Override
            public void onResponse(Call<DynamicBean> call, Response<DynamicBean> response) {
                DynamicBean databean = response.body();
                if (databean!=null&&databean.getCode()!=null) {
                    if (databean.getCode().equals("1")) {
                        // Page 1 replaces the list contents; every later page is appended after
                        // the rows already shown.
                        if (Current == 1&&beanlist.size()!=0) {
                            beanlist.clear();
                        }
                        beanlist.addAll(databean.getData());
                        adapter.notifyDataSetChanged();
                        // Only an empty later page ends paging; a short page, say 4 rows out of
                        // 10, leaves isdown false, so the next stop at the bottom still asks for
                        // another page.
                        if (Current!=1) {
                            if (databean.getData().size()==0) {
                                isdown=true;
                            } else {
                                isdown=false;
                            }
                        }else {
                            // A page-1 success resets paging, so a refresh after the end was
                            // reached lets scrolling load more again.
                            pageCurrent=1;
                            isdown=false;
                        }

                    } else {
                        // Any code other than "1" leaves the list unchanged and shows the server's
                        // message.
                        toastShow(databean.getErrormsg());
                    }
                }

                // A later page that did not come back is asked for again on the next scroll.
                if (Current != 1 && (databean == null || !"1".equals(databean.getCode()))) pageCurrent = Current - 1;
                // Runs for every response, success or not, so the refresh spinner always stops.
                srl_fresh.setRefreshing(false);
                isrefresh=false;

            }

            @Override
            public void onFailure(Call<DynamicBean> call, Throwable t) {
                toastShow(R.string.url_error);
                // Example: if the request for page 3 fails, pageCurrent goes back to 2 and the
                // next stop at the bottom asks for page 3 again.
                if (Current != 1) pageCurrent = Current - 1;
                srl_fresh.setRefreshing(false);
                isrefresh=false;
            }
        });
    }

    /**
     * Unlike the art page, every college field is applied as given. CheckType gets 1 as its kind,
     * so the apply button opens the college dialog, and the detail link opens without an empty-URL
     * check.
     */
    private void updataCollegeUi() {
        tv_apply = setBarAnd(rl_toobar,collegeBean.getCname(), "",0);
        tv_mtitle.setText(collegeBean.getCname());
        tv_data.setText(collegeBean.getIntro());
        Glide.with(ArtPresentActivity.this).load(collegeBean.getImage()).into(ima_art);
        CheckType(collegeBean.getFlag(),1,collegeBean.getReason(),collegeBean.getCid());
        ll_detail.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i=new Intent(ArtPresentActivity.this, AdvertWebActivity.class);
                i.putExtra("advert_url",collegeBean.getDetail_url());
                startActivity(i);
            }
        });

    }

    /**
     * Each art field is applied only when it is non-empty, so the layout defaults remain for
     * missing values; the toolbar is set either way, as CheckType writes to its button.
     */
    private void updataArtUi() {
        if (!StringUtil.isEmpty(artBean.getAname())){
            tv_apply = setBarAnd(rl_toobar,artBean.getAname(), "",0);
        }else {
            tv_apply = setBarAnd(rl_toobar,"", "",0);
        }
        if (!StringUtil.isEmpty(artBean.getAname())){
            tv_mtitle.setText(artBean.getAname());
        }
        if (!StringUtil.isEmpty(artBean.getIntro())){
            tv_data.setText(artBean.getIntro());
        }
        if (!StringUtil.isEmpty(artBean.getImage())){
            Glide.with(ArtPresentActivity.this).load(artBean.getImage()).into(ima_art);
        }
        if (!StringUtil.isEmpty(artBean.getFlag()+"")){
            CheckType(artBean.getFlag(),0,artBean.getReason(),artBean.getAid());
        }
        ll_detail.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (StringUtil.isEmpty(artBean.getDetail_url())){
                    toastShow(R.string.url_null);
                }else {
                    Intent i=new Intent(ArtPresentActivity.this, AdvertWebActivity.class);
                    i.putExtra("advert_url",artBean.getDetail_url());
                    startActivity(i);
                }
            }
        });
    }

    /**
     * conType is the bean's status code, type is 0 for art or 1 for college, why is the reason
     * text and fid is the group id. Codes 0, 1, 4 and 5 allow applying, 3 means refused and 2
     * means under review. Any other code leaves the button as setBarAnd made it.
     */
    private void CheckType(int conType, final int type, String why, final String fid) {
        if (conType==0||conType==1||conType==4||conType==5){
            // The key joins code, id and kind as text. Example: code 3, id "12" and kind 1 give
            // the key "3121". The stored count starts at 0.
            int showlog = (int) SPUtils.get(this, conType + fid + type, 0);
            if (conType==0&&showlog<=0&&!StringUtil.isEmpty(why)) {
                showWhyDialog(why);
            }
            // The counter rises on every visit, so the reason dialog shows only on the first visit
            // with this key. Of the open codes, only 0 shows a reason at all.
            SPUtils.put(this, conType + fid + type, showlog + 1);
            tv_apply.setText("申请加入");
            tv_apply.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The type used here is the parameter (0 art, 1 college), which hides the
                    // activity's type field.
                    if (type==0){
                        applyArt();
                    }else {
                        showCollegeApplyDialog();
                    }
                }
            });
        }else if (conType==3){
            // A refusal reason is shown once per key, using the same counter scheme as the open
            // codes.
            int showlog = (int) SPUtils.get(this, conType + fid + type, 0);
            if (!StringUtil.isEmpty(why)&&showlog<=0) {
                showWhyDialog(why);
            }
            SPUtils.put(this, conType + fid + type, showlog + 1);
            tv_apply.setText("不可申请");
            tv_apply.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    toastShow("被拒绝不可申请");
                }
            });
        }else if (conType==2){
            tv_apply.setText("审核中");
            tv_apply.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    toastShow("审核中不可重复申请");
                }
            });
        }
    }



    /**
     * The dialog is shown before it is sized, and is then set to 68% of the screen width and 26%
     * of its height; a 1080x1920 screen gives 734x499 pixels.
     */
    private void showWhyDialog(String reason) {
        final Dialog mDialog= new Dialog(this, R.style.DialogNoTitle);
        LayoutInflater inflater = getLayoutInflater();
        View dialog = inflater.inflate(R.layout.dialog_myhome, (ViewGroup) findViewById(R.id.dialog));
        mDialog.setContentView(dialog);
        mDialog.show();
        Window dialogWindow = mDialog.getWindow();
        WindowManager m = getWindowManager();
        Display d = m.getDefaultDisplay(); // 获取屏幕宽、高用
        WindowManager.LayoutParams p = dialogWindow.getAttributes(); // 获取对话框当前的参数值
        p.height = (int) (d.getHeight() * 0.26); // 高度设置为屏幕的0.26
        p.width = (int) (d.getWidth() * 0.68); // 宽度设置为屏幕的0.68
        dialogWindow.setAttributes(p);
        TextView tv_true = dialog.findViewById(R.id.tv_true);
        TextView tv_content=dialog.findViewById(R.id.tv_context);
        tv_content.setText(reason);
        tv_true.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mDialog.dismiss();
            }
        });
    }


    /**
     * Signs uid, aid, aname and source. On code "1" the button switches to its under-review state
     * locally, without reloading the page. Other codes show the server message, and a null body
     * does nothing.
     */
    public void applyArt() {
        Retrofit retrofit = EncryptionHuajia.getRetrofit();
        RecommendApi apiServer = retrofit.create(RecommendApi.class);
        String tok = (String) SPUtils.get(this, "ticketid", "");
        String uid = (String) SPUtils.get(this, "huajiauid", "");
        TreeMap<String,String> map=new TreeMap<>();
        map.put("uid",uid);
        map.put("aid",artBean.getAid());
        map.put("aname",artBean.getAname());
        map.put("source","android");
        String sub = EncryptionHuajia.creatSign(map,tok).toString();
        String md5str = Md5.getMD5Str(sub).toUpperCase();
        Call<GetTookenBean> call2 = apiServer.ArtApply(uid,artBean.getAid(),artBean.getAname(),
                "android", tok, md5str);
        call2.enqueue(new Callback<GetTookenBean>() {
            @Override
            public void onResponse(Call<GetTookenBean> call, Response<GetTookenBean> response) {

                if (response.body()!=null){
                    if (response.body().getCode().equals("1")){
                        tv_apply.setText("审核中");
                        tv_apply.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                toastShow("已申请，等待审核");
                            }
                        });
                    }else {
                        toastShow(response.body().getErrormsg());
                    }
                }

            }

            @Override
            public void onFailure(Call<GetTookenBean> call, Throwable t) {
                toastShow(R.string.url_error);
            }
        });
    }

    /**
     * type is "1" or "2", as chosen in the college dialog. Nothing is sent, and no message is
     * shown, when uid, ticket, name or id is null.
     */
    public void applyCollege(final String type) {
        Retrofit retrofit = EncryptionHuajia.getRetrofit();
        CollegeApi apiServer = retrofit.create(CollegeApi.class);
        String tok = (String) SPUtils.get(this, "ticketid", "");
        String uid = (String) SPUtils.get(this, "huajiauid", "");
        TreeMap<String,String> map=new TreeMap<>();
        if (uid!=null&&tok!=null&&collegeBean.getCname()!=null&&collegeBean.getCid()!=null) {
            map.put("uid", uid);
            map.put("cid", collegeBean.getCid());
            map.put("cname", collegeBean.getCname());
            map.put("type", type);
            map.put("source", "android");
            String sub = EncryptionHuajia.creatSign(map, tok).toString();
            String md5str = Md5.getMD5Str(sub).toUpperCase();
            Call<GetTookenBean> call2 = apiServer.CollegeApply(uid, collegeBean.getCid(), collegeBean.getCname(), type,
                    "android", tok, md5str);
            call2.enqueue(new Callback<GetTookenBean>() {
                @Override
                public void onResponse(Call<GetTookenBean> call, Response<GetTookenBean> response) {
                    GetTookenBean databean = response.body();
                    // On success the returned URL opens in the web page and this activity closes;
                    // any other result gives no feedback.
                    if (databean != null && databean.getCode().equals("1")) {
                        Intent i = new Intent(ArtPresentActivity.this, AdvertWebActivity.class);
                        i.putExtra("advert_url", databean.getUrl());
                        startActivity(i);
                        finish();
                    }
                }

                @Override
                public void onFailure(Call<GetTookenBean> call, Throwable t) {
                    toastShow(R.string.url_error);
                }
            });
        }
    }

    /**
     * Back closes this page directly.
     */
    @Override
    public void onBackPressed() {
        finish();
    }

    /**
     * Opens a full-width dialog anchored to the bottom of the screen. It is kept in the mDialog
     * field so the click handlers can dismiss it.
     */
    private void showCollegeApplyDialog() {
        mDialog = new Dialog(this, R.style.DialogNoTitle);
        LayoutInflater inflater = getLayoutInflater();
        View dialog = inflater.inflate(R.layout.dialog_apply_college, (ViewGroup) findViewById(R.id.dialog));
        mDialog.setContentView(dialog);
        mDialog.show();
        Window dialogWindow = mDialog.getWindow();
        dialogWindow.setGravity(Gravity.BOTTOM);
        WindowManager m = getWindowManager();
        Display d = m.getDefaultDisplay(); // 获取屏幕宽、高用
        WindowManager.LayoutParams p = dialogWindow.getAttributes(); // 获取对话框当前的参数值
        p.width = d.getWidth(); // 宽度设置为屏幕宽度
        dialogWindow.setAttributes(p);
        TextView tv_true = dialog.findViewById(R.id.tv_sure);
        TextView tv_nocollege=dialog.findViewById(R.id.tv_nocollege);
        TextView tv_iscollege=dialog.findViewById(R.id.tv_iscollege);
        tv_iscollege.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The request is queued before the dismiss and runs on its own, so closing the
                // dialog does not cancel it.
                applyCollege("1");
                mDialog.dismiss();

            }
        });
        tv_nocollege.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                applyCollege("2");
                mDialog.dismiss();

            }
        });
        tv_true.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The confirm button only closes the dialog without applying.
                mDialog.dismiss();
            }
        });

    }
}
