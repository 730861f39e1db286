/*
 * Shows the ensemble's members as a paged list, loads pages of ten, and lets the user leave the
 * ensemble or act on a member from a popup. Every request (leaveArt, toAuth, manegeMem, initdata)
 * reads the token, ensemble id and user id from SPUtils and puts its parameters in a TreeMap. It
 * signs that map with EncryptionHuajia.creatSign and the token, then sends the upper-cased MD5 as
 * the signature. initdata fills the shared beanlist that the adapter reads: page 1 replaces the
 * list and later pages append to it. pageCurrent, isdown and isrefresh keep swipe refresh and
 * scroll-to-end paging from colliding, and successful member actions reload page 1.
 */
package com.dalberio.huajia.mvp.fragment.artensemble;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.dalberio.huajia.R;
import com.dalberio.huajia.adapter.artensemble.PersonAdmAdapter;
import com.dalberio.huajia.api.ArtEnsembleApi;
import com.dalberio.huajia.base.BaseFragment;
import com.dalberio.huajia.mvp.activity.MyHomeActivity;
import com.dalberio.huajia.mvp.model.GetTookenBean;
import com.dalberio.huajia.mvp.model.artensemble.MemberBean;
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

public class PerListFragment extends BaseFragment implements View.OnClickListener {

    /**
     * Sets an empty argument bundle; nothing in this class reads the arguments back.
     */
    public static PerListFragment newInstance() {

        Bundle args = new Bundle();
        PerListFragment fragment = new PerListFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @BindView(R.id.rl_toolba)
    RelativeLayout rl_toolbar;
    @BindView(R.id.recycler)
    RecyclerView mRecyclerView;
    @BindView(R.id.view_loading)
    RotateLoading viewLoading;
    @BindView(R.id.srl_fresh)
    SwipeRefreshLayout srl_fresh;
    /**
     * The adapter holds this same list object, so after initAdapetr it must only be cleared or
     * appended in place, never reassigned.
     */
    List<MemberBean.DataBean> beanlist = new ArrayList<>();
    private PersonAdmAdapter adapter;
    private LinearLayoutManager  manager;
    private PopupWindow popupWindow;
    /**
     * True while a pull-to-refresh load is in flight, so a second pull sends no duplicate request;
     * both initdata callbacks reset it unless the body is null.
     */
    boolean isrefresh;
    private  String artgrade;//判读等级
    private String collegegrade;//临跨界等级
    /**
     * Highest page asked for by scrolling; set back to 1 when page 1 loads, and stepped back by
     * one when a later page fails.
     */
    int pageCurrent = 1;//初始当前页面
    /**
     * Set once a later page comes back empty, so reaching the list end shows a toast instead of
     * requesting page after page; page 1 clears it.
     */
    private boolean isdown;

    /**
     * The adapter is built before initdata(1) so the first response has an adapter to notify, and
     * the listeners are attached last.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_per_list, container, false);
        ButterKnife.bind(this, view);
        // The TextView returned by setBarAnd opens the leave confirmation.
        TextView textView = setBarAnd(rl_toolbar, "人员管理", "退出");
        textView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                showMyDialog();
            }
        });
       initAdapetr();
        initdata(1);
        initLinster();
        return view;
    }

    private void initLinster() {
        srl_fresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {

            @Override
            public void onRefresh() {
                // Ignores pulls while a refresh is pending; the spinner is stopped in the initdata
                // callbacks.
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
                // Loads more only when scrolling stops with the last item visible and at least one
                // child shown. With 10 items and last visible position 9, page pageCurrent+1 is
                // requested.
                LinearLayoutManager lm = (LinearLayoutManager) recyclerView.getLayoutManager();
                int totalItemCount = recyclerView.getAdapter().getItemCount();
                int lastVisibleItemPosition = lm.findLastVisibleItemPosition();
                int visibleItemCount = recyclerView.getChildCount();
                if (newState == RecyclerView.SCROLL_STATE_IDLE && lastVisibleItemPosition == (totalItemCount - 1) && visibleItemCount > 0) {
                    if (!isdown) {
                        // pageCurrent is advanced before the request answers, so the initdata
                        // callbacks roll it back if that page fails.
                        pageCurrent = pageCurrent + 1;
                        initdata(pageCurrent);
                    } else {
                        toastShow("没有更多了");
                    }
                }
            }
        });

    }

    /**
     * Signs aid, uid and source. On code "1" it drops the stored ensemble id and restarts
     * MyHomeActivity in a fresh task, clearing the back stack so the ensemble screens cannot be
     * returned to.
     */
    private void leaveArt() {
        Retrofit retrofit = EncryptionHuajia.getRetrofit();
        final ArtEnsembleApi apiServer = retrofit.create(ArtEnsembleApi.class);
        String tok = (String) SPUtils.get(getContext(), "ticketid", "");
        String aid = (String) SPUtils.get(getContext(), "artaid", "");
        String uid = (String) SPUtils.get(getContext(), "huajiauid", "");
        TreeMap<String, String> map = new TreeMap<>();
        map.put("aid", aid);
        map.put("uid", uid);
        map.put("source", "android");
        String sub = EncryptionHuajia.creatSign(map, tok).toString();
        String md5str = Md5.getMD5Str(sub).toUpperCase();
        Call<GetTookenBean> call = apiServer.leaveArt(aid, uid, "android", tok, md5str);
        call.enqueue(new Callback<GetTookenBean>() {
            @Override
            public void onResponse(Call<GetTookenBean> call, Response<GetTookenBean> response) {
                GetTookenBean bean = response.body();
                // Nothing is left to update or open once the fragment is detached.
                if (bean == null || getContext() == null) return;
                if (bean.getCode().equals("1")) {
                    SPUtils.remove(getContext(), "artaid");
                    Intent intent = new Intent(getContext(),MyHomeActivity.class);
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                    startActivity(intent);
                } else {
                    toastShow(bean.getErrormsg());
                }
            }

            @Override
            public void onFailure(Call<GetTookenBean> call, Throwable t) {
                toastShow(R.string.url_error);
            }
        });
    }


    /**
     * Reads the stored grades and hands artgrade to the adapter. Builds a fresh list first so the
     * fragment and adapter share one object.
     */
    private void initAdapetr() {
        artgrade = (String)SPUtils.get(getContext(), "artgrad", "");
        collegegrade = (String)SPUtils.get(getContext(), "collegegrade", "");
        beanlist = new ArrayList<>();
        mRecyclerView.setHasFixedSize(true);
        manager = new LinearLayoutManager(getContext());
        mRecyclerView.setLayoutManager(manager);
        adapter = new PersonAdmAdapter(getContext(),beanlist,artgrade);
        mRecyclerView.setAdapter(adapter);
        // A tap on a member closes any open popup, records the position for onClick and anchors a
        // new popup to that row's ima_more view.
        adapter.setOnItemClickListener(new PersonAdmAdapter.MyItemClickListener() {

            @Override
            public void onItemClick(View view, int postion, TextView ima_more) {

                    if (popupWindow != null) {
                        popupWindow.dismiss();
                    }
                    aposition = postion;
                    showPopupWindow(ima_more,postion);
            }
        });
    }


    //设置副团
    private void toAuth(String muid) {
        // Sends type "1" with the caller as league head and muid as member. On success it empties
        // the list at once, then reloads page 1 so the new roles show.
        Retrofit retrofit = EncryptionHuajia.getRetrofit();
        final ArtEnsembleApi apiServer = retrofit.create(ArtEnsembleApi.class);
        String tok = (String) SPUtils.get(getContext(), "ticketid", "");
        String aid = (String) SPUtils.get(getContext(), "artaid", "");
        String uid = (String) SPUtils.get(getContext(), "huajiauid", "");
        TreeMap<String, String> map = new TreeMap<>();
        map.put("aid", aid);
        map.put("league_head_uid", uid);
        map.put("league_member_uid", muid);
        map.put("type", "1");
        map.put("source", "android");
        String sub = EncryptionHuajia.creatSign(map, tok).toString();
        String md5str = Md5.getMD5Str(sub).toUpperCase();
        Call<GetTookenBean> call = apiServer.Auth(aid, uid, muid, "1","android", tok, md5str);
        call.enqueue(new Callback<GetTookenBean>() {
            @Override
            public void onResponse(Call<GetTookenBean> call, Response<GetTookenBean> response) {
                GetTookenBean bean = response.body();
                if (bean == null) return;
                if (bean.getCode().equals("1")) {
                    beanlist.clear();
                    adapter.notifyDataSetChanged();
                    toastShow("设置副团成功");
                    initdata(1);
                } else {
                    toastShow(bean.getErrormsg());
                }

            }

            @Override
            public void onFailure(Call<GetTookenBean> call, Throwable t) {
                toastShow(R.string.url_error);
            }
        });
    }
    //移除成员

    private void  manegeMem(String muid,String type){

        // Same signed request shape as toAuth, with the action chosen by type; onClick passes "3"
        // for removal. Success empties the list and reloads page 1.
        Retrofit retrofit = EncryptionHuajia.getRetrofit();
        final ArtEnsembleApi apiServer = retrofit.create(ArtEnsembleApi.class);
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
        Call<GetTookenBean> call = apiServer.ManegeMem(aid, uid, muid, type,"android", tok, md5str);
        call.enqueue(new Callback<GetTookenBean>() {
            @Override
            public void onResponse(Call<GetTookenBean> call, Response<GetTookenBean> response) {
                GetTookenBean bean = response.body();
                if (bean == null) return;
                if (bean.getCode().equals("1")) {
                    beanlist.clear();
                    adapter.notifyDataSetChanged();
                    toastShow("操作成功");
                    initdata(1);
                } else {
                    toastShow(bean.getErrormsg());
                }
            }

            @Override
            public void onFailure(Call<GetTookenBean> call, Throwable t) {
                toastShow(R.string.url_error);
            }
        });



    }



    /**
     * The signed map and the Member call must carry the same values: aid, flag "1", page, size 10
     * and source. A mismatch in any one of them gives a signature the server will not match.
     */
    private void initdata(final int Current) {
        Retrofit retrofit = EncryptionHuajia.getRetrofit();
        final ArtEnsembleApi apiServer = retrofit.create(ArtEnsembleApi.class);
        String tok = (String) SPUtils.get(getContext(), "ticketid", "");
        String aid = (String) SPUtils.get(getContext(), "artaid", "");
        TreeMap<String, String> map = new TreeMap<>();
        map.put("aid", aid);
        map.put("flag", "1");
        map.put("pageCurrent", "" + Current);
        map.put("pageSize", "10");
        map.put("source", "android" );
        String sub = EncryptionHuajia.creatSign(map, tok).toString();
        String md5str = Md5.getMD5Str(sub).toUpperCase();
        Call<MemberBean> call = apiServer.Member(aid, "1", Current, 10,"android", tok, md5str);
        call.enqueue(new Callback<MemberBean>() {

            @Override
            public void onResponse(Call<MemberBean> call, Response<MemberBean> response) {
                MemberBean bean = response.body();
                if (bean == null) return;
                if (bean.getCode().equals("1")) {
                    // Page 1 replaces the list, so a refresh or reload never duplicates rows.
                    if (Current == 1 && beanlist.size() != 0) {
                        beanlist.clear();
                    }
                    beanlist.addAll(bean.getData());
                    adapter.notifyDataSetChanged();
                    // Example: if page 3 returns no rows, isdown becomes true and further scrolls
                    // only toast. Loading page 1 resets pageCurrent and isdown so paging starts
                    // over.
                    if (Current != 1) {
                        if (bean.getData().size() == 0) {
                            isdown = true;
                        } else {
                            isdown = false;
                        }
                    } else {
                        pageCurrent = 1;
                        isdown = false;
                    }
                } else {
                    toastShow(bean.getErrormsg());
                }
                // A later page that did not come back is asked for again on the next scroll.
                if (Current != 1 && !bean.getCode().equals("1")) pageCurrent = Current - 1;
                // Runs for both success and error codes, so the spinner stops and refresh is
                // allowed again.
                isrefresh = false;
                srl_fresh.setRefreshing(false);
            }

            @Override
            public void onFailure(Call<MemberBean> call, Throwable t) {
                toastShow(R.string.url_error);
                // Rolls back the page advanced by the scroll listener so the same page is retried.
                if (Current != 1) pageCurrent = Current - 1;
                isrefresh = false;
                srl_fresh.setRefreshing(false);
            }
        });

    }

    /**
     * Set on item click before the popup opens, and read by onClick to find the member to remove.
     */
    int aposition;//记录点击位置

    /**
     * Builds a focusable popup from pop_personadm whose two entries route to this fragment's
     * onClick. It is placed at the anchor's screen y, shifted left from the anchor's x by the
     * popup's reported width.
     */
    public void showPopupWindow(View view, int position) {
        // 一个自定义的布局，作为显示的内容
        View contentView = LayoutInflater.from(getContext()).inflate(R.layout.pop_personadm, null);
        popupWindow = new PopupWindow(contentView,
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        TextView tv_code = contentView.findViewById(R.id.tv_code);//设置副团长
        TextView tv_delete = contentView.findViewById(R.id.tv_delete);//移除成员
       MemberBean.DataBean bean = beanlist.get(position);
       if(bean.getGrade() != null) {
           switch (artgrade) {
               case "101"://团长
                   break;
               case "102"://副团长
                   break;
               case "201"://临时会员
                   break;
           }
       }
        tv_code.setOnClickListener(this);
        tv_delete.setOnClickListener(this);
        // 设置好参数之后再show
        popupWindow.setTouchable(true);
        int[] location = new int[2];
        view.getLocationOnScreen(location);
        popupWindow.setTouchInterceptor(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return false;
                // 这里如果返回true的话，touch事件将被拦截
                // 拦截后 PopupWindow的onTouchEvent不被调用，这样点击外部区域无法dismiss
            }
        });
        // A background drawable is set so outside taps can dismiss the popup on platform versions
        // that need one.
        popupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        popupWindow.showAtLocation(view, Gravity.NO_GRAVITY, location[0] - popupWindow.getWidth(), location[1]);
    }
    /**
     * Confirms leaving the ensemble. The dialog is sized from the default display after show; on a
     * 1080×1920 screen that gives 734 wide by 499 high.
     */
    public void showMyDialog() {
        final  Dialog mDialog = new Dialog(getContext(), R.style.DialogNoTitle);//不带title的dialog可以拓展
        View dialog = LayoutInflater.from(getContext()).inflate(R.layout.dialog_myhome,null);
        mDialog.setContentView(dialog);
        mDialog.show();

        Window dialogWindow = mDialog.getWindow();
        WindowManager m = getActivity().getWindowManager();
        Display d = m.getDefaultDisplay(); // 获取屏幕宽、高度

        WindowManager.LayoutParams p = dialogWindow.getAttributes(); // 获取对话框当前的参数值
        p.height = (int) (d.getHeight() * 0.26); // 高度设置为屏幕的0.26
        p.width = (int) (d.getWidth() * 0.68); // 宽度设置为屏幕的0.68
        dialogWindow.setAttributes(p);


        TextView tv_true = dialog.findViewById(R.id.tv_true);
        TextView tv_context = dialog.findViewById(R.id.tv_context);
        tv_context.setText("确定退出艺术团吗？");

        tv_true.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reads the stored grade again instead of the artgrade field. Grade "101" is
                // refused, and the dialog closes either way.
                if (((String) SPUtils.get(getContext(), "artgrad", "")).equals("101")) {

                    toastShow("团长不能退出");
                } else {
                    leaveArt();
                }
                mDialog.dismiss();
            }
        });



    }
    /**
     * tv_code only shows a toast and closes the popup. tv_delete removes the member at aposition
     * with type "3".
     */
    @Override
    public void onClick(View v) {

        switch (v.getId()) {
            case R.id.tv_code://设置子团
                Toast.makeText(getContext(),"正在建设中",Toast.LENGTH_SHORT).show();
                popupWindow.dismiss();
                break;
            case R.id.tv_delete://移除成员
                manegeMem(beanlist.get(aposition).getUid(),"3");
                popupWindow.dismiss();
                break;

        }
    }
}
