/*
 * Shows the detail of one vote and lets the user cast a vote on it or delete it. onCreate runs
 * three steps in order. initadapter reads the passed list item, the stored ticket and the user id,
 * and sets the list's choice mode. initdata then sends a signed detail request, and its reply
 * refills the shared itemList and imalist and calls updataView to fill the views. initLisnter
 * wires the vote button. PrintVote and DeleteVote sign their parameters with the ticket the same
 * way before calling the API; a successful vote reloads the detail, and a successful delete closes
 * the screen.
 */
package com.dalberio.huajia.mvp.activity.artensemble;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.util.SparseBooleanArray;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.dalberio.huajia.R;
import com.dalberio.huajia.adapter.artensemble.VotePickAdapter;
import com.dalberio.huajia.api.ArtEnsembleApi;
import com.dalberio.huajia.base.BaseActivity;
import com.dalberio.huajia.mvp.model.GetTookenBean;
import com.dalberio.huajia.mvp.model.artensemble.VoteDetailBean;
import com.dalberio.huajia.mvp.model.artensemble.VoteListBean;
import com.dalberio.huajia.utils.EncryptionHuajia;
import com.dalberio.huajia.utils.Md5;
import com.dalberio.huajia.utils.SPUtils;
import com.dalberio.huajia.utils.daily.StringUtil;
import com.dalberio.huajia.utils.view.CircleImageView;
import com.dalberio.huajia.utils.view.ScrolListView;

import java.util.ArrayList;
import java.util.List;
import java.util.TreeMap;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;

/**
 * Holds the ButterKnife-bound views and the state shared by the requests. initadapter must set
 * dataBean, tok and uid before any request runs.
 */
public class VoteDetailActivity extends BaseActivity {

    @BindView(R.id.ima_person)
    CircleImageView ima_person;
    @BindView(R.id.tv_name)
    TextView tv_name;
    @BindView(R.id.tv_time)
    TextView tv_time;
    @BindView(R.id.tv_votetitle)
    TextView tv_votetitle;
    @BindView(R.id.tv_vote)
    TextView tv_vote;
    @BindView(R.id.lv_show)
    ScrolListView lv_show;
    @BindView(R.id.tv_endtime)
    TextView tv_endtime;
    @BindView(R.id.rl_toolba)
    RelativeLayout rl_toolbar;
    @BindView(R.id.tv_picking)
    TextView tv_picking;
    @BindView(R.id.tv_votenum)
    TextView tv_votenum;
    @BindView(R.id.ll_topeople)
    LinearLayout ll_topeople;
    @BindView(R.id.ima_1)
    CircleImageView ima_1;
    @BindView(R.id.ima_2)
    CircleImageView ima_2;
    @BindView(R.id.ima_3)
    CircleImageView ima_3;
    @BindView(R.id.ima_4)
    CircleImageView ima_4;
    @BindView(R.id.ima_5)
    CircleImageView ima_5;

