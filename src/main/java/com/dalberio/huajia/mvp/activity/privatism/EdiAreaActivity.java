/*
 * Lets the user pick a province, city and district from a three-level picker and saves the choice
 * to the server. onCreate posts MSG_LOAD_DATA to mHandler, which starts one worker thread that
 * reads province.json, parses it with parseData and fills three parallel lists in initJsonData,
 * then posts MSG_LOAD_SUCCESS back to set isLoaded. Tapping tv_text opens the picker only after
 * that flag is set. The picker writes the chosen names into strProvince, strCity and strDistrict,
 * and the toolbar save button sends those three fields in setArea as a signed request.
 */
package com.dalberio.huajia.mvp.activity.privatism;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.OnClick;

import com.bigkoo.pickerview.OptionsPickerView;
import com.google.gson.Gson;
import com.dalberio.huajia.R;
import com.dalberio.huajia.api.MyHomeApi;
import com.dalberio.huajia.base.BaseActivity;
import com.dalberio.huajia.mvp.model.GetTookenBean;
import com.dalberio.huajia.mvp.model.MyHome.JsonBean;
import com.dalberio.huajia.utils.EncryptionHuajia;
import com.dalberio.huajia.utils.GetJsonDataUtil;
import com.dalberio.huajia.utils.Md5;
import com.dalberio.huajia.utils.SPUtils;
import com.dalberio.huajia.utils.daily.StringUtil;

import java.util.ArrayList;
import java.util.TreeMap;

import org.json.JSONArray;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;

public class EdiAreaActivity extends BaseActivity {

