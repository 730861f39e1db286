/*
 * Hosts two tabs in R.id.fragment_content, the wish wall and hot wishes, switched by the radio
 * group. On first creation the wall fragment is placed under fragment1Tag; after recreation the
 * FragmentManager restores fragments itself, so that step is skipped. Each tab change hides any
 * tagged fragment and then shows the selected one or adds it on first use. As a result each tab's
 * fragment is created once and kept while hidden. onRestoreInstanceState hides restored fragments
 * whose tab is not checked.
 */
package com.dalberio.huajia.mvp.activity.wishwall;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import butterknife.BindView;
import butterknife.OnClick;

import com.dalberio.huajia.R;
import com.dalberio.huajia.base.BaseActivity;
import com.dalberio.huajia.mvp.fragment.wishwall.WishHotFragment;
import com.dalberio.huajia.mvp.fragment.wishwall.WishWallFragment;

public class AspirationActivity extends BaseActivity {
    @BindView(R.id.rb_wish_wall)
    RadioButton rb_wish_wall;
    @BindView(R.id.rb_wish_hot)
    RadioButton rb_wish_hot;
    @BindView(R.id.rg_buttom)
    RadioGroup rg_buttom;

    /**
     * These tags are the only way the listener finds existing fragments, so onCreate and the
     * listener must use the same strings.
     */
    public static final String fragment1Tag = "fragment1";
    public static final String fragment2Tag = "fragment2";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_aspiration);
        initLisinter();
        // On recreation the fragment is already restored; replacing it again would create a second
        // instance.
        if (savedInstanceState == null) {
            FragmentManager fragmentManager = getSupportFragmentManager();
            // 添加时加上tag，便于之后按tag查找
            Fragment fragment = WishWallFragment.newInstance("3");
            // The tag is set here so the checked-change listener can find this fragment later with
            // findFragmentByTag.
            fragmentManager.beginTransaction().replace(R.id.fragment_content, fragment, fragment1Tag)
                    .commit();
        }
    }

    private void initLisinter() {
        rg_buttom.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                //开启事务
                FragmentManager fm = getSupportFragmentManager();
                FragmentTransaction ft = fm.beginTransaction();
                //隐藏所有Fragment
                Fragment fragment1 = fm.findFragmentByTag(fragment1Tag);
                Fragment fragment2 = fm.findFragmentByTag(fragment2Tag);
                // fragment2 stays null until the hot tab is first selected, hence the null checks
                // before hiding.
                if (fragment1 != null) {
                    ft.hide(fragment1);
                }
                if (fragment2 != null) {
                    ft.hide(fragment2);
                }
                //显示需要显示Fragment
                switch (checkedId) {
                    case R.id.rb_wish_wall:
                        // A missing fragment is created and added, an existing one is only shown,
                        // so its state survives switching.
                        if (fragment1 == null) {
                            fragment1 = WishWallFragment.newInstance("3");
                            ft.add(R.id.fragment_content, fragment1, fragment1Tag);
                        } else {
                            ft.show(fragment1);
                        }
                        break;
                    case R.id.rb_wish_hot:
                        if (fragment2 == null) {
                            fragment2 = WishHotFragment.newInstance();
                            ft.add(R.id.fragment_content, fragment2, fragment2Tag);
                        } else {
                            ft.show(fragment2);
                        }
                        break;
                }
                // Hiding and showing happen in a single commit per tab change.
                ft.commit();
            }
        });
    }


    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        // 恢复显示的fragment
        for (int i = 0; i < rg_buttom.getChildCount(); i++) {
            // The cast expects every child of the group to be a RadioButton; any other child
            // throws ClassCastException.
            RadioButton mTab = (RadioButton) rg_buttom.getChildAt(i);
            FragmentManager fm = getSupportFragmentManager();
            // The lookup uses each button's view tag; when no fragment carries that tag, nothing
            // is hidden for that button.
            Fragment fragment = fm.findFragmentByTag((String) mTab.getTag());
            // A separate transaction is opened and committed for every child, even when it hides
            // nothing.
            FragmentTransaction ft = fm.beginTransaction();
            //不可见
            if (fragment != null && !mTab.isChecked()) {
                ft.hide(fragment);
            }
            ft.commit();
        }
    }

    //返回
    @OnClick(R.id.ima_back)
    void back() {
        this.finish();
    }

    //跳转到我的心愿
    @OnClick(R.id.ima_mywish)
    void toMyWish() {
        // Opens MyWishActivity with no extras.
        Intent intent = new Intent(this, MyWishActivity.class);

        startActivity(intent);
    }
}
