/*
 * Shows one wish with its paged comment list and lets the user like or unlike it, comment on it
 * and claim it. onCreate attaches the adapter to an empty datalist, then starts two asynchronous
 * requests: initdata fetches the wish and fills the header through updataView, and initComData(1)
 * loads the first comment page. Scrolling to the end and stopping loads the next page. Each
 * request puts its parameters in a TreeMap and passes that map with the stored ticket to
 * EncryptionHuajia.creatSign; the uppercase MD5 of the result is sent alongside the same values.
 * Successful actions call initdata again to refresh the counts, and callbacks share datalist,
 * pageCurrent and isdown.
 */
package com.dalberio.huajia.mvp.activity.wishwall;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AbsListView;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.dalberio.huajia.R;
import com.dalberio.huajia.adapter.wishwall.WishComAdapter;
import com.dalberio.huajia.api.MyHomeApi;
import com.dalberio.huajia.base.BaseActivity;
import com.dalberio.huajia.mvp.model.GetTookenBean;
import com.dalberio.huajia.mvp.model.wishwall.WishComBean;
import com.dalberio.huajia.mvp.model.wishwall.WishWallBean;
import com.dalberio.huajia.utils.EncryptionHuajia;
import com.dalberio.huajia.utils.Md5;
import com.dalberio.huajia.utils.SPUtils;
import com.dalberio.huajia.utils.daily.StringUtil;
import com.dalberio.huajia.utils.view.CircleImageView;
import com.jakewharton.rxbinding.view.RxView;

import java.util.ArrayList;
import java.util.List;
import java.util.TreeMap;
import java.util.concurrent.TimeUnit;

import retrofit2.Call;
import retrofit2.Response;
import retrofit2.Retrofit;

import rx.functions.Action1;

public class WishDetailActivity extends BaseActivity {

