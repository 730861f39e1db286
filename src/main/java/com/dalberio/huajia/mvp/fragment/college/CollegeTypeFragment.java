/*
 * Shows a college's departments as a three-column grid and opens related screens. onCreateView
 * binds views and sets the title bar. initadapter then creates an empty list and its adapter.
 * initdata fetches the first page of departments for the college id saved in preferences and
 * appends them to that list. initListener opens a department's video list on tap, or the live
 * course list from the bar's right text. The list and adapter must exist before the request and
 * the listeners use them.
 */
package com.dalberio.huajia.mvp.fragment.college;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.dalberio.huajia.R;
import com.dalberio.huajia.adapter.college.CollegeTypeAdapter;
import com.dalberio.huajia.api.CollegeApi;
import com.dalberio.huajia.base.BaseFragment;
import com.dalberio.huajia.mvp.activity.college.ColVedioListActivity;
import com.dalberio.huajia.mvp.activity.college.LiveListActivity;
import com.dalberio.huajia.mvp.model.college.CollegeTypeBean;
import com.dalberio.huajia.utils.EncryptionHuajia;
import com.dalberio.huajia.utils.Md5;
import com.dalberio.huajia.utils.SPUtils;
import com.victor.loading.rotate.RotateLoading;

import java.util.ArrayList;
import java.util.List;
import java.util.TreeMap;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;

public class CollegeTypeFragment extends BaseFragment {
    @BindView(R.id.view_loading)
    RotateLoading mLoading;
    @BindView(R.id.rl_toolba)
    RelativeLayout Rl_toolbar;
    @BindView(R.id.recycler)
    RecyclerView mRecyclerView;

    /**
     * This one list is shared by the adapter, the network callback and the click listener, so a
     * clicked position indexes straight into it.
     */
    List<CollegeTypeBean.InfoBean> datalist;

    private CollegeTypeAdapter adapter;
    /**
     * The field map is reused. Each initdata call overwrites the same four keys, which the TreeMap
     * keeps in the order cid, pageCurrent, pageSize, source.
     */
    TreeMap<String,String> map= new TreeMap<>();
    private TextView tv_right;

    public static CollegeTypeFragment newInstance() {
        Bundle args = new Bundle();

        CollegeTypeFragment fragment = new CollegeTypeFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, final ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_college_type, container, false);
        ButterKnife.bind(this, view);
        // setBarAnd returns the bar's right-hand TextView, which initListener later turns into the
        // live-course button.
        tv_right = setBarAnd(Rl_toolbar,"学院院系","直播课程",0);
        // initadapter must run first: initdata's callback and initListener both use the adapter
        // and datalist it creates.
        initadapter();
        initdata();
        initListener();
        return view;
    }

    private void initListener() {
        adapter.setOnItemClickListener(new CollegeTypeAdapter.MyItemClickListener() {
            @Override
            public void onItemClick(View view, int postion) {
                Intent intent = new Intent(getContext(),ColVedioListActivity.class);
                // The clicked department's cdid travels as the "type" extra and its cdname as the
                // "title" extra.
                intent.putExtra("type",datalist.get(postion).getCdid());
                intent.putExtra("title",datalist.get(postion).getCdname());
                startActivity(intent);
            }
        });
        //直播
        tv_right.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(getContext(),LiveListActivity.class).putExtra("title","直播课程"));
            }
        });
    }

    private void initadapter() {
        datalist = new ArrayList<>();
        // Three columns, so ten departments fill four rows with one in the last.
        GridLayoutManager manager= new GridLayoutManager(getContext(),3);
        mRecyclerView.setLayoutManager(manager);
        adapter = new CollegeTypeAdapter(getContext(), datalist);
        mRecyclerView.setAdapter(adapter);

    }

    private void initdata() {
        //拿到retrofit对象
        Retrofit retrofit = EncryptionHuajia.getRetrofit();
        CollegeApi apiServer = retrofit.create(CollegeApi.class);
        String tok = (String) SPUtils.get(getContext(),"ticketid", "");
        String cid = (String) SPUtils.get(getContext(),"collegeid","");
        map.put("cid", cid);
        // Only page 1 with 10 items is requested; no later pages are loaded here.
        map.put("pageCurrent", "1");
        map.put("pageSize", "10");
        map.put("source", "android");
        //创建sign
        String sub = EncryptionHuajia.creatSign(map, tok).toString();
        String md5str = Md5.getMD5Str(sub).toUpperCase();

        // The cid, page values and "android" passed here match the signed map entries.
        Call<CollegeTypeBean> call2 = apiServer.dePartment(cid,"1","10","android", tok, md5str);
        call2.enqueue(new Callback<CollegeTypeBean>() {
            @Override
            public void onResponse(Call<CollegeTypeBean> call, Response<CollegeTypeBean> response) {

                CollegeTypeBean bean = response.body();
                if (bean != null) {
                    if (bean.getCode().equals("1")) {
                        // Results are appended, not replaced. Repeats cannot build up, because
                        // initdata runs once per onCreateView and initadapter creates a new list
                        // each time.
                        datalist.addAll(response.body().getInfo());
                        adapter.notifyDataSetChanged();
                    } else {
                        // On an error code or a network failure the grid stays empty and only a
                        // toast is shown.
                        toastShow(bean.getErrormsg());
                    }
                }
            }

            @Override
            public void onFailure(Call<CollegeTypeBean> call, Throwable t) {
                toastShow(R.string.url_error);
            }
        });
    }

}
