/*
 * Shows a two-column grid of videos for the department whose id arrives as the "type" extra,
 * titled with the "title" extra. initdata requests the first page of up to ten entries through a
 * signed Retrofit call, appends them to DataList and refreshes the adapter. Tapping an entry opens
 * its access URL in AdvertWebActivity.
 */
package com.dalberio.huajia.mvp.activity.college;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.dalberio.huajia.R;
import com.dalberio.huajia.adapter.college.ColVedioListAdapter;
import com.dalberio.huajia.api.CollegeApi;
import com.dalberio.huajia.base.BaseActivity;
import com.dalberio.huajia.mvp.model.college.CourseTypeBean;
import com.dalberio.huajia.utils.AdvertWebActivity;
import com.dalberio.huajia.utils.EncryptionHuajia;
import com.dalberio.huajia.utils.Md5;
import com.dalberio.huajia.utils.SPUtils;
import com.dalberio.huajia.utils.daily.StringUtil;
import com.victor.loading.rotate.RotateLoading;

import java.util.ArrayList;
import java.util.List;
import java.util.TreeMap;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;

/**
 * name: 专业视频
 */

public class ColVedioListActivity extends BaseActivity {
    @BindView(R.id.recycler)
    RecyclerView mRecyclerView;
    @BindView(R.id.rl_toolba)
    RelativeLayout Rl_toolbar;
    @BindView(R.id.view_loading)
    RotateLoading mLoading;
    private ColVedioListAdapter adapter;
    private List<CourseTypeBean.InfoBean> DataList;
    TreeMap<String, String> map = new TreeMap<>();

    private String cdid;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_col_vedio_list);
        ButterKnife.bind(this);
        String cname = getIntent().getStringExtra("title");
        setBarAnd(Rl_toolbar, cname, "", 0);
        // initadapter must run before initdata and initListener, since the response callback and
        // the click listener both use adapter and DataList.
        initadapter();
        initdata();
        initListener();
    }

    private void initListener() {
        adapter.setOnItemClickListener(new ColVedioListAdapter.MyItemClickListener() {
            @Override
            public void onItemClick(View view, int postion) {
                // An empty URL only shows a toast; otherwise the URL goes out under the
                // "advert_url" extra.
                if(StringUtil.isEmpty(DataList.get(postion).getAccess_url())){
                    toastShow(R.string.url_null);
                }else {
                    Intent i = new Intent(ColVedioListActivity.this, AdvertWebActivity.class);
                    i.putExtra("advert_url",DataList.get(postion).getAccess_url());
                    startActivity(i);
                }
            }
        });
    }

    private void initadapter() {
        DataList = new ArrayList<>();
        GridLayoutManager manager = new GridLayoutManager(this, 2);
        mRecyclerView.setLayoutManager(manager);
        adapter = new ColVedioListAdapter(this, DataList);
        mRecyclerView.setAdapter(adapter);
    }

    private void initdata() {
        mLoading.start();
        cdid = getIntent().getStringExtra("type");
        Retrofit retrofit = EncryptionHuajia.getRetrofit();
        CollegeApi apiServer = retrofit.create(CollegeApi.class);
        String tok = (String) SPUtils.get(this, "ticketid", "");
        // The TreeMap keeps its keys sorted, so the string passed to creatSign is built in key
        // order. These entries repeat the values sent in courseType below, and the token stays out
        // of the map and is passed separately.
        map.put("cdid", cdid);
        map.put("pageCurrent", "1");
        map.put("pageSize", "10");
        map.put("source", "android");
        String sub = EncryptionHuajia.creatSign(map,tok).toString();
        // The sign is the uppercase MD5 of that string and is sent with the request.
        String md5str = Md5.getMD5Str(sub).toUpperCase();
        Call<CourseTypeBean> call2 = apiServer.courseType(cdid,1,10,"android",tok,md5str);
        call2.enqueue(new Callback<CourseTypeBean>() {
            @Override
            public void onResponse(Call<CourseTypeBean> call, Response<CourseTypeBean> response) {
                // A null body skips the list update but still stops the spinner. Code "1" marks
                // success, and anything else shows the server's error message.
                if(response.body() != null){
                    if(response.body().getCode().equals("1")){
                        DataList.addAll(response.body().getInfo());
                        adapter.notifyDataSetChanged();
                    }else {
                        toastShow(response.body().getErrormsg());
                    }
                }
               mLoading.stop();
            }

            @Override
            public void onFailure(Call<CourseTypeBean> call, Throwable t) {
                // On a network failure the list stays as it was, and only a toast is shown.
                toastShow(R.string.url_error);
                mLoading.stop();
            }
        });

    }
}