    /**
     * Voters whose avatars fill ima_1 to ima_5. It is created in initadapter only when flag is
     * non-null, and each detail reply with a non-empty joiner list refills it.
     */
    List<VoteDetailBean.DataBean.JoinerBean> imalist;
    private VotePickAdapter adapter;
    /**
     * Drawable id passed to setBarAnd as the right toolbar icon. It is zero unless the stored uid
     * equals the vote's uid, in which case it is the delete icon.
     */
    private int toolbarIcon;
    private Dialog mDialog;
    private TextView tv_rigt;
    private VoteListBean.DataBean dataBean;
    /**
     * Copied from dataBean in initadapter. PrintVote uses it to cap a selection at two.
     */
    private String flag;
    private String tok;
    private String uid;
    /**
     * Options backing the adapter. They are cleared and refilled in place, never reassigned, and
     * PrintVote indexes this list with lv_show's row positions.
     */
    List<VoteDetailBean.DataBean.OptionBean> itemList;
    @BindView(R.id.tv_show)
    TextView tv_show;
    @BindView(R.id.tv_typename)
    TextView tv_typename;
    /**
     * Parameter maps for signing the detail, vote and delete requests. TreeMap iterates in key
     * order, so the order of the puts does not change the signed text. Each map is a reused field,
     * so a repeat call overwrites the same keys.
     */
    TreeMap<String, String> map = new TreeMap<>();
    TreeMap<String, String> votemap = new TreeMap<>();
    TreeMap<String, String> delmap = new TreeMap<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_vote_detail);
        ButterKnife.bind(this);
        // Order matters: initadapter sets dataBean, tok, uid and the lists that initdata's request
        // and reply use.
        initadapter();
        initdata();
        initLisnter();
    }

    private void initLisnter() {
        //投票
        tv_vote.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PrintVote();
            }
        });
    }

    //展示删除dialog
    private void showDiaLog(String title) {
        // Builds a new Dialog on each call and stores it in mDialog so that DeleteVote's success
        // path can dismiss it.
        mDialog = new Dialog(this, R.style.DialogNoTitle);
        LayoutInflater inflater = getLayoutInflater();
        View dialog = inflater.inflate(R.layout.dialog_myhome, (ViewGroup) findViewById(R.id
                .dialog));

        mDialog.setContentView(dialog);
        mDialog.show();

        Window dialogWindow = mDialog.getWindow();
        WindowManager m = getWindowManager();
        Display d = m.getDefaultDisplay(); // 获取屏幕宽、高用
        WindowManager.LayoutParams p = dialogWindow.getAttributes(); // 获取对话框当前的参数值
        // Size is taken from the screen after show(). For example, a 1080x1920 display gives
        // 0.68*1080 = 734 wide and 0.26*1920 = 499 high, since the casts truncate.
        p.height = (int) (d.getHeight() * 0.26); // 高度设置为屏幕的0.26
        p.width = (int) (d.getWidth() * 0.68); // 宽度设置为屏幕宽度的0.68
        dialogWindow.setAttributes(p);

        // Only tv_true gets a listener here; the dialog is dismissed in DeleteVote, and only when
        // the delete succeeds.
        TextView tv_true = dialog.findViewById(R.id.tv_true);
        TextView tv_content = dialog.findViewById(R.id.tv_context);
        tv_content.setText(title);

        //确定
        tv_true.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //删除此次投票
                DeleteVote();
            }
        });
    }

    private void DeleteVote() {
        //加密校验
        Retrofit retrofit = EncryptionHuajia.getRetrofit();
        ArtEnsembleApi apiServer = retrofit.create(ArtEnsembleApi.class);
        // Only vid and source are signed. tok travels as its own parameter and also keys the
        // signature.
        delmap.put("vid", dataBean.getVid());
        delmap.put("source", "android");

        // creatSign combines the sorted parameters with the ticket, and the result is MD5-hashed
        // and uppercased into the sign sent with the request.
        String sub = EncryptionHuajia.creatSign(delmap, tok).toString();
        String md5str = Md5.getMD5Str(sub).toUpperCase();

        Call<GetTookenBean> call = apiServer.DeleteVote(dataBean.getVid(),
                "android", tok, md5str);
        call.enqueue(new Callback<GetTookenBean>() {
            @Override
            public void onResponse(Call<GetTookenBean> call, Response<GetTookenBean> response) {
                // Retrofit gives a null body for a non-2xx reply, which shows nothing. Code "1"
                // means success, and any other code shows the server's errormsg.
                if (response.body() != null) {
                    if (response.body().getCode().equals("1")) {
                        toastShow("删除成功");
                        mDialog.dismiss();
                        // Closes the screen so the deleted vote is no longer shown.
                        finish();

                    } else {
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

    //提交投票
    public void PrintVote() {
        // Collects the ids of the checked rows, checks the count against flag, and sends the ids
        // as a JSON array.
        List mList = new ArrayList<>();
        StringBuilder Option = new StringBuilder( );
        int page = 0;
        // The array maps a row position to its checked state and can hold false entries for rows
        // that were unchecked, hence the get(key) test below.
        SparseBooleanArray checkedItems = lv_show.getCheckedItemPositions();
        for (int i = 0; i < checkedItems.size(); i++) {
            int key = checkedItems.keyAt(i);
            if (checkedItems.get(key)) {
                // key is a row position used directly as an itemList index, so the list rows and
                // itemList must stay in the same order.
                mList.add(itemList.get(key).getOption_id());
                // Each checked option id is prefixed with its running index. For example, ids 7
                // and 9 give "0719". Neither the signature nor the request uses it.
                Option.append( page + itemList.get(key).getOption_id());
                page++;
            }
        }

        Gson gson = new Gson();
        // The ids become a JSON array. For example, ids 7 and 9 give [7,9] as numbers or ["7","9"]
        // as strings, and that same string is both signed and sent.
        String jsonString = gson.toJson(mList);

        //校验选项数不得大于规定数
        if (mList.size() > 0) {
            if (flag != null && flag.equals("2")) {
                if (mList.size() > 2) {
                    toastShow("最多可选择两项");
                } else {
                    //加密校验
                    Retrofit retrofit = EncryptionHuajia.getRetrofit();
                    ArtEnsembleApi apiServer = retrofit.create(ArtEnsembleApi.class);
                    //加密校验
                    votemap.put("vid", dataBean.getVid());
                    votemap.put("uid", uid);
                    votemap.put("source", "android");
                    // The signed option_id is jsonString, as the request carries.
                    votemap.put("option_id", jsonString);

                    String sub = EncryptionHuajia.creatSign(votemap, tok).toString();
                    String md5str = Md5.getMD5Str(sub).toUpperCase();
                    Call<GetTookenBean> call = apiServer.PrintVote(dataBean.getVid(), uid,
                            jsonString, "android", tok, md5str);
                    call.enqueue(new Callback<GetTookenBean>() {
                        @Override
                        public void onResponse(Call<GetTookenBean> call, Response<GetTookenBean> response) {
                            if (response.body() != null) {
                                if (response.body().getCode().equals("1")) {
                                    toastShow("投票成功");
                                    // Re-fetching the detail returns the join state, which
                                    // updataView uses to disable the button and the list.
                                    initdata();
                                } else {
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
            } else {
                //加密校验
                Retrofit retrofit = EncryptionHuajia.getRetrofit();
                ArtEnsembleApi apiServer = retrofit.create(ArtEnsembleApi.class);
                //加密校验
                votemap.put("vid", dataBean.getVid());
                votemap.put("uid", uid);
                votemap.put("source", "android");
                votemap.put("option_id", jsonString);

                String sub = EncryptionHuajia.creatSign(votemap, tok).toString();
                String md5str = Md5.getMD5Str(sub).toUpperCase();
                Call<GetTookenBean> call = apiServer.PrintVote(dataBean.getVid(), uid,
                        jsonString, "android", tok, md5str);
                call.enqueue(new Callback<GetTookenBean>() {
                    @Override
                    public void onResponse(Call<GetTookenBean> call, Response<GetTookenBean> response) {
                        if (response.body() != null) {
                            if (response.body().getCode().equals("1")) {
                                toastShow("投票成功");
                                initdata();
                            } else {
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
        } else {
            toastShow("请选择一个或多个选项");
        }
    }

    //初始化适配器
    private void initadapter() {
        //获取intent传递参数
        Bundle bundle = getIntent().getBundleExtra("bundle");
        // The intent must carry a "bundle" extra holding the vote list item under the key "token".
        dataBean = (VoteListBean.DataBean) bundle.getSerializable("token");
        if (dataBean != null) {
            // Ticket and user id come from SPUtils with empty-string defaults, and both feed every
            // signature and request in this class.
            tok = (String) SPUtils.get(this, "ticketid", "");
            uid = (String) SPUtils.get(this, "huajiauid", "");
            //1表示单选，2表示最多选两项，其他表示不限制
            flag = dataBean.getFlag();
            // The lists, the adapter and the choice mode are set up only when flag is non-null.
            if (flag != null) {
                //用来展示部分投票人的头像集合
                imalist = new ArrayList<>();
                itemList = new ArrayList<>();
                //列表不获取焦点
                lv_show.setFocusable(false);
                adapter = new VotePickAdapter(itemList, this);
                lv_show.setAdapter(adapter);
                if (flag.equals("1")) {
                    lv_show.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
                    tv_picking.setText("单选");
                } else if (flag.equals("2")) {
                    lv_show.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);
                    tv_picking.setText("多选,可选两项");
                } else {
                    lv_show.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);
                    tv_picking.setText("多选,无限制");
                }

                //发布者在标题栏显示删除图标
                if (!uid.equals(dataBean.getUid())) {
                    toolbarIcon = 0;
                } else {
                    toolbarIcon = R.drawable.artrroupe_notice_del;
                }
            }

        }

    }

    //数据渲染
    private void updataView(VoteDetailBean.DataBean dataBean) {
        // The parameter is the detail reply's data and shadows the dataBean field, which is the
        // list item, so getUid below reads the detail's publisher.
        if (!StringUtil.isEmpty(dataBean.getTitle())) {
            // tv_rigt is assigned in both branches, as the status blocks below set its click
            // listener.
            tv_rigt = setBarAnd(rl_toolbar, dataBean.getTitle(), "", toolbarIcon);
            tv_votetitle.setText(dataBean.getTitle());
        } else {
            tv_rigt = setBarAnd(rl_toolbar, "", "", toolbarIcon);
        }

        // getUser is dereferenced without a check, so the detail reply must include a user object.
        if (!StringUtil.isEmpty(dataBean.getUser().getNickname())) {
            tv_name.setText(dataBean.getUser().getNickname());
        }

        if (!StringUtil.isEmpty(dataBean.getUser().getAvator())) {
            Glide.with(this).load(dataBean.getUser().getAvator())
                    .asBitmap().into(ima_person);
        }

        if (!StringUtil.isEmpty(dataBean.getStart_date())) {
            tv_time.setText(dataBean.getStart_date());
        }

        if (!StringUtil.isEmpty(dataBean.getEnd_date())) {
            tv_endtime.setText("截止时间：" + dataBean.getEnd_date());
        }

        if (dataBean.getVcount() + "" != null) {
            tv_votenum.setText("共" + dataBean.getVcount() + "票");
        }

        //判断是否已经投过票
        if (!StringUtil.isEmpty(dataBean.getJoin())) {
            if (dataBean.getJoin().equals("1")) {
                tv_vote.setText("已投票");
                tv_vote.setEnabled(false);
                lv_show.setEnabled(false);
            }
        }

        //判断是否结束
        //状态,1进行中,2已结束
        if (!StringUtil.isEmpty(dataBean.getStatus())) {
            if (dataBean.getStatus().equals("1")) {
                tv_typename.setText("进行中");
            }
            tv_rigt.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    showDiaLog("确定删除吗？");
                }
            });
        }

        if (!StringUtil.isEmpty(dataBean.getStatus())) {
            if (dataBean.getStatus().equals("2")) {
                tv_vote.setText("已结束");
                tv_typename.setTextColor(Color.GRAY);
                tv_typename.setText("已结束");
                lv_show.setEnabled(false);
                tv_vote.setEnabled(false);
            }

            tv_rigt.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    showDiaLog("确定删除吗？");
                }
            });
        }

        //判断是否需要展示部分投票人,2所有人可见,其他仅发布者可见
        if (dataBean.getType() != null && dataBean.getType().equals("2")) {
            if ((imalist != null) && (imalist.size() > 0)) {
                ll_topeople.setVisibility(View.VISIBLE);
                tv_show.setVisibility(View.VISIBLE);
            } else {
                ll_topeople.setVisibility(View.GONE);
                tv_show.setVisibility(View.GONE);
            }
        } else {
            // For any type other than "2", the voter strip is shown only when the stored uid is
            // the publisher's and imalist has entries.
            if (dataBean.getUid().equals(uid)) {
                if ((imalist != null) && (imalist.size() > 0)) {
                    tv_show.setVisibility(View.VISIBLE);
                    ll_topeople.setVisibility(View.VISIBLE);
                } else {
                    tv_show.setVisibility(View.GONE);
                    ll_topeople.setVisibility(View.GONE);
                }
            } else {
                ll_topeople.setVisibility(View.GONE);
                tv_show.setVisibility(View.GONE);
            }

        }

        //展示部分投票人头像集合
        if ((imalist != null) && (imalist.size() > 0)) {
            // Fills up to five avatar slots by index. Joiners after the fifth match no case and
            // are skipped. For example, three joiners fill ima_1 to ima_3 and leave ima_4 and
            // ima_5 as they were.
            for (int i = 0; i < imalist.size(); i++) {
                switch (i) {
                    case 0:
                        Glide.with(this).load(imalist.get(0).getAvator())
                                .asBitmap().placeholder(R.drawable.image_placholder).into(ima_1);
                        break;
                    case 1:
                        Glide.with(this).load(imalist.get(1).getAvator())
                                .asBitmap().placeholder(R.drawable.image_placholder).into(ima_2);
                        break;
                    case 2:
                        Glide.with(this).load(imalist.get(2).getAvator())
                                .asBitmap().placeholder(R.drawable.image_placholder).into(ima_3);
                        break;
                    case 3:
                        Glide.with(this).load(imalist.get(3).getAvator())
                                .asBitmap().placeholder(R.drawable.image_placholder).into(ima_4);
                        break;
                    case 4:
                        Glide.with(this).load(imalist.get(4).getAvator())
                                .asBitmap().placeholder(R.drawable.image_placholder).into(ima_5);
                        break;
                }
            }
        }

    }

    //初始化数据
    private void initdata() {

        //加密校验
        Retrofit retrofit = EncryptionHuajia.getRetrofit();
        ArtEnsembleApi apiServer = retrofit.create(ArtEnsembleApi.class);

        //加密校验
        map.put("vid", dataBean.getVid());
        map.put("uid", uid);
        map.put("source", "android");

        String sub = EncryptionHuajia.creatSign(map, tok).toString();
        String md5str = Md5.getMD5Str(sub).toUpperCase();

        Call<VoteDetailBean> call = apiServer.VoteDetail(dataBean.getVid(), uid, "android", tok, md5str);
        call.enqueue(new Callback<VoteDetailBean>() {
            @Override
            public void onResponse(Call<VoteDetailBean> call, Response<VoteDetailBean> response) {
                VoteDetailBean bean = response.body();
                if (bean != null) {
                    if (bean.getCode() != null) {
                        // Proceeds only with code "1", non-null data and non-null options. Any
                        // other code shows errormsg, while a null body or a null code shows
                        // nothing.
                        if (bean.getCode().equals("1") && bean.getData() != null
                                && bean.getData().getOption() != null) {
                            if (itemList.size() > 0) itemList.clear();
                            itemList.addAll(bean.getData().getOption());

                            if ((bean.getData().getJoiner() != null) && (bean.getData().getJoiner().size() > 0)) {
                                if (imalist.size() > 0) imalist.clear();
                                imalist.addAll(bean.getData().getJoiner());
                            }
                            // The views are filled before the adapter is told that itemList
                            // changed.
                            updataView(bean.getData());
                            adapter.notifyDataSetChanged();
                        } else {
                            toastShow(bean.getErrormsg());
                        }
                    }
                }

            }

            @Override
            public void onFailure(Call<VoteDetailBean> call, Throwable t) {
                toastShow(R.string.url_error);
            }
        });
    }

    /**
     * Opens the voter list with the vote id under the key "id". The binding class installs the
     * click on ll_topeople.
     */
    @OnClick(R.id.ll_topeople)
    void toPeople() {
        //跳转投票人列表
        if (dataBean != null) {
            if (dataBean.getVid() != null) {
                Intent intent = new Intent(VoteDetailActivity.this, VotePeopleActivity.class);
                intent.putExtra("id", dataBean.getVid());
                startActivity(intent);
            }
        }
    }
}
