/*
 * Lets the user post a wish. onCreate and every onRestart send a signed wishNum request. On code
 * "1" with a data flag present, initdata shows the returned bottle count and installs click
 * listeners that capture that count and flag. Submitting requires a count above zero and non-empty
 * text, then sends a signed AddWish request and finishes on success. Until the first successful
 * count response, tv_sub and tv_perfect have no listeners and taps do nothing.
 */
package com.dalberio.huajia.mvp.activity.wishwall;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.dalberio.huajia.R;
import com.dalberio.huajia.api.MyHomeApi;
import com.dalberio.huajia.base.BaseActivity;
import com.dalberio.huajia.mvp.activity.privatism.MyMessageActivity;
import com.dalberio.huajia.mvp.model.GetTookenBean;
import com.dalberio.huajia.utils.EncryptionHuajia;
import com.dalberio.huajia.utils.Md5;
import com.dalberio.huajia.utils.SPUtils;
import com.dalberio.huajia.utils.daily.StringUtil;

import java.util.TreeMap;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;

public class AddWishActivity extends BaseActivity {
    @BindView(R.id.rl_toolba)
    RelativeLayout rl_toolbar;
    @BindView(R.id.edi_context)
    EditText edi_context;
    @BindView(R.id.checkBox)
    CheckBox checkBox;
    @BindView(R.id.tv_bottlenum)
    TextView tv_bottlenum;
    @BindView(R.id.tv_sub)
    TextView tv_sub;
    @BindView(R.id.tv_perfect)
    TextView tv_perfect;

    private String tok;
    private String uid;
    /**
     * Both requests put their entries into this one map before signing, and nothing removes them,
     * so entries from an earlier call remain in later signing input.
     */
    TreeMap<String, String> map = new TreeMap<>();


    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_wish);
        setBarAnd(rl_toolbar, "发布心愿", "", 0);
        getbottlenum();

    }

    /**
     * Runs on each successful count response; setting the listeners again replaces the old ones,
     * so clicks always use the latest num and dataflag. With num 0 the label reads "x0" and
     * submitting shows the no-bottle message.
     */
    private void initdata(final int num,final String dataflag) {
        tv_bottlenum.setText("x"+num);

        tv_sub.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //符合提交条件
                if (num>0){
                    String content=edi_context.getText().toString();
                    String nflag;
                    // A checked box sends nflag "1" and an unchecked one sends "2".
                    if (checkBox.isChecked()){
                        nflag="1";
                    }else{
                        nflag="2";
                    }
                    //得到输入内容并提交
                    if (!StringUtil.isEmpty(content)){
                        addWish(content,nflag);
                    }else{
                        toastShow("请输入内容");
                    }
                }else{
                    toastShow("您还没有心愿瓶");
                }
            }
        });
        tv_perfect.setOnClickListener(new View.OnClickListener() {
             @Override
             public void onClick(View v) {
                 // Only the value "2" opens MyMessageActivity; any other value, empty included,
                 // shows the already-completed message.
                 if (!StringUtil.isEmpty(dataflag)&&dataflag.equals("2")){
                  startActivity(new Intent(AddWishActivity.this,MyMessageActivity.class));
                 }else{
                     toastShow("您已完善个人资料");
                 }
             }
         });
    }

    //发布心愿墙
    private void addWish(String content, String nflag) {
        final Retrofit retrofit = EncryptionHuajia.getRetrofit();
        MyHomeApi apiServer = retrofit.create(MyHomeApi.class);
        tok = (String) SPUtils.get(this, "ticketid", "");
        uid = (String) SPUtils.get(this, "huajiauid", "");
        map.put("uid", uid);
        map.put("source", "android");
        map.put("content", content);
        map.put("nflag", nflag);
        String sub = EncryptionHuajia.creatSign(map, tok).toString();
        String md5str = Md5.getMD5Str(sub).toUpperCase();
        // uid, content, nflag and "android" sent here must equal the map entries, because the
        // signature was computed over the map.
        Call<GetTookenBean> call = apiServer.AddWish(uid,content,nflag, "android", tok, md5str);

        call.enqueue(new Callback<GetTookenBean>() {
            @Override
            public void onResponse(Call<GetTookenBean> call, Response<GetTookenBean> response) {
                GetTookenBean bean = response.body();
                if (bean != null) {
                    // The code is null-checked before comparing, so a body without a code shows
                    // errormsg instead of succeeding.
                    if (bean.getCode() != null && bean.getCode().equals("1")) {
toastShow("发布成功");
                      // On success the screen closes and no count refresh happens here.
                      finish();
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
    //接口 查看心愿瓶数量
    private void getbottlenum() {
        final Retrofit retrofit = EncryptionHuajia.getRetrofit();
        MyHomeApi apiServer = retrofit.create(MyHomeApi.class);
        tok = (String) SPUtils.get(this, "ticketid", "");
        uid = (String) SPUtils.get(this, "huajiauid", "");
        map.put("uid", uid);
        map.put("source", "android");
        String sub = EncryptionHuajia.creatSign(map, tok).toString();
        String md5str = Md5.getMD5Str(sub).toUpperCase();
        Call<GetTookenBean> call = apiServer.wishNum(uid, "android", tok, md5str);

        call.enqueue(new Callback<GetTookenBean>() {
            @Override
            public void onResponse(Call<GetTookenBean> call, Response<GetTookenBean> response) {
                GetTookenBean bean = response.body();
                if (bean != null) {
                    if (bean.getCode().equals("1")) {
                        // initdata runs only when the data flag is present; otherwise the count
                        // and listeners stay as they were.
                        if (""+bean.getIs_wish_num()!=null&&bean.getIs_data_flag()!=null){
                            initdata(bean.getIs_wish_num(),bean.getIs_data_flag());
                        }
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

    @Override
    protected void onRestart() {
        // Returning from MyMessageActivity or elsewhere triggers a fresh count request, so the
        // label and captured values catch up.
        super.onRestart();
        //重新获取心愿瓶数量
        getbottlenum();
    }
}
