/*
 * Shows a tabbed pager of message categories fetched from the server. onCreate binds the views and
 * builds the pager adapter over two lists that start empty, then enqueues a signed request. When
 * the server answers with code "1", each returned entry adds a tab title and a
 * MessageDetailFragment built from its lxid to those same lists, and the adapter is refreshed.
 * initTablayout must run before addView and before the response arrives, because both call
 * notifyDataSetChanged on mAdapter. The back image just finishes the activity.
 */
package com.dalberio.huajia.mvp.activity.MyHome;

import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.dalberio.huajia.R;
import com.dalberio.huajia.adapter.artensemble.AgeTvPageAdapter;
import com.dalberio.huajia.api.MyHomeApi;
import com.dalberio.huajia.base.BaseActivity;
import com.dalberio.huajia.mvp.fragment.myhome.MessageDetailFragment;
import com.dalberio.huajia.mvp.model.MyHome.MessageTypeBean;
import com.dalberio.huajia.utils.EncryptionHuajia;
import com.dalberio.huajia.utils.Md5;
import com.dalberio.huajia.utils.SPUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.TreeMap;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

public class AgeMessageActivity extends BaseActivity {

    @BindView(R.id.tabs)
    TabLayout mTabLayout;
    @BindView(R.id.vp_view)
    ViewPager mViewPager;
    private AgeTvPageAdapter mAdapter;
    @BindView(R.id.ima_back)
    ImageView ima_back;
    /**
     * Titles and pages are appended in pairs, so index i of mTitleList labels the fragment at
     * index i of mViewList. The response only appends to these lists and calls
     * notifyDataSetChanged, so they are expected to be the lists the adapter shows.
     */
    private List<String> mTitleList = new ArrayList<>();
    private List<Fragment> mViewList = new ArrayList<>();
    /**
     * Holds the signing parameters, here only "source" = "android". As a TreeMap it keeps its keys
     * sorted for the signature.
     */
    TreeMap<String,String> map = new TreeMap<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_age_message);
        ButterKnife.bind(this);
        initTablayout();
        addView();
        initTitleData();
        initListener();

    }

    private void initListener() {
        ima_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    private void initTablayout() {
        mAdapter = new AgeTvPageAdapter( getSupportFragmentManager(), mViewList,mTitleList);
        mViewPager.setAdapter(mAdapter);
        mTabLayout.setupWithViewPager(mViewPager);
        // Keeps up to three pages on each side of the current one alive, so moving between nearby
        // categories does not recreate their fragments.
        mViewPager.setOffscreenPageLimit( 3 ); //预加载
    }

    private void addView() {
        mAdapter.notifyDataSetChanged();
    }


    private void initTitleData() {

        //创建Retrofit2
        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(EncryptionHuajia.getBaseUrl())
                .addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                .build();
        // The stored ticket id defaults to an empty string if none was saved. It is sent as a
        // request parameter and also passed to creatSign with the sorted map. The resulting string
        // is MD5-hashed, upper-cased and passed as the call's last argument.
        String tok = (String) SPUtils.get(AgeMessageActivity.this, "ticketid", "");
        map.put("source", "android");
        String sub = EncryptionHuajia.creatSign(map, tok).toString();
        String md5str = Md5.getMD5Str(sub).toUpperCase();
        final MyHomeApi myHomeApi = retrofit.create(MyHomeApi.class);
        Call<MessageTypeBean> call = myHomeApi.MessageType("android", tok, md5str);
        //发送异步请求
        call.enqueue(new Callback<MessageTypeBean>() {
            @Override
            public void onResponse(Call<MessageTypeBean> call, Response<MessageTypeBean> response) {
                //获取解析后的数据
                MessageTypeBean data = response.body();
                if (data != null) {
                    if (data.getCode().equals("1")){
                        for (int i = 0; i < data.getInfo().size(); i++) {
                            mTitleList.add(data.getInfo().get(i).getName());
                            mViewList.add(MessageDetailFragment.newInstance(data.getInfo().get(i).getLxid()));
                        }

                    }else {
                        toastShow(data.getErrormsg());
                    }
                }
                // Runs for every delivered response, including a null body or an error code; in
                // those cases no tabs were added before the refresh.
                mAdapter.notifyDataSetChanged();
            }

            @Override
            public void onFailure(Call<MessageTypeBean> call, Throwable t) {
            }
        });
    }
}
