/*
 * Hosts two WishWallFragment instances in R.id.fragment_content, one created with "1" and one with
 * "2", and switches between them from the bottom RadioGroup. On a fresh start onCreate places the
 * "1" fragment under fragment1Tag. After that, the checked-change listener hides whichever tagged
 * fragments exist and shows or adds the selected one, so each is created at most once per
 * FragmentManager and keeps its state while hidden. The back and add images close the screen or
 * open AddWishActivity.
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
import com.dalberio.huajia.mvp.fragment.wishwall.WishWallFragment;

public class MyWishActivity extends BaseActivity {
    @BindView(R.id.rb_wish_wall)RadioButton rb_wish_wall;
    @BindView(R.id.rb_wish_hot) RadioButton rb_wish_hot;
    @BindView(R.id.rg_buttom) RadioGroup rg_buttom;
    /**
     * The listener finds existing fragments by these tags, including ones the FragmentManager
     * restored after recreation, so the add and the lookup must use the same constant.
     */
    public static final String fragment1Tag="fragment1";
    public static final String fragment2Tag="fragment2";

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_wish);

        initLisinter();
        // This runs only on a fresh start, because after recreation the manager restores the
        // tagged fragment itself and replacing again would put a new instance in its place.
        if (savedInstanceState == null) {
            FragmentManager fragmentManager = getSupportFragmentManager();
            Fragment fragment=WishWallFragment.newInstance("1");
            fragmentManager.beginTransaction().replace(R.id.fragment_content, fragment, fragment1Tag).commit();
        }
    }

    private void initLisinter() {
        rg_buttom.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {

                FragmentManager fm = getSupportFragmentManager();
                FragmentTransaction ft = fm.beginTransaction();
                Fragment fragment1 = fm.findFragmentByTag(fragment1Tag);
                Fragment fragment2 = fm.findFragmentByTag(fragment2Tag);
                // Both are hidden first so only the selected fragment ends up visible; a fragment
                // that was never created is null and is skipped.
                if (fragment1!=null){
                    ft.hide(fragment1);
                }
                if (fragment2!=null){
                    ft.hide(fragment2);
                }

                switch (checkedId) {
                    case R.id.rb_wish_wall:
                        // For example, the first tap on the hot tab finds fragment2 null, so it is
                        // created with "2" and added; later taps only show it.
                        if (fragment1 == null) {
                            fragment1=WishWallFragment.newInstance("1");
                            ft.add(R.id.fragment_content, fragment1, fragment1Tag);
                        }else {
                            ft.show(fragment1); // 显示，否则创建并添加到FragmentMannager中
                        }
                        break;
                    case R.id.rb_wish_hot:
                        if (fragment2 == null) {
                            fragment2=WishWallFragment.newInstance("2");
                            ft.add(R.id.fragment_content,fragment2,fragment2Tag);
                        }else {
                            ft.show(fragment2);
                        }
                        break;
                }
                ft.commit();// 真正执行显示或添加Fragment
            }
        });
    }

    @OnClick(R.id.ima_back) void back(){
        finish();
    }


    @OnClick(R.id.ima_add) void toAddWish(){
        startActivity(new Intent(this,AddWishActivity.class));
    }
}
