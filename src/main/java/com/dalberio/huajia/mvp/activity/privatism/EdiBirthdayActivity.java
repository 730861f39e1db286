/*
 * Edits the user's birthday. A date picker writes "year-month-day" into tv_text, and the toolbar
 * save button sends whatever text tv_text holds through a signed editBirth request. On success the
 * screen closes; on any other code the server's error message is shown.
 */
package com.dalberio.huajia.mvp.activity.privatism;

import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.OnClick;

import cn.qqtheme.framework.picker.DatePicker;

import com.dalberio.huajia.R;
import com.dalberio.huajia.api.MyHomeApi;
import com.dalberio.huajia.base.BaseActivity;
import com.dalberio.huajia.mvp.model.GetTookenBean;
import com.dalberio.huajia.utils.EncryptionHuajia;
import com.dalberio.huajia.utils.Md5;
import com.dalberio.huajia.utils.SPUtils;
import com.dalberio.huajia.utils.daily.StringUtil;

import java.util.Calendar;
import java.util.TreeMap;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;

public class EdiBirthdayActivity extends BaseActivity {

    @BindView(R.id.rl_toolba)
    RelativeLayout rl_toolbar;
    @BindView(R.id.tv_text)
    TextView tv_text;
    String top;
    private TextView tv_right;
    String title;
    private DatePicker datePicker;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_edi_birthday);
        initdata();
        initLisinter();
    }

    private void initLisinter() {
        tv_right.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Sends the displayed text as it is, which is either the "title" extra or the last
                // picked date.
                String text = tv_text.getText().toString();
                if(!StringUtil.isEmpty(text)){
                    setBirthday(text);
                }else {
                    toastShow("内容不能为空");
                }
            }
        });
    }

    private void initdata() {
        top = getIntent().getStringExtra("type");
        if (top!=null){
            // The "type" extra is the title; without it the bar reads 生日, as MoreMessageActivity
            // opens this screen, so tv_right is always assigned.
            tv_right=    setBarAnd(rl_toolbar,top,"保存",0);
        } else {
            tv_right = setBarAnd(rl_toolbar, "生日", "保存", 0);
        }
        // Fills the field with the current birthday passed in by the caller, if one is given.
        title = getIntent().getStringExtra("title");
        if(title!=null){
            tv_text.setText(title);
        }
    }

    @OnClick(R.id.tv_text)
    void showDialog() {
        // Disables the field while the picker is built and shown, then enables it again.
        tv_text.setEnabled(false);
        setTime(tv_text);
        datePicker.show();
        tv_text.setEnabled(true);
    }
    public void setTime(final TextView tv) {
        // 设置属性
        datePicker = new DatePicker(this, 0);
        datePicker.setRangeStart(1900, 1, 1);// 起始日期
        Calendar calendar = Calendar.getInstance();// 当前日期
        datePicker.setSelectedItem(1960, 1, 1);
        // The range ends today. Calendar.MONTH counts from 0, so in May it returns 4 and the
        // picker gets 5.
        datePicker.setRangeEnd(calendar.get(Calendar.YEAR), //结束日期
                calendar.get(Calendar.MONTH) + 1, // Calendar 的月份从 0 开始
                calendar.get(Calendar.DAY_OF_MONTH));
        datePicker.setOnDatePickListener(new DatePicker.OnYearMonthDayPickListener() { //监听器
            @Override
            public void onDatePicked(String year, String month, String day) {
                // 选择完成
                String birthday = String.format("%s-%s-%s", year,month, day);
                tv.setText(birthday);
            }
        });
    }

    public void setBirthday(String text) {
        Retrofit retrofit = EncryptionHuajia.getRetrofit();
        MyHomeApi apiServer = retrofit.create(MyHomeApi.class);
        // The sorted keys are birth, source and uid. The signature covers these together with the
        // ticket, the same way as on the other edit screens.
        TreeMap<String, String> map = new TreeMap<String, String>();
        String tok = (String) SPUtils.get(EdiBirthdayActivity.this, "ticketid", "");
        String uid = (String)SPUtils.get(EdiBirthdayActivity.this, "huajiauid", "");
        map.put("uid", uid);            //  用户id
        map.put("source", "android");   // 手机系统
        map.put("birth", text);       // 生日
        String sub = EncryptionHuajia.creatSign(map, tok).toString();
        String md5str = Md5.getMD5Str(sub).toUpperCase();
        Call<GetTookenBean> call = apiServer.editBirth(uid,text,"android", tok, md5str);

        call.enqueue(new Callback<GetTookenBean>() {
            @Override
            public void onResponse(Call<GetTookenBean> call, Response<GetTookenBean> response) {
                // A null body, as Retrofit gives for a non-2xx reply, ends the callback without
                // any message.
                GetTookenBean databean = response.body();
                if (databean!=null){
                    if (databean.getCode()!=null && databean.getCode().equals("1")){
                        Toast.makeText(EdiBirthdayActivity.this,"修改成功",Toast.LENGTH_SHORT).show();
                        finish();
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

}