    @BindView(R.id.ima_heard) CircleImageView ima_heard;
    @BindView(R.id.tv_name) public TextView tv_name;
    @BindView(R.id.tv_time) public TextView tv_time;
    @BindView(R.id.tv_title) public TextView tv_title;
    @BindView(R.id.tv_read_num)TextView tv_Read;
    @BindView(R.id.tv_likenum) public CheckBox tv_likenum;
    @BindView(R.id.tv_wishclaim)public TextView tv_wishclaim;
    @BindView(R.id.tv_comnum)public CheckBox tv_comnum;
    @BindView(R.id.lv_show) ListView mListView;
    @BindView(R.id.rl_toolba)RelativeLayout rl_toolbar;
    private WishComAdapter adapter;
    /**
     * This is the adapter's backing list; initComData changes it in place and calls
     * notifyDataSetChanged, so it must not be reassigned after initAdapter, or the adapter keeps
     * showing the old list.
     */
    List<WishComBean.DataBean> datalist;
    /**
     * This value is sent as the page size, while the signed map in initComData holds the literal
     * "10", so the signed and sent sizes agree only while this stays 10.
     */
    int PageSize=10;
    /**
     * Holds the last comment page requested; the scroll listener increments it before calling
     * initComData, and a page-1 load resets it to 1.
     */
    private int pageCurrent=1;
    /**
     * Becomes true once a later page comes back empty, which stops further page loads until page 1
     * is loaded again.
     */
    private boolean  isdown;
    private PopupWindow popupWindow;
    /**
     * last_index and total_index are refreshed in onScroll and are equal when the last row of the
     * list is visible.
     */
    private int last_index;
    private int total_index;
    /**
     * initdata sets this from the "id" extra, and like, cancelLike, wishComment and claimWish read
     * it, so they rely on initdata having run first, as onCreate does.
     */
    private String wid;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_wish_detail);
        ButterKnife.bind(this);
        setBarAnd(rl_toolbar,"心愿","",0);

        // The adapter and datalist must exist before initComData's callback adds rows, and
        // initdata sets wid before any listener can send a request.
        initAdapter();
        initdata();
        initComData(1);
        initLisinter();
    }

    /**
     * Loads comment page num and merges it into datalist: page 1 replaces the list and later pages
     * append. It reads wid from the intent into its own local variable rather than the field.
     */
    private void initComData(final int num) {
        String wid=getIntent().getStringExtra("id");
        Retrofit retrofit= EncryptionHuajia.getRetrofit();
        final MyHomeApi apiServer = retrofit.create(MyHomeApi.class);
        final String tok= (String) SPUtils.get(this, "ticketid","");
        final String uid= (String) SPUtils.get(this, "huajiauid","");

        // TreeMap keeps the keys in natural String order (pageCurrent, pageSize, source, uid,
        // wid), so creatSign always receives them in that fixed order whatever the put order.
        TreeMap<String,String> map =new TreeMap<>();
        map.put("wid", wid);
        map.put("pageCurrent", num + "");
        map.put("pageSize","10");
        map.put("uid",uid);
        map.put("source","android");

        String sub= EncryptionHuajia.creatSign(map, tok).toString();
        String md5str= Md5.getMD5Str(sub).toUpperCase();
        Call<WishComBean> call = apiServer.getWishCom(uid,wid,num,PageSize,"android",tok,md5str);
        call.enqueue(new retrofit2.Callback<WishComBean>(){
            @Override
            public void onResponse(Call<WishComBean> call, Response<WishComBean> response) {
                WishComBean dataBean = response.body();
                // A null body, such as from a non-2xx response, or a missing code ends here
                // silently and leaves the list as it was.
                if (dataBean == null || dataBean.getCode() == null) return;

                if(dataBean.getCode().equals("1") && dataBean.getData()!= null){
                     // Page 1 is treated as a refresh: clearing before addAll keeps rows from
                     // being duplicated when the list is reloaded after a comment is posted.
                     if (num==1){
                         if (datalist.size()!=0)
                         {
                             datalist.clear();
                         }
                     }
                    datalist.addAll(dataBean.getData());
                    adapter.notifyDataSetChanged();
                    // For example, if page 3 returns 0 items, isdown becomes true and the next
                    // idle stop at the bottom shows "没有更多了" instead of requesting page 4; a
                    // non-empty page keeps paging on.
                    if (num != 1) {
                        if (dataBean.getData().size() ==0) {
                            isdown = true;
                        } else {
                            isdown = false;
                        }
                    } else {
                        isdown = false;
                        pageCurrent = 1;
                    }
                }
            }

            @Override
            public void onFailure(Call<WishComBean> call, Throwable t) {
                toastShow(R.string.url_error);
            }
        });
    }

    private void initAdapter() {
        datalist=new ArrayList<>();
        adapter=new WishComAdapter(datalist,this);
        mListView.setAdapter(adapter);
    }

    private void initLisinter() {
        tv_likenum.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Selected state, not checked state, tracks the like. It is flipped before the
                // request, and on success initdata reloads the wish and updataView sets it again
                // from upflag.
                if (tv_likenum.isSelected())   //  取消点赞
                {
                    cancelLike();
                    tv_likenum.setSelected(false);
                }else  //点赞
                {
                    tv_likenum.setSelected(true);
                    like();
                }
            }
        });


        // Every change of checked state, on or off, opens the comment popup, so each tap on the
        // comment box opens it.
        tv_comnum.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    showPopupWindow();
            }
        });

        mListView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                // For example, firstVisibleItem 5 plus 5 visible rows gives 10, which equals a
                // total of 10, so the list is at its end; the next page loads only when scrolling
                // stops there.
                if (last_index == total_index) {    //  底部
                    if (scrollState == SCROLL_STATE_IDLE) {
                        if (!isdown)
                        {
                            pageCurrent += 1;
                            initComData(pageCurrent);
                        } else {
                            toastShow("没有更多了");
                        }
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



    /**
     * Fills the header from one wish, writing "" for any empty text field. The avatar is a fixed
     * drawable for an anonymous wish; otherwise it is the avatar URL when present, or the
     * placeholder.
     */
    private void updataView(WishWallBean.DataBean dataBean){
        if (dataBean.getNflag()!=null){  //1为匿名，其他为非匿名
            if(dataBean.getNflag().equals("1")){
                //匿名要特殊处理
                Glide.with(this).load(R.drawable.ano_head).asBitmap().placeholder(R.drawable.image_placholder).into(ima_heard);
                tv_name.setText("匿名用户");
            }else {     //非匿名
               if (dataBean.getAvator()!=null){
                   Glide.with(this).load(dataBean.getAvator()).asBitmap().placeholder(R.drawable.image_placholder).into(ima_heard);
               }else {
                   Glide.with(this).load(R.drawable.image_placholder).asBitmap().placeholder(R.drawable.image_placholder).into(ima_heard);
               }
                if (!StringUtil.isEmpty(dataBean.getNickname())){
                    tv_name.setText(dataBean.getNickname());
                }else {
                    tv_name.setText("");
                }

            }
        }else {
            Glide.with(this).load(R.drawable.image_placholder).asBitmap().placeholder(R.drawable.image_placholder).into(ima_heard);
            tv_name.setText("");
        }

        // Runs after the nflag branch: a non-empty nickname replaces the name set there, except
        // for an anonymous wish, which keeps "匿名用户".
        if ("1".equals(dataBean.getNflag())){
            tv_name.setText("匿名用户");
        }else if (!StringUtil.isEmpty(dataBean.getNickname())){
            tv_name.setText(dataBean.getNickname());
        }else {
            tv_name.setText("");
        }


        if (!StringUtil.isEmpty(dataBean.getCreate_date())){
            tv_time.setText(dataBean.getCreate_date());
        }else {
            tv_time.setText("");
        }

        if (!StringUtil.isEmpty(dataBean.getContent())){
            tv_title.setText(dataBean.getContent());
        }else {
            tv_title.setText("");
        }

        // For example, hit_count "12" is shown as "浏览12次".
        if (!StringUtil.isEmpty(dataBean.getHit_count())){
            tv_Read.setText("浏览"+dataBean.getHit_count()+"次");
        }else {
            tv_Read.setText("");
        }

        if (!StringUtil.isEmpty(dataBean.getUp_count())){
            tv_likenum.setText(dataBean.getUp_count());
        }else {
            tv_likenum.setText("");
        }

        if (!StringUtil.isEmpty(dataBean.getCommon_count())){
            tv_comnum.setText(dataBean.getCommon_count());
        }else {
            tv_comnum.setText("");
        }

        // A null upflag leaves the like selection as it was, such as the state set by the click
        // handler just before.
        if(dataBean.getUpflag()!=null){  //1为已经点赞，其他为没有点赞
            if (dataBean.getUpflag().equals("1")){
                tv_likenum.setSelected(true);
            }else {
                tv_likenum.setSelected(false);
            }
        }



        // The claim button's text comes from msg. Any status other than "1" disables it, and
        // nothing here enables it again, so a later refresh with status "1" leaves it disabled. A
        // null status or msg leaves the button untouched.
        if (dataBean.getStatus()!=null){   // 只有状态为1时认领按钮可用
            if (dataBean.getMsg()!=null) {
                if (dataBean.getStatus().equals("1")) {
                    tv_wishclaim.setText(dataBean.getMsg());
                } else { //其他
                    tv_wishclaim.setEnabled(false);
                    tv_wishclaim.setText(dataBean.getMsg());
                }
            }
        }
    }


    /**
     * Fetches this wish and passes its first entry to updataView. This is also the refresh path
     * after a like, unlike, comment or claim succeeds.
     */
    private void initdata(){
        wid=getIntent().getStringExtra("id");
        Retrofit retrofit=EncryptionHuajia.getRetrofit();
        final MyHomeApi apiServer = retrofit.create(MyHomeApi.class);
        final String tok= (String) SPUtils.get(this, "ticketid","");
        final String uid= (String) SPUtils.get(this, "huajiauid","");

        TreeMap<String,String> map =new TreeMap<>();
        map.put("wid", wid);
        map.put("uid",uid);
        map.put("source","android");

        String sub= EncryptionHuajia.creatSign(map, tok).toString();
        String md5str= Md5.getMD5Str(sub).toUpperCase();
        Call<WishWallBean> call = apiServer.wishDetail(uid,wid,"android",tok,md5str);
        call.enqueue(new retrofit2.Callback<WishWallBean>(){
            @Override
            public void onResponse(Call<WishWallBean> call, Response<WishWallBean> response) {
                WishWallBean dataBean = response.body();
                if (dataBean == null || dataBean.getCode() == null) return;

                // These checks cover a missing or empty list or a null first entry; only element 0
                // is ever shown.
                if(dataBean.getCode().equals("1") && dataBean.getData() != null && !dataBean.getData().isEmpty() && dataBean.getData().get(0)!=null){
                    updataView(dataBean.getData().get(0));
                }
            }

            @Override
            public void onFailure(Call<WishWallBean> call, Throwable t) {
                toastShow(R.string.url_error);
            }
        });
    }




    /**
     * Builds a new comment popup on each call, with an edit box and a confirm button, and shows it
     * at the bottom of this screen's window.
     */
    public void showPopupWindow() {

        View contentView = LayoutInflater.from(this).inflate(R.layout.pop_editexte,null);
        // The parent for showAtLocation: this screen's own window, whose token the popup needs.
        View bottom= getWindow().getDecorView();
        // Passing focusable true lets the EditText take keyboard input, and
        // SOFT_INPUT_ADJUST_RESIZE resizes the popup's window when the soft keyboard opens.
        popupWindow = new PopupWindow(contentView,
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        popupWindow.setTouchable(true);
        popupWindow.setTouchInterceptor(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Returning false leaves each touch to the popup's normal handling.
                return false;
            }
        });
        popupWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);

        TextView tv_true= contentView.findViewById(R.id.tv_true);
        final EditText edi_context= contentView.findViewById(R.id.edi_context);
        // throttleFirst drops taps that come within one second of an accepted one, so a double tap
        // posts once. The popup is dismissed in both branches, so empty text is discarded after
        // the toast.
        RxView.clicks(tv_true)
                .throttleFirst(1, TimeUnit.SECONDS)
                .subscribe(new Action1<Void>() {
                    @Override
                    public void call(Void aVoid) {
                        String content=edi_context.getText().toString();
                        if (!StringUtil.isEmpty(content)){
                             wishComment(content);
                        }else {
                            Toast.makeText(WishDetailActivity.this,"内容不能为空",Toast.LENGTH_SHORT).show();
                        }
                        popupWindow.dismiss();
                    }
                });
        popupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        popupWindow.showAtLocation(bottom, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
    }

    /**
     * Sends the unlike request, signed in the same way as initdata, using the field wid. On code
     * "1" it refreshes through initdata; otherwise it shows the server's errormsg.
     */
    private void cancelLike(){


        Retrofit retrofit=EncryptionHuajia.getRetrofit();
        final MyHomeApi apiServer = retrofit.create(MyHomeApi.class);
        final String tok= (String) SPUtils.get(this, "ticketid","");
        final String uid= (String) SPUtils.get(this, "huajiauid","");

        TreeMap<String,String> map =new TreeMap<>();
        map.put("wid", wid);
        map.put("uid",uid);
        map.put("source","android");

        String sub= EncryptionHuajia.creatSign(map, tok).toString();
        String md5str= Md5.getMD5Str(sub).toUpperCase();
        Call<GetTookenBean> call2 = apiServer.wishUpCancel(uid,wid,"android",tok,md5str);
        call2.enqueue(new retrofit2.Callback<GetTookenBean>(){
            @Override
            public void onResponse(Call<GetTookenBean> call, Response<GetTookenBean> response) {
                GetTookenBean bean =  response.body();
                if(bean==null) return;
                if(bean.getCode().equals("1")){
                    toastShow("取消成功");
                    initdata();
                }else {
                    toastShow(bean.getErrormsg());
                }
            }

            @Override
            public void onFailure(Call<GetTookenBean> call, Throwable t) {
                toastShow("网络错误");
            }
        });
    }

    /**
     * Sends the like request, signed in the same way as cancelLike. On code "1" it refreshes
     * through initdata so the count and upflag come from the server.
     */
    private void like(){

        Retrofit retrofit=EncryptionHuajia.getRetrofit();
        final MyHomeApi apiServer = retrofit.create(MyHomeApi.class);
        final String tok= (String) SPUtils.get(this, "ticketid","");
        final String uid= (String) SPUtils.get(this, "huajiauid","");

        TreeMap<String,String> map =new TreeMap<>();
        map.put("wid", wid);
        map.put("uid",uid);
        map.put("source","android");

        String sub= EncryptionHuajia.creatSign(map, tok).toString();
        String md5str= Md5.getMD5Str(sub).toUpperCase();
        Call<GetTookenBean> call2 = apiServer.wishUp(uid,wid,"android",tok,md5str);
        call2.enqueue(new retrofit2.Callback<GetTookenBean>(){
            @Override
            public void onResponse(Call<GetTookenBean> call, Response<GetTookenBean> response) {
                GetTookenBean bean =  response.body();
                if(bean==null) return;
                if(bean.getCode().equals("1")){
                    toastShow("点赞成功");
                    initdata();
                }else {
                    toastShow(bean.getErrormsg());
                }
            }

            @Override
            public void onFailure(Call<GetTookenBean> call, Throwable t) {
                toastShow(" 网络错误");
            }
        });
    }

    /**
     * The content is part of the signed map, so the signature covers the exact text that is sent.
     */
    private void wishComment(String content){


        Retrofit retrofit=EncryptionHuajia.getRetrofit();
        final MyHomeApi apiServer = retrofit.create(MyHomeApi.class);
        final String tok= (String) SPUtils.get(this, "ticketid","");
        final String uid= (String) SPUtils.get(this, "huajiauid","");

        TreeMap<String,String> map =new TreeMap<>();
        map.put("wid", wid);
        map.put("uid",uid);
        map.put("content",content);
        map.put("source","android");

        String sub= EncryptionHuajia.creatSign(map, tok).toString();
        String md5str= Md5.getMD5Str(sub).toUpperCase();
        Call<GetTookenBean> call2 = apiServer.wishComment(uid,wid,content,"android",tok,md5str);
        call2.enqueue(new retrofit2.Callback<GetTookenBean>(){
            @Override
            public void onResponse(Call<GetTookenBean> call, Response<GetTookenBean> response) {
                GetTookenBean bean =  response.body();
                if(bean==null) return;
                if(bean.getCode().equals("1")){
                    toastShow("评论成功");
                    // The wish is reloaded for the new comment count, and page 1 of comments is
                    // reloaded, which clears datalist and fills it again.
                    initdata();
                    initComData(1);
                }else {
                    toastShow(bean.getErrormsg());
                }
            }

            @Override
            public void onFailure(Call<GetTookenBean> call, Throwable t) {
                toastShow(" 网络错误");
            }
        });
    }

    /**
     * Sends the claim request for wid. On success it starts an initdata refresh and then closes
     * the screen at once.
     */
    private void claimWish(){

        Retrofit retrofit=EncryptionHuajia.getRetrofit();
        final MyHomeApi apiServer = retrofit.create(MyHomeApi.class);
        final String tok= (String) SPUtils.get(this, "ticketid","");
        final String uid= (String) SPUtils.get(this, "huajiauid","");
        TreeMap<String,String> map =new TreeMap<>();
        map.put("wid", wid);
        map.put("uid",uid);
        map.put("source","android");
        String sub= EncryptionHuajia.creatSign(map, tok).toString();
        String md5str= Md5.getMD5Str(sub).toUpperCase();

        Call<GetTookenBean> call2 = apiServer.wishClaim(uid,wid,"android",tok,md5str);
        call2.enqueue(new retrofit2.Callback<GetTookenBean>(){
            @Override
            public void onResponse(Call<GetTookenBean> call, Response<GetTookenBean> response) {
                GetTookenBean bean =  response.body();
                if(bean==null) return;
                if(bean.getCode().equals("1")){
                    toastShow("认领成功");
                    initdata();
                    finish();
                }else {
                    toastShow(bean.getErrormsg());
                }
            }

            @Override
            public void onFailure(Call<GetTookenBean> call, Throwable t) {
                toastShow(" 网络错误");
            }
        });
    }

    /**
     * While updataView has disabled the claim button, it gets no clicks, so this runs only while
     * the wish can be claimed.
     */
    @OnClick(R.id.tv_wishclaim) void wishClaim(){
        claimWish();
    }
}