    @BindView(R.id.rl_toolba)
    RelativeLayout rl_toolbar;
    @BindView(R.id.tv_text)
    TextView tv_text;
    String top;
    private TextView tv_right;
    String title;
    /**
     * Message codes for mHandler: LOAD_DATA starts the parsing thread, LOAD_SUCCESS sets isLoaded,
     * and LOAD_FAILED shows a parse-failure toast.
     */
    private static final int MSG_LOAD_DATA = 0x0001;
    private static final int MSG_LOAD_SUCCESS = 0x0002;
    private static final int MSG_LOAD_FAILED = 0x0003;
    /**
     * Set on the first MSG_LOAD_DATA and then kept, so a repeated message cannot start a second
     * parser.
     */
    private Thread thread;
    /**
     * Written only on the main thread by MSG_LOAD_SUCCESS and read by showDialog before the picker
     * may open.
     */
    private boolean isLoaded = false;
    /**
     * The three lists are parallel by index: options2Items.get(i) holds the city names of province
     * i, and options3Items.get(i).get(c) holds the district names of city c in that province.
     */
    private ArrayList<JsonBean> options1Items = new ArrayList<>();
    private ArrayList<ArrayList<String>> options2Items = new ArrayList<>();
    private ArrayList<ArrayList<ArrayList<String>>> options3Items = new ArrayList<>();
    /**
     * The current selection, taken first from intent extras and then from the picker, and read by
     * the save button.
     */
    String strProvince ="";
    String strCity = "";
    String strDistrict = "";
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Reuses the birthday layout, which supplies the rl_toolba toolbar and the tv_text view
        // bound above.
        setContentView(R.layout.activity_edi_birthday);
        // Only posts a message, so parsing starts after onCreate returns, once the main looper
        // handles it; initdata below does not wait for it.
        initProvincedata();
        initdata();
        initLsinter();
    }

    private void initLsinter() {
        tv_right.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Saves only when all three parts are non-empty; otherwise it shows a toast and
                // sends nothing.
                if(!StringUtil.isEmpty(strProvince)&&!StringUtil.isEmpty(strCity)&&!StringUtil.isEmpty(strDistrict)){
                    setArea(strProvince,strCity,strDistrict);
                }else {
                    toastShow("内容不能为空");
                }
            }
        });
    }

    public void setArea(String text, String city,String area) {
        Retrofit retrofit = EncryptionHuajia.getRetrofit();
        MyHomeApi apiServer = retrofit.create(MyHomeApi.class);
        // TreeMap keeps the keys in sorted order (area, city, province, source, uid), so the
        // signed string does not depend on the order of the put calls.
        TreeMap<String, String> map = new TreeMap<String, String>();
        String tok = (String) SPUtils.get(EdiAreaActivity.this, "ticketid", "");
        String uid = (String)SPUtils.get(EdiAreaActivity.this, "huajiauid", "");
        map.put("uid", uid);            //  用户id
        map.put("source", "android");   // 手机系统
        map.put("province", text);       // 省份
        map.put("city", city);          // 城市
        map.put("area", area);          // 区县

        // The signature is built from the sorted map and the stored ticket, MD5-hashed and
        // upper-cased, then sent with the plain field values and the ticket to editArea.
        String sub = EncryptionHuajia.creatSign(map, tok).toString();
        String md5str = Md5.getMD5Str(sub).toUpperCase();
        Call<GetTookenBean> call = apiServer.editArea(uid,text,city,area,"android", tok, md5str);

        call.enqueue(new Callback<GetTookenBean>() {
            @Override
            public void onResponse(Call<GetTookenBean> call, Response<GetTookenBean> response) {
                // Retrofit gives a null body for a non-2xx reply, and in that case nothing is
                // shown.
                GetTookenBean databean = response.body();
                if (databean!=null){
                    // Only code "1" counts as success; it closes the screen, and any other code
                    // shows the server's error message.
                    if (databean.getCode()!=null && databean.getCode().equals("1")){
                        Toast.makeText(EdiAreaActivity.this,"修改成功",Toast.LENGTH_SHORT).show();
                        finish();
                    }else {
                        toastShow(response.body().getErrormsg());
                    }
                }
            }

            @Override
            public void onFailure(Call<GetTookenBean> call, Throwable t) {
                // Reached on a network or conversion failure, where no response exists.
                toastShow(R.string.url_error);
            }
        });

    }

    private void initdata() {
        // The "type" extra becomes the toolbar title; without it the bar reads 地区, as
        // MoreMessageActivity opens this screen, so tv_right is always assigned.
        top = getIntent().getStringExtra("type");
        if (top!=null){
        tv_right=    setBarAnd(rl_toolbar,top,"保存",0);
        } else {
            tv_right = setBarAnd(rl_toolbar, "地区", "保存", 0);
        }
        Intent intent = getIntent();
        // Any missing extra leaves its field null; the text view is filled only when all three are
        // present.
        strProvince = intent.getStringExtra("Province");
        strCity = intent.getStringExtra("city");
        strDistrict = intent.getStringExtra("area");
        if (strProvince!=null&&strCity!=null&&strDistrict!=null){
            tv_text.setText(strProvince+"\t"+strCity+"\t"+strDistrict);
        }
    }

    @OnClick(R.id.tv_text)
    void showDialog() {
        if (isLoaded) {
            ShowPickerView();
        } else {
            Toast.makeText(this, "数据暂未解析成功，请等待", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Converts each element of the JSON array into a JsonBean with Gson. On any exception it posts
     * LOAD_FAILED and returns the entries parsed so far, which may be an empty list.
     */
    public ArrayList<JsonBean> parseData(String result) {//Gson 解析
        ArrayList<JsonBean> detail = new ArrayList<>();
        try {
            JSONArray data = new JSONArray(result);
            Gson gson = new Gson();
            for (int i = 0; i < data.length(); i++) {
                JsonBean entity = gson.fromJson(data.optJSONObject(i).toString(), JsonBean.class);
                detail.add(entity);
            }
        } catch (Exception e) {
            e.printStackTrace();
            mHandler.sendEmptyMessage(MSG_LOAD_FAILED);
        }
        return detail;
    }
    private void initJsonData() {//解析数据
        String JsonData = new GetJsonDataUtil().getJson(this, "province.json");//读取province.json数据
        ArrayList<JsonBean> jsonBean = parseData(JsonData);//用Gson 转成实体
        /**
         * 添加省份数据
         *
         * 注意：如果是添加的JavaBean实体，则实体类需要实现 IPickerViewData 接口，
         * PickerView会通过getPickerViewText方法获取字符串显示出来。
         */
        options1Items = jsonBean;
        // Province i yields one city-name list and one list of district lists, added at index i so
        // the picker's three columns stay aligned.
        for (int i = 0; i < jsonBean.size(); i++) {//遍历省份
            ArrayList<String> CityList = new ArrayList<>();//该省的城市列表（第二级）
            ArrayList<ArrayList<String>> Province_AreaList = new ArrayList<>();//该省的所有地区列表（第三级）
            for (int c = 0; c < jsonBean.get(i).getCityList().size(); c++) {//遍历该省份的所有城市
                String CityName = jsonBean.get(i).getCityList().get(c).getName();
                CityList.add(CityName);//添加城市
                ArrayList<String> City_AreaList = new ArrayList<>();//该城市的所有地区列表
                // A city with no districts gets a single "" entry, so the third column has one row
                // and options3Items.get(i).get(c).get(0) still resolves.
                if (jsonBean.get(i).getCityList().get(c).getArea() == null||jsonBean.get(i).getCityList().get(c).getArea().size()==0) {
                    City_AreaList.add("");
                }else {
                    for (int d = 0; d < jsonBean.get(i).getCityList().get(c).getArea().size(); d++) {//该城市对应地区所有数据
                        String AreaName = jsonBean.get(i).getCityList().get(c).getArea().get(d);
                        City_AreaList.add(AreaName);//添加该城市所有地区数据
                    }
                }
                Province_AreaList.add(City_AreaList);//添加该省所有地区数据
            }
            /**
             * 添加城市数据
             */
            options2Items.add(CityList);
            /**
             * 添加地区数据
             */
            options3Items.add(Province_AreaList);
        }
        // Posted once the loops finish. parseData always returns a list, so this also follows a
        // parse failure, using whatever entries were read.
        mHandler.sendEmptyMessage(MSG_LOAD_SUCCESS);
    }

    private void initProvincedata() {
        mHandler.sendEmptyMessage(MSG_LOAD_DATA);
    }
    /**
     * Built with the no-argument constructor while the activity is being constructed, so messages
     * run on that thread's looper. The worker thread's results therefore reach isLoaded and the
     * toasts on the UI thread.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case MSG_LOAD_DATA:
                    if (thread == null) {//如果已创建就不再重新创建子线程了
                        thread = new Thread(new Runnable() {
                            @Override
                            public void run() {
                                // 写子线程中的操作,解析省市区数据
                                initJsonData();
                            }
                        });
                        thread.start();
                    }
                    break;
                case MSG_LOAD_SUCCESS:
                    isLoaded = true;
                    break;
                case MSG_LOAD_FAILED:
                    Toast.makeText(EdiAreaActivity.this, "解析数据失败", Toast.LENGTH_SHORT).show();
                    break;
            }
        }
    };

    //条件选择器初始化
    private void ShowPickerView() {// 弹出选择器
        OptionsPickerView pvOptions = new OptionsPickerView.Builder(this
                ,new OptionsPickerView.OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int options2, int options3, View v) {
                //返回的分别是三个级别的选中位置
                String tx = options1Items.get(options1).getPickerViewText()
                        + "\t" + options2Items.get(options1).get(options2)
                        + "\t" + options3Items.get(options1).get(options2).get(options3);
                // Kept separately from the display text because the save button sends these three
                // values.
                strProvince =options1Items.get(options1).getPickerViewText();
                strCity = options2Items.get(options1).get(options2);
                strDistrict =options3Items.get(options1).get(options2).get(options3);
                tv_text.setText(tx);
            }
        })
                .setTitleText("城市选择")
                .setDividerColor(Color.BLACK)
                .setTextColorCenter(Color.BLACK)
                .setContentTextSize(20)
                .setOutSideCancelable(false)
                .build();
        // Passes the nested lists whose index layout was built in initJsonData.
        pvOptions.setPicker(options1Items, options2Items, options3Items);//三级选择器
        pvOptions.show();
    }

}
