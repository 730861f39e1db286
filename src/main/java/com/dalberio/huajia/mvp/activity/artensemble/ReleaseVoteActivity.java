/*
 * Lets the user compose and publish a vote. The screen holds a title, the option fields shown by
 * ReleseVoteAdapter, an end time picked in EdiTimeActivity, a selection mode picked in
 * VoteTypeActivity, and a switch that decides the type value. Results from the two pickers arrive
 * in onActivityResult and are kept in longtime, time and flag until the bar's publish button is
 * pressed. Publishing collects the non-empty option texts, validates them, signs the request
 * fields with the stored ticket and sends them with Retrofit, finishing the activity on success.
 */
package com.dalberio.huajia.mvp.activity.artensemble;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.SwitchCompat;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.gson.Gson;
import com.dalberio.huajia.R;
import com.dalberio.huajia.adapter.artensemble.ReleseVoteAdapter;
import com.dalberio.huajia.api.ArtEnsembleApi;
import com.dalberio.huajia.base.BaseActivity;
import com.dalberio.huajia.mvp.activity.artensemble.play.EdiTimeActivity;
import com.dalberio.huajia.mvp.model.GetTookenBean;
import com.dalberio.huajia.utils.EncryptionHuajia;
import com.dalberio.huajia.utils.Md5;
import com.dalberio.huajia.utils.SPUtils;
import com.dalberio.huajia.utils.daily.StringUtil;
import com.dalberio.huajia.utils.view.ScrolListView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;

public class ReleaseVoteActivity extends BaseActivity {

