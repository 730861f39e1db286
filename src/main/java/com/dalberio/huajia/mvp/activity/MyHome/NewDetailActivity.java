/*
 * Shows one dynamic post with its comments, lets the user add a comment, and offers either sharing
 * or deletion depending on the "type" extra. onCreate runs initadapter, which reads the intent
 * extras and wraps two adapters around shared lists, then initdata, which fetches the detail by
 * adid and fills beanlist and comList, then initLinster, which wires the buttons. The post itself
 * is drawn by a ScrolListView added as a header of the comment ListView. Each request puts its
 * parameters in a TreeMap, builds a string from it with EncryptionHuajia.creatSign and the stored
 * ticket, and sends the upper-cased MD5 of that string with the ticket.
 */
package com.dalberio.huajia.mvp.activity.MyHome;

import android.app.Dialog;
import android.os.Bundle;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.dalberio.huajia.R;
import com.dalberio.huajia.adapter.artensemble.ArtNewsDetailAdapter;
import com.dalberio.huajia.adapter.myhome.DynamicComAdapter;
import com.dalberio.huajia.api.CollegeApi;
import com.dalberio.huajia.api.MyHomeApi;
import com.dalberio.huajia.base.BaseActivity;
import com.dalberio.huajia.mvp.model.GetTookenBean;
import com.dalberio.huajia.mvp.model.artensemble.ConmentBean;
import com.dalberio.huajia.mvp.model.artensemble.DynamicBean;
import com.dalberio.huajia.rxjava.RxBus;
import com.dalberio.huajia.utils.EncryptionHuajia;
import com.dalberio.huajia.utils.Md5;
import com.dalberio.huajia.utils.SPUtils;
import com.dalberio.huajia.utils.daily.StringUtil;
import com.dalberio.huajia.utils.view.ScrolListView;
import com.jakewharton.rxbinding.view.RxView;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMWeb;

import java.util.ArrayList;
import java.util.List;
import java.util.TreeMap;
import java.util.concurrent.TimeUnit;

import retrofit2.Call;
import retrofit2.Response;
import retrofit2.Retrofit;

import rx.functions.Action1;

/**
 * 最新动态详情
 */
public class NewDetailActivity extends BaseActivity {

