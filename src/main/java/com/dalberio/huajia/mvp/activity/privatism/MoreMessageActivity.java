/*
 * Shows the user's extended profile and sends each row to its editor. initdata signs uid and
 * source with the stored ticket, fetches the user record through getUserInfo, caches it in
 * databeans and hands it to updataView. The click handlers read databeans to pre-fill the editor
 * they open. onRestart repeats the fetch, so a value saved in an editor appears on return.
 */
package com.dalberio.huajia.mvp.activity.privatism;

import android.content.Intent;
import android.os.Bundle;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.dalberio.huajia.R;
import com.dalberio.huajia.api.ArtEnsembleApi;
import com.dalberio.huajia.base.BaseActivity;
import com.dalberio.huajia.mvp.model.MyHome.getUserInfoBean;
import com.dalberio.huajia.utils.EncryptionHuajia;
import com.dalberio.huajia.utils.Md5;
import com.dalberio.huajia.utils.SPUtils;

import java.util.TreeMap;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;

/**
 * Description:更多信息
 */

public class MoreMessageActivity extends BaseActivity {
    @BindView(R.id.rl_toolba)
    RelativeLayout rl_toolbar;
    @BindView(R.id.tv_name)
    TextView tv_name;
    @BindView(R.id.tv_sex)
    TextView tv_sex;
    @BindView(R.id.tv_birthday)
    TextView tv_birthday;
    @BindView(R.id.tv_phone)
    TextView tv_phone;
    @BindView(R.id.tv_area)
    TextView tv_area;
    @BindView(R.id.tv_address)
    TextView tv_address;
    @BindView(R.id.tv_school)
    TextView tv_school;
    @BindView(R.id.tv_art)
    TextView tv_art;

