/*
 * Searches users by a typed condition and lists the results; tapping one opens MyMaterialActivity
 * for that user's uid with "type" set to "1". onCreate binds the views with ButterKnife, then
 * initadapter creates dataList and hands that same list object to SearchFrendAdapter. The click
 * handlers and initdata's callback change the shown rows by mutating that list and calling
 * notifyDataSetChanged. Each search asks only for page 1 with 10 results.
 */
package com.dalberio.huajia.mvp.activity.MyHome;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.dalberio.huajia.R;
import com.dalberio.huajia.adapter.myhome.SearchFrendAdapter;
import com.dalberio.huajia.api.MyHomeApi;
import com.dalberio.huajia.base.BaseActivity;
import com.dalberio.huajia.mvp.model.MyHome.SearchUserBean;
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
 * 朋友搜索页面
 */

public class SearchFriendActivity extends BaseActivity {

    @BindView(R.id.recycler)
    RecyclerView mRecycleView;
    @BindView(R.id.view_loading)
    RotateLoading viewLoading;
    @BindView(R.id.search_button)
    TextView tv_search;
    @BindView(R.id.search_name)
    EditText edi_name;
    @BindView(R.id.search_return)
    ImageView search_return;
    /**
     * Shared with the adapter, so it must stay the instance passed in initadapter. Assigning a new
     * list would leave the adapter showing the old one.
     */
    List<SearchUserBean.UserBean> dataList;
    private SearchFrendAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search_friend);
        // Binding must happen before initadapter and initLinsiner, because both use the bound
        // views.
        ButterKnife.bind(this);
        initadapter();
        initLinsiner();
    }

    private void initLinsiner() {
        //recycleview item 点击回调
        adapter.setOnItemClickListener(new SearchFrendAdapter.MyItemClickListener() {
            @Override
            public void onItemClick(View view, int postion) {
                Intent intent = new Intent(SearchFriendActivity.this, MyMaterialActivity.class);
                intent.putExtra("huajiauid", dataList.get(postion).getUid());
                intent.putExtra("type", "1");
                startActivity(intent);
            }
        });
        //搜索按钮
        tv_search.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String name = edi_name.getText().toString();
                // When StringUtil.isEmpty reports the text empty, a toast rejects it. Otherwise
                // old results are cleared first, because initdata appends to the list rather than
                // replacing it.
                if (!StringUtil.isEmpty(name)) {
                    if (dataList.size() > 0) {
                        dataList.clear();
                        adapter.notifyDataSetChanged();
                    }
                    initdata(name);
                } else {
                    toastShow("不能为空");
                }
            }
        });

        //返回键
        search_return.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SearchFriendActivity.this.finish();
            }
        });
    }

    private void initadapter() {
        dataList = new ArrayList<>();
        LinearLayoutManager manager = new LinearLayoutManager(this);
        mRecycleView.setLayoutManager(manager);
        adapter = new SearchFrendAdapter(this, dataList);
        mRecycleView.setAdapter(adapter);
    }

    //初始化数据
    private void initdata(String condition) {
        // The request is signed like the other screens: the four parameters go into a key-sorted
        // TreeMap, EncryptionHuajia.creatSign combines them with the stored "ticketid", and the
        // upper-case MD5 is sent with the same values (condition, page 1, size 10).
        Retrofit retrofit = EncryptionHuajia.getRetrofit();
        MyHomeApi apiServer = retrofit.create(MyHomeApi.class);
        String tok = (String) SPUtils.get(SearchFriendActivity.this, "ticketid", "");
        TreeMap<String, String> map = new TreeMap<>();
        map.put("condition", condition);
        map.put("source", "android");
        map.put("pageCurrent", "1");
        map.put("pageSize", "10");
        String sub = EncryptionHuajia.creatSign(map, tok).toString();
        String md5str = Md5.getMD5Str(sub).toUpperCase();
        Call<SearchUserBean> call = apiServer.searchUser(condition, 1, 10, "android", tok, md5str);
        call.enqueue(new Callback<SearchUserBean>() {
            @Override
            public void onResponse(Call<SearchUserBean> call, Response<SearchUserBean> response) {
                // Results are appended to the list the search button cleared. A code other than
                // "1" shows the server message, and the refresh runs in both cases. A null body
                // changes nothing.
                SearchUserBean bean = response.body();
                if (bean != null) {
                    if (bean.getCode().equals("1")) {
                        dataList.addAll(bean.getUser());
                    } else {
                        toastShow(bean.getErrormsg());
                    }
                    adapter.notifyDataSetChanged();
                }
            }

            @Override
            public void onFailure(Call<SearchUserBean> call, Throwable t) {
                // A network failure leaves the cleared list empty and shows the generic URL error
                // text.
                toastShow(R.string.url_error);
            }
        });
    }
}