    /**
     * Renders beanlist inside the header list. It holds the same list instance, so addAll and
     * clear in the callbacks appear after notifyDataSetChanged.
     */
    private ArtNewsDetailAdapter adapter;
    @BindView(R.id.rl_toolba)
    RelativeLayout rl_toolbar;
    /**
     * Filled by initdata from the detail response. The code only ever reads element 0 of it.
     */
    private ArrayList<DynamicBean.DataBean> beanlist;
    /**
     * Comments of the first post in beanlist, shown by comAdapter in lv_comshow.
     */
    List<ConmentBean.InfoBean.DataBean> comList;
    private String uid;
    @BindView(R.id.lv_comshow)
    ListView lv_comshow;
    private ScrolListView scrolListView;
    private DynamicComAdapter comAdapter;
    @BindView(R.id.edi_context)
    EditText edi_context;
    @BindView(R.id.tv_true)
    TextView tv_true;
    /**
     * Passed both to ArtNewsDetailAdapter and as the "type" parameter of a new comment.
     */
    String type = "300";//动态类型
    /**
     * Taken from the "title" extra. It identifies the post for the detail and delete requests.
     */
    private String adid;
    /**
     * Returned by setBarAnd. Its icon or label is set once the detail arrives.
     */
    private TextView tv_right;
    /**
     * Taken from the "type" extra. "0" selects share mode and any other value selects delete mode;
     * NewHistoryActivity passes "1". equals is called on it directly, so the extra has to be
     * present.
     */
    private String activitytype;
    private Dialog mDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_new_detail);
        ButterKnife.bind(this);
        initadapter();
        // initadapter has to run first, because initdata reads adid, uid and activitytype and
        // appends to the lists created there.
        initdata();
        initLinster();
    }

    private void initLinster() {

        tv_right.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // activitytype comes from the "type" extra: "0" shares the post once the detail has
                // filled beanlist, any other value opens the delete confirmation.
                if (!activitytype.equals("0")) {
                    showDeleteDialog();
                } else if (!beanlist.isEmpty()) {
                    shareUrl(beanlist.get(0).getShare_access_url());
                }
            }
        });
        // throttleFirst drops taps within one second of an accepted tap, so a quick double tap
        // sends one comment.
        RxView.clicks(tv_true).throttleFirst(1, TimeUnit.SECONDS).subscribe(new Action1<Void>() {
            @Override
            public void call(Void aVoid) {
                //评论
                String content = edi_context.getText().toString();
                if (!StringUtil.isEmpty(content)) {
                    // Until the detail has loaded, the tap returns without any message.
                    if (beanlist == null || beanlist.size() < 1 || beanlist.get(0) == null || beanlist.get(0).getAdid() == null)
                        return;
                    // Position 0 is passed on; addConment reads the post's gid from beanlist at
                    // that index.
                    addConment(beanlist.get(0).getAdid(), 0, content);
                } else {
                    Toast.makeText(NewDetailActivity.this, "内容不能为空", Toast.LENGTH_SHORT).show();
                }
            }
        });

    }


    /**
     * Opens a share panel for a web link and does nothing when the URL is null. The thumbnail is
     * the post's first image, or the app logo when there is none. The title is the post's intro,
     * or fixed text when the intro is empty.
     */
    private void shareUrl(String shareurl) {
        String imastr = null;
        if (shareurl != null) {
            UMWeb web = new UMWeb(shareurl);
            if (beanlist.get(0).getImage() != null && !beanlist.get(0).getImage().isEmpty()) {
                imastr = beanlist.get(0).getImage().get(0);
            }
            String title;
            if (!StringUtil.isEmpty(beanlist.get(0).getIntro())) {
                title = beanlist.get(0).getIntro();
            } else {
                title = "花甲正精彩";
            }
            UMImage thumb;
            if (!StringUtil.isEmpty(imastr)) {
                thumb = new UMImage(this, imastr);
            } else {
                thumb = new UMImage(this, R.mipmap.ic_logo);
            }
            if (!StringUtil.isEmpty(title))
                web.setTitle(title);//标题
            web.setDescription("因为有你，所以精彩");//描述
            web.setThumb(thumb);  //缩略图

            // setDisplayList limits the panel to WeChat chat and WeChat Moments.
            new ShareAction(this).setDisplayList(SHARE_MEDIA.WEIXIN, SHARE_MEDIA.WEIXIN_CIRCLE).withMedia(web)
                    .open();
        }
    }


    /**
     * Builds the delete confirmation dialog, shows it, and then resizes its window relative to the
     * display. The window attributes are read after show().
     */
    public void showDeleteDialog() {
        mDialog = new Dialog(this, R.style.DialogNoTitle);
        LayoutInflater inflater = getLayoutInflater();
        View dialog = inflater.inflate(R.layout.dialog_myhome, (ViewGroup) findViewById(R.id.dialog));
        mDialog.setContentView(dialog);
        mDialog.show();
        //==== 获取窗口对象、及宽高
        Window dialogWindow = mDialog.getWindow();
        WindowManager m = getWindowManager();
        Display d = m.getDefaultDisplay();
        //==== 获取对话框当前的参数值
        WindowManager.LayoutParams p = dialogWindow.getAttributes();
        // The window is 26% of the display height and 68% of its width. For example, a 1920×1080
        // display gives 499 px high and 734 px wide.
        p.height = (int) (d.getHeight() * 0.26);
        p.width = (int) (d.getWidth() * 0.68);
        dialogWindow.setAttributes(p);
        // This local tv_true is the dialog's confirm button and hides the activity field of the
        // same name.
        TextView tv_true = dialog.findViewById(R.id.tv_true);
        TextView tv_context = dialog.findViewById(R.id.tv_context);
        tv_context.setText("确认删除？");
        tv_true.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //删除
                deleteNew();
            }
        });
    }
    /**
     * Posts a comment on the post at position in beanlist. The signed map and the call carry the
     * same seven values: gid, did, uid, username, content, type and source. Because TreeMap keeps
     * keys sorted, the signed input does not depend on the order of the put calls.
     */
    private void addConment(String did, final int position, String content) {
        Retrofit retrofit = EncryptionHuajia.getRetrofit();
        CollegeApi apiServer = retrofit.create(CollegeApi.class);
        String tok = (String) SPUtils.get(this, "ticketid", "");
        String uid = (String) SPUtils.get(this, "huajiauid", "");
        String Lgid = beanlist.get(position).getGid();
        String username = (String) SPUtils.get(this, "nickname", "");
        TreeMap<String, String> map = new TreeMap<String, String>();
        map.put("gid", Lgid);
        map.put("did", did);
        map.put("uid", uid);
        map.put("username", username);
        map.put("content", content);
        map.put("type", type);
        map.put("source", "android");
        String sub = EncryptionHuajia.creatSign(map, tok).toString();
        String md5str = Md5.getMD5Str(sub).toUpperCase();
        Call<ConmentBean> call2 = apiServer.addComment(Lgid, did, uid, username, content,
                type, "android", tok, md5str);
        call2.enqueue(new retrofit2.Callback<ConmentBean>() {
            @Override
            public void onResponse(Call<ConmentBean> call, Response<ConmentBean> response) {
                ConmentBean databean = response.body();
                if (databean != null) {
                    // A code of "1" means success. Any other code shows the server's errormsg.
                    if (databean.getCode().equals("1")) {
                        toastShow("评论成功");
                        // Both lists are cleared before reloading because initdata only appends.
                        // Without the clear, the post and its comments would appear twice.
                        beanlist.clear();
                        comList.clear();
                        initdata();
                        edi_context.setText("");
                        // Sends "0" on the shared RxBus to whatever subscribers are listening.
                        RxBus.getDefault().post("0");
                        adapter.notifyDataSetChanged();
                        comAdapter.notifyDataSetChanged();
                    } else {
                        toastShow(databean.getErrormsg());
                    }
                }
            }

            @Override
            public void onFailure(Call<ConmentBean> call, Throwable t) {
                Toast.makeText(NewDetailActivity.this, "网络错误", Toast.LENGTH_SHORT).show();
            }
        });

    }

    /**
     * Deletes the post identified by adid, signing only adid and source. On code "1" it dismisses
     * the dialog, shows a toast and finishes the activity. Other codes produce no message.
     */
    private void deleteNew() {
        Retrofit retrofit = EncryptionHuajia.getRetrofit();
        MyHomeApi apiServer = retrofit.create(MyHomeApi.class);
        String tok = (String) SPUtils.get(this, "ticketid", "");
        TreeMap<String, String> map = new TreeMap<String, String>();
        map.put("adid", adid);
        map.put("source", "android");
        String sub = EncryptionHuajia.creatSign(map, tok).toString();
        String md5str = Md5.getMD5Str(sub).toUpperCase();
        Call<GetTookenBean> call = apiServer.dynamicDelete(adid, "android", tok, md5str);
        call.enqueue(new retrofit2.Callback<GetTookenBean>() {
            @Override
            public void onResponse(Call<GetTookenBean> call, Response<GetTookenBean> response) {
                GetTookenBean databean = response.body();
                if (databean != null && databean.getCode() != null) {
                    if (databean.getCode().equals("1")) {
                        mDialog.dismiss();
                        toastShow("删除成功");
                        finish();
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
     * Reads the toolbar button, the stored uid and the two intent extras, then builds both lists
     * and their adapters.
     */
    private void initadapter() {
        tv_right = setBarAnd(rl_toolbar, "详情", "", 0);
        uid = (String) SPUtils.get(this, "huajiauid", "");
        adid = getIntent().getStringExtra("title");
        activitytype = getIntent().getStringExtra("type");
        scrolListView = new ScrolListView(this);
        // The header is added as not selectable and before lv_comshow gets its adapter, so the
        // post sits above the comments.
        lv_comshow.addHeaderView(scrolListView, null, false);
        beanlist = new ArrayList<>();
        adapter = new ArtNewsDetailAdapter(beanlist, this, type, uid, true, true);
        comList = new ArrayList<ConmentBean.InfoBean.DataBean>();
        comAdapter = new DynamicComAdapter(comList, this);
        lv_comshow.setAdapter(comAdapter);
        scrolListView.setAdapter(adapter);
    }

    /**
     * Fetches the post detail for adid and the stored uid. On code "1" it appends the post to
     * beanlist and its comments to comList. It then sets up tv_right: a share icon in mode "0", or
     * the delete label when the post's uid matches the logged-in uid.
     */
    private void initdata() {
        Retrofit retrofit = EncryptionHuajia.getRetrofit();
        MyHomeApi apiServer = retrofit.create(MyHomeApi.class);
        String tok = (String) SPUtils.get(this, "ticketid", "");
        TreeMap<String, String> map = new TreeMap<String, String>();
        map.put("adid", adid);
        map.put("uid", uid);
        map.put("source", "android");
        String sub = EncryptionHuajia.creatSign(map, tok).toString();
        String md5str = Md5.getMD5Str(sub).toUpperCase();
        Call<DynamicBean> call = apiServer.dynamicDetail(uid, adid, "android", tok, md5str);
        call.enqueue(new retrofit2.Callback<DynamicBean>() {
            @Override
            public void onResponse(Call<DynamicBean> call, Response<DynamicBean> response) {
                DynamicBean databean = response.body();
                if (databean != null && databean.getCode() != null) {
                    if (databean.getCode().equals("1")) {
                        beanlist.addAll(databean.getData());
                        // Only the first returned post's comments are loaded.
                        comList.addAll(databean.getData().get(0).getComment());
                        if (activitytype.equals("0")) {
                            tv_right.setBackgroundResource(R.drawable.icon_lingnews_share);
                            tv_right.setVisibility(View.VISIBLE);
                        } else {
                            if (beanlist.get(0).getUid().equals(uid)) {
                                //判断当前登录人的id和动态的id是否相同
                                tv_right.setText("删除");
                            }
                        }
                    }
                }
                // The adapters are notified whatever code came back, including a null body.
                adapter.notifyDataSetChanged();
                comAdapter.notifyDataSetChanged();
            }

            @Override
            public void onFailure(Call<DynamicBean> call, Throwable t) {
                toastShow(R.string.url_error);
            }
        });
    }


}
