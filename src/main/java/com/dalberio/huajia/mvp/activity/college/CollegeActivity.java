/*
 * Hosts five college pages in a ViewPager with fixed tabs, each tab drawn from a custom layout
 * that holds a title and an icon. Titles and fragments are built in initdata in matching order.
 * initadapter must run after initdata because the pager adapter and the tab loop read both lists.
 */
package com.dalberio.huajia.mvp.activity.college;

import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.dalberio.huajia.R;
import com.dalberio.huajia.adapter.artensemble.AgeTvPageAdapter;
import com.dalberio.huajia.base.BaseActivity;
import com.dalberio.huajia.mvp.fragment.artensemble.PlayFragment;
import com.dalberio.huajia.mvp.fragment.college.CollegeTypeFragment;
import com.dalberio.huajia.mvp.fragment.college.DynamicFragment;
import com.dalberio.huajia.mvp.fragment.college.SchoolInforFragment;
import com.dalberio.huajia.utils.SPUtils;

import java.util.ArrayList;
import java.util.List;

public class CollegeActivity extends BaseActivity {

    @BindView(R.id.tablayout)
    TabLayout mTabLayout;
    @BindView(R.id.viewpager)
    ViewPager mViewPager;

    private TextView textView;
    private ImageView imageView;
    private AgeTvPageAdapter mAdapter;
    private List<Fragment> mFragments;
    private List<String> mTitles;
    /**
     * Icons by tab index, in the same order as mTitles. The tab loop indexes this array with the
     * title index, so it needs at least as many entries as there are titles.
     */
    private int[] mImgs = new int[]{
            R.drawable.tab_college_news,
            R.drawable.tab_college_school,
            R.drawable.tab_college_mete,
            R.drawable.tab_art_infor,
            R.drawable.tab_art_activity
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_college);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
        initdata();
        initadapter();
        ButterKnife.bind(this);
    }

    private void initdata() {
        // The stored college id is passed to both DynamicFragment pages, which differ only by
        // their second argument.
        String cid = (String) SPUtils.get(this, "collegeid", "");
        mTitles = new ArrayList<>();
        mTitles.add("学院动态");
        mTitles.add("学院院系");
        mTitles.add("校友动态");
        mTitles.add("信息大厅");
        mTitles.add("校友活动");
        mFragments = new ArrayList<>();
        mFragments.add(DynamicFragment.newInstance(cid,"200"));
        mFragments.add(CollegeTypeFragment.newInstance());
        mFragments.add(DynamicFragment.newInstance(cid,"201"));
        mFragments.add(SchoolInforFragment.newInstance());
        mFragments.add(PlayFragment.newInstance("college"));

    }

    private void initadapter() {
        mAdapter = new AgeTvPageAdapter(getSupportFragmentManager(), mFragments, mTitles);
        mViewPager.setAdapter(mAdapter);
        // A limit of four pages beside the current one keeps all five fragments alive while
        // paging.
        mViewPager.setOffscreenPageLimit(4);
        mTabLayout.setupWithViewPager(mViewPager);
        mTabLayout.setTabMode(TabLayout.MODE_FIXED);
        // The built-in indicator is hidden with zero height, and the custom views carry the tab's
        // look instead.
        mTabLayout.setSelectedTabIndicatorHeight(0);
        for (int i = 0; i < mTitles.size(); i++) {
            TabLayout.Tab itemTab = mTabLayout.getTabAt(i);
            if (itemTab != null) {
                // Each tab gets its own inflated copy of the layout, so its name and icon views
                // are looked up fresh each time. Afterwards, textView and imageView hold only the
                // last tab's views.
                itemTab.setCustomView(R.layout.tab_art_all);
                textView = itemTab.getCustomView().findViewById(R.id.tv_name);
                textView.setText(mTitles.get(i));
                imageView = itemTab.getCustomView().findViewById(R.id.iv_img);
                imageView.setImageResource(mImgs[i]);
            }
        }
        mTabLayout.getTabAt(1).getCustomView().setSelected(true);
        mViewPager.setCurrentItem(0);
    }

    @Override
    public void onBackPressed() {
        // Back simply closes this activity.
        finish();
    }
}