     /**
      * Passed to EdiSexActivity as the "sex" extra; it is false until the first record has loaded.
      */
     private boolean isFemale ;
    /**
     * Last user record from the server; null until the first successful fetch, so rows tapped
     * before then open their editors without current values.
     */
    private getUserInfoBean.UserBean databeans;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_more_message);
        setBarAnd(rl_toolbar,"个人信息","",0);
        initdata();
    }

    private void initdata() {
        Retrofit retrofit = EncryptionHuajia.getRetrofit();
        ArtEnsembleApi apiServer = retrofit.create(ArtEnsembleApi.class);
        TreeMap<String, String > map = new TreeMap<>();
        String tok = (String) SPUtils.get(this, "ticketid", "");
        String uid = (String) SPUtils.get(this, "huajiauid", "");
        map.put("uid",uid);
        map.put("source","android");
        // Same signing scheme as the edit screens: the sorted map (source, uid) and the ticket go
        // to creatSign, and the uppercase MD5 of the result is sent as the last argument.
        String sub = EncryptionHuajia.creatSign(map, tok).toString();
        String md5str = Md5.getMD5Str(sub).toUpperCase();
        Call<getUserInfoBean> call = apiServer.getUserInfo(uid,"android",tok,md5str);
        call.enqueue(new Callback<getUserInfoBean>() {
            @Override
            public void onResponse(Call<getUserInfoBean> call, Response<getUserInfoBean> response) {
                getUserInfoBean databean = response.body();
                // A null body shows nothing, and a code other than "1" shows the server's
                // errormsg; in both cases the views and databeans keep their previous contents.
                if (databean != null) {
                    if (databean.getCode() != null && databean.getCode().equals("1")) {
                        // Assigned before the null check, so a successful response with no user
                        // clears the cached record, and later taps open empty editors.
                        databeans = response.body().getUser();
                        if (databeans!=null){
                        updataView(databeans);
                        }
                    } else {
                        toastShow(response.body().getErrormsg());
                    }
                }
            }

            @Override
            public void onFailure(Call<getUserInfoBean> call, Throwable t) {
                toastShow(R.string.url_error);
            }
        });
    }

    /**
     * Copies each non-null field into its row. A null field leaves the row's earlier text, so
     * apart from the sex row a refresh only overwrites and never blanks.
     */
    private void updataView(getUserInfoBean.UserBean databean) {
        if (databean.getUsername()!=null){
            tv_name.setText(databean.getUsername());
        }
        // Any gender other than "1", including null, shows 女 and sets isFemale to true.
        if (databean.getGender()!=null&&databean.getGender().equals("1")){
            tv_sex.setText("男");
            isFemale=false;
        }else {
            tv_sex.setText("女");
            isFemale=true;
        }
        if (databean.getBirth()!=null){
            tv_birthday.setText(databean.getBirth());
        }
        if (databean.getPhone()!=null){
            tv_phone.setText(databean.getPhone());
        }
        // The school and art rows need both the nested object and its name; if either is null the
        // row is skipped.
        if (databean.getCollege()!=null&&databean.getCollege().getCname()!=null){
            tv_school.setText(databean.getCollege().getCname());
        }
        if (databean.getArtists()!=null&&databean.getArtists().getAname()!=null){
            tv_art.setText(databean.getArtists().getAname());
        }
        if (databean.getUsername()!=null){
            tv_name.setText(databean.getUsername());
        }
        // The area text needs all three parts and joins them with tabs in province, city, area
        // order; for example, "A", "B", "C" gives "A\tB\tC".
        if (databean.getProvince()!=null&&databean.getArea()!=null&&databean.getCity()!=null){
            tv_area.setText(databean.getProvince()+"\t"+databean.getCity()+"\t"+databean.getArea());
        }
        if (databean.getAreaname()!=null){
            tv_address.setText(databean.getAreaname());
        }
    }

    /**
     * The area editor gets type 地区 and, only when all three parts are known, the current province,
     * city and area under the keys "Province", "city" and "area".
     */
    @OnClick(R.id.rl_area)
    void toEdiArea(){
        Intent intent = new Intent(MoreMessageActivity.this,EdiAreaActivity.class);
        intent.putExtra("type","地区");
        if (databeans!=null&&databeans.getProvince()!=null&&databeans.getArea()!=null&&databeans.getCity()!=null){
            intent.putExtra("Province",databeans.getProvince())
                    .putExtra("city",databeans.getCity())
                    .putExtra("area",databeans.getArea());
        }
        startActivity(intent);
    }
    /**
     * The birthday editor gets type 生日 and, when known, the current birth string as "title".
     */
    @OnClick(R.id.rl_birthday)
    void toEdiBirthday(){
        Intent intent = new Intent(MoreMessageActivity.this,EdiBirthdayActivity.class);
        intent.putExtra("type","生日");
        if (databeans!=null&&databeans.getBirth()!=null){
            intent.putExtra("title",databeans.getBirth());
        }
        startActivity(intent);
    }

    /**
     * Reuses EdiTextActivity. The "type" value 姓名 matches that screen's switch, so its Save button
     * calls setUserName; the current username pre-fills the box.
     */
    @OnClick(R.id.rl_username)
    void toEdiName(){
        Intent intent = new Intent(MoreMessageActivity.this,EdiTextActivity.class);
        intent.putExtra("type","姓名");
        if (databeans!=null&&databeans.getUsername()!=null){
            intent.putExtra("title",databeans.getUsername());
        }
        startActivity(intent);
    }
    /**
     * Opens EdiTextActivity in 地址 mode, which saves through setAreaname; the current areaname
     * pre-fills the box.
     */
    @OnClick(R.id.rl_address)
    void toEdiText(){
        Intent intent = new Intent(MoreMessageActivity.this,EdiTextActivity.class);
        intent.putExtra("type","地址");
        if (databeans!=null&&databeans.getAreaname()!=null){
            intent.putExtra("title",databeans.getAreaname());
        }
        startActivity(intent);
    }
    @OnClick(R.id.rl_sex)
    void toEdiSex(){
        startActivity(new Intent(MoreMessageActivity.this,EdiSexActivity.class).putExtra("sex",isFemale));
    }

    /**
     * The "phone" extra is added only when a number is known; otherwise the editor starts without
     * one.
     */
    @OnClick(R.id.rl_phone)
    void toEdiPhone() {
        if (databeans!=null&&databeans.getPhone()!=null){
            startActivity(new Intent(MoreMessageActivity.this, EdiPhoneActivity.class).putExtra("phone",databeans.getPhone()));
        }else {
            startActivity(new Intent(MoreMessageActivity.this, EdiPhoneActivity.class));
        }

    }

    /**
     * onCreate does the first fetch; this one runs on each return from an editor, so saved changes
     * show without reopening the screen.
     */
    @Override
    protected void onRestart() {
        super.onRestart();
        initdata();
    }
}