    @BindView(R.id.lv_show)
    ScrolListView lv_show;
    @BindView(R.id.rl_toolba)
    RelativeLayout rl_bar;
    @BindView(R.id.tv_listadd)
    TextView tv_listadd;
    @BindView(R.id.tv_time)
    TextView tv_time;
    @BindView(R.id.tv_type)
    TextView tv_type;
    private TextView tv_right;
   @BindView(R.id.ed_votetitle)
    EditText ed_votetitle;
    @BindView(R.id.switch_item)
    SwitchCompat switch_item;
    List<String> strList;
    SimpleDateFormat sf = new SimpleDateFormat("yyyy-MM-dd HH:mm");
    /**
     * Request fields fed to the signature. A TreeMap keeps its keys in sorted order, and because
     * every publish writes the same eleven keys, values from an earlier attempt are overwritten
     * rather than kept.
     */
    TreeMap<String, String> map = new TreeMap<>();
    private ReleseVoteAdapter adapter;
    int flag = 1;   //1是单选，2是多选（最多两项），3是多选，无限制
    public static final int BeGinTIME_Code = 101;
    public static final int VOTE_TYPE = 102;
    /**
     * Stays 0 until EdiTimeActivity returns a nonzero value, and addVote refuses to publish while
     * it is 0.
     */
    private long longtime=0;   //传递的时间
    private String time;
    private String jsonString;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_release_vote);
        ButterKnife.bind(this);
        // 设置toobar
        tv_right = setBarAnd(rl_bar, "发布投票", "发布", 0);
        initdata();
        initadapter();
        initLisinter();
    }

    private void initLisinter() {

        tv_right.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Reads every option field the adapter holds, in that map's key order, and keeps
                // only the non-empty texts, so blank fields do not count toward the two-option
                // minimum.
                List<String> VoteList = new ArrayList<String>();   //存储输入的数据
                Map<Integer, EditText> edimap = adapter.getnewMap();
                for (Integer z : edimap.keySet()) {
                    EditText edi = edimap.get(z);
                    if (!StringUtil.isEmpty(edi.getText().toString())) {   //去掉空数据
                        VoteList.add(edi.getText().toString());
                    }
                }
                addVote(VoteList);
            }
        });
    }

    void addVote(List<String> slist) {
        String type;
        // The switch selects type "1" when on and "2" when off; this is sent separately from flag.
        if (switch_item.isChecked()) {
            type = "1";
        } else {
            type = "2";
        }
       String title = ed_votetitle.getText().toString();
        // Checks run in order: a missing title is reported first, then a missing end time, and the
        // option count only after both pass.
        if (StringUtil.isEmpty(title)) {
            Toast.makeText(this, "请输入标题", Toast.LENGTH_SHORT).show();
        } else if (longtime == 0) {
            Toast.makeText(this, "请选择投票结束时间", Toast.LENGTH_SHORT).show();
        }else {
            // Option joins each index with its text. For example, ["Red","Blue"] gives
            // "0Red1Blue". The signed map and the request both carry jsonString instead.
            int page = 0;
            StringBuilder Option = new StringBuilder();
            for (int i = 0; i < slist.size(); i++) {
                int j = page + i;      //提交ID设置
                Option = Option.append(j +
                        slist.get(i));
            }
            if(slist.size()>=2) {
                // 发布投票
                tv_right.setEnabled(false);
                Gson gson = new Gson();
                // Options travel as a JSON array of strings, for example ["Red","Blue"].
                jsonString = gson.toJson(slist);
                Retrofit retrofit = EncryptionHuajia.getRetrofit();
                ArtEnsembleApi apiServer = retrofit.create(ArtEnsembleApi.class);
                String username = (String) SPUtils.get(this, "huajiausername", "");
                String tok = (String) SPUtils.get(this, "ticketid", "");
                String uid = (String) SPUtils.get(this, "huajiauid", "");
                String aid = (String) SPUtils.get(this, "artaid", "");  //艺术团id
                map.put("aid", aid);
                map.put("uid", uid);
                map.put("username", username);
                map.put("title", title);
                map.put("flag", "" + flag);
                map.put("type", type);
                map.put("end_date", "" + longtime);
                map.put("alert", "2");
                map.put("alerttime", "");
                map.put("option", jsonString);
                map.put("source", "android");

                // The map holds the same eleven values that are passed to AddVote below, so the
                // signature covers each field sent. The signature string is MD5 hashed and
                // upper-cased, then sent as the last argument after tok.
                String sub = EncryptionHuajia.creatSign(map, tok).toString();  //生成签名
                String md5str = Md5.getMD5Str(sub).toUpperCase();  //转大写

                Call<GetTookenBean> call = apiServer.AddVote(
                        aid,uid,username,title,""+flag,type,""+longtime,jsonString,"2","",
                        "android",tok,md5str);

                call.enqueue(new Callback<GetTookenBean>() {
                    @Override
                    public void onResponse(Call<GetTookenBean> call, Response<GetTookenBean> response) {
                        GetTookenBean databean = response.body();
                        // Code "1" means success and closes the screen. Any other body shows its
                        // error message, and a null body, as Retrofit gives for an error status,
                        // shows the generic network error.
                        if (databean != null && databean.getCode().equals("1")) {
                            toastShow("发布成功");
                            finish();
                        } else if (databean != null) {
                            toastShow(databean.getErrormsg());
                        } else {
                            toastShow(R.string.url_error);
                        }
                        tv_right.setEnabled(true);
                    }

                    @Override
                    public void onFailure(Call<GetTookenBean> call, Throwable t) {
                        toastShow(R.string.url_error);
                        tv_right.setEnabled(true);
                    }
                });

            }else {
                toastShow("请最少输入两项投票");
            }
        }

    }

    private void initadapter() {
        //列表适配器
        adapter = new ReleseVoteAdapter(strList, this,tv_listadd);

        lv_show.setAdapter(adapter);
        tv_listadd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // With the four initial entries, num is 5; once num reaches 8 the add button is
                // hidden so no more rows can be requested.
                int num = strList.size()+1;
                adapter.setitemnum(num, 1);
                if(num>=8){
                    tv_listadd.setVisibility(View.GONE);
                }
            }
        });
    }
    @OnClick(R.id.ll_type)
    void toTypeActivity(){
        Intent intent = new Intent(this,VoteTypeActivity.class);
        startActivityForResult(intent, VOTE_TYPE);
    }
    @OnClick(R.id.ll_time)
    void toTime(){
        Intent intent = new Intent(this, EdiTimeActivity.class);
        // Passes the current label text to the picker under "title".
        intent.putExtra("title",tv_time.getText());
        startActivityForResult(intent, BeGinTIME_Code);
    }
    /**
     * Seeds four placeholder option labels; the adapter receives this list when initadapter runs.
     */
    private void initdata() {
        strList = new ArrayList<>();
        strList.add("选项1");
        strList.add("选项2");
        strList.add("选项3");
        strList.add("选项4");
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Result code 1205 carries the end time as the "time" string and the "title" long. Both
        // are stored, but the label changes only when the text is present and the long is nonzero.
        if (resultCode == 1205 && data != null) {
            if (requestCode == BeGinTIME_Code) {
                time = data.getStringExtra("time");
                longtime = data.getLongExtra("title",0);
                if (time != null&&longtime!=0) {
                    tv_time.setText(time);
                }
            }
        }
        // Result code 1022 carries the chosen mode as a string. For example, "1" shows the
        // two-item label and sets flag to 2, while a value outside "0" to "2" leaves both the
        // label and flag unchanged.
        if (resultCode == 1022 && data != null) {
            if (requestCode == VOTE_TYPE) {
               String type = data.getStringExtra("type");
                switch (type) {
                    case "0":
                        tv_type.setText("单选");
                        flag = 1;
                        break;
                    case "1":
                        tv_type.setText("多选，最多两项");
                        flag = 2;
                        break;
                    case "2":
                        tv_type.setText("多选，无限制");
                        flag = 3;
                        break;
                }
            }
        }

    }
}
