/*
 * Hosts the three-page art troupe screen: a ViewPager of fragments paired with a fixed-mode
 * TabLayout whose tabs use a custom icon-and-label view. onCreate must call initdata before
 * initadapter, because the adapter and the tab loop read the title and fragment lists that
 * initdata builds. The stored "artaid" preference is handed to the first page, and the back button
 * simply finishes the activity.
 */
package com.dalberio.huajia.mvp.activity.artensemble;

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
import com.dalberio.huajia.adapter.artensemble.TabPagerAdapter;
import com.dalberio.huajia.base.BaseActivity;
import com.dalberio.huajia.mvp.fragment.artensemble.ArtInforFragment;
import com.dalberio.huajia.mvp.fragment.artensemble.PlayFragment;
import com.dalberio.huajia.mvp.fragment.college.DynamicFragment;
import com.dalberio.huajia.utils.SPUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 艺社团页面
 */
public class ArtAllActivity extends BaseActivity {
    @BindView(R.id.tablayout)
    TabLayout mTabLayout;
    @BindView(R.id.viewpager)
    ViewPager mViewPager;
    private TabPagerAdapter mAdapter;
    private List<Fragment> mFragments;
    private List<String> mTitles;
    private ImageView imageView;
    private TextView textView;

    /**
     * Tab icons by position; the tab loop indexes this array with the same i as mTitles, so both
     * must have the same length (three here).
     */
    private int[] mImgs = {
            R.drawable.tab_art_dynamic,
            R.drawable.tab_art_infor,
            R.drawable.tab_art_activity};

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
        setContentView(R.layout.activity_art_all);
        ButterKnife.bind(this);
        initdata();
        initadapter();
    }

    private void initadapter() {
        mAdapter = new TabPagerAdapter(getSupportFragmentManager(), mFragments, mTitles);
        mViewPager.setAdapter(mAdapter);
        //viewPager最大缓存页数
        mViewPager.setOffscreenPageLimit(3);
        // setupWithViewPager creates one tab per adapter page using the adapter titles, so custom
        // views can only be attached after this call.
        mTabLayout.setupWithViewPager(mViewPager);
        mTabLayout.setTabMode(TabLayout.MODE_FIXED);
        mTabLayout.setSelectedTabIndicatorHeight(0);
        for (int i = 0; i < mTitles.size(); i++) {
            TabLayout.Tab itemTab = mTabLayout.getTabAt(i);
            // getTabAt returns null for an index past the tab count; the check skips such
            // positions instead of failing.
            if (itemTab != null) {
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

    private void initdata() {
        // Falls back to an empty string when no troupe id is stored, and that value goes to the
        // dynamic page as it is.
        String aid = (String) SPUtils.get(this, "artaid", "");
        mTitles = new ArrayList<>();
        mTitles.add("艺术团动态");
        mTitles.add("信息大厅");
        mTitles.add("社团活动");
        mFragments = new ArrayList<>();
        mFragments.add(DynamicFragment.newInstance(aid, "100"));
        mFragments.add(ArtInforFragment.newInstance());
        mFragments.add(PlayFragment.newInstance("art"));
    }

    @Override
    public void onBackPressed() {
        finish();
    }
}
