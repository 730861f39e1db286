/*
 * Hosts two fragment pages in R.id.fragment_content, a list page and a check page, and switches
 * between them from the bottom RadioGroup. Pages are found by fragment1Tag and fragment2Tag. Each
 * is added the first time its button is chosen and afterwards only hidden and shown, so it keeps
 * its state while the other page is visible. onCreate binds the views, sets the bar's visibility
 * and the listener, then adds the list page on a fresh start. onRestoreInstanceState later hides
 * restored pages whose button is not checked.
 */
package com.dalberio.huajia.mvp.activity.artensemble;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.dalberio.huajia.R;
import com.dalberio.huajia.base.BaseActivity;
import com.dalberio.huajia.mvp.fragment.PreCheckFragment;
import com.dalberio.huajia.mvp.fragment.artensemble.PerListFragment;
import com.dalberio.huajia.utils.AvailableUtils;

public class PersonAdmActivity extends BaseActivity {

    @BindView(R.id.rg_buttom)
    RadioGroup rg_buttom;
    @BindView(R.id.rb_list)
    RadioButton rb_list;
    @BindView(R.id.rb_check)
    RadioButton rb_check;
    /**
     * These fragment tags are shared by the first add, the tab listener and later lookups, so
     * changing one stops findFragmentByTag from finding pages that were added under the old tag.
     */
    public static final String fragment1Tag = "fragment1";
    public static final String fragment2Tag = "fragment2";


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_person_adm);
        ButterKnife.bind(this);

        // 没有权限"3"则隐藏底部切换栏
        if (AvailableUtils.isPurview(this, "3")) {
            rg_buttom.setVisibility(View.VISIBLE);
        } else {
            rg_buttom.setVisibility(View.GONE);
        }

        initLisinter();
        //添加初始的 fragment
        if (savedInstanceState == null) {
            // This is skipped when savedInstanceState is non-null because the FragmentManager
            // restores its own fragments, and adding here again would stack a second list page
            // over the restored one.
            FragmentManager fragmentManager = getSupportFragmentManager();
            Fragment fragment = PerListFragment.newInstance();
            fragmentManager.beginTransaction().replace(R.id.fragment_content, fragment, fragment1Tag).commit();
        }
    }

    private void initLisinter() {

        rg_buttom.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup radioGroup, int i) {
                // Builds one transaction that hides every page already added and then adds or
                // shows only the chosen one. For example, a first tap on rb_check hides the list
                // page, finds no page under fragment2Tag and adds a PreCheckFragment. Tapping
                // rb_list later hides that page and shows the list page again.
                FragmentManager fm = getSupportFragmentManager();
                FragmentTransaction ft = fm.beginTransaction();
                // 隐藏所有fragment
                Fragment fragment1 = fm.findFragmentByTag(fragment1Tag);
                Fragment fragment2 = fm.findFragmentByTag(fragment2Tag);
                if (fragment1 != null) {
                    ft.hide(fragment1);
                }
                if (fragment2 != null) {
                    ft.hide(fragment2);
                }
                switch (i) {
                    case R.id.rb_list:
                        if (fragment1 == null) {
                            // 如果fragment1没有添加过,就添加
                            fragment1 = PerListFragment.newInstance();
                            ft.add(R.id.fragment_content, fragment1, fragment1Tag);
                        } else {
                            // 否则就只显示
                            ft.show(fragment1);
                        }
                        break;
                    case R.id.rb_check:
                        if (fragment2 == null) {
                            // 如果fragment2没有添加过,就添加
                            fragment2 = PreCheckFragment.newInstance();
                            ft.add(R.id.fragment_content, fragment2, fragment2Tag);
                        } else {
                            // 否则就只显示
                            ft.show(fragment2);
                        }
                        break;
                    default:
                        break;
                }
                ft.commit();
            }
        });
    }


    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        // Each child must be a RadioButton whose view tag names a page's fragment tag. Pages for
        // unchecked buttons are hidden, so only the selected page stays visible after restore. A
        // tag with no matching fragment leaves that child's page untouched, and each child commits
        // its own transaction.
        for (int i = 0; i < rg_buttom.getChildCount(); i++) {
            RadioButton mTab = (RadioButton) rg_buttom.getChildAt(i);
            FragmentManager fm = getSupportFragmentManager();
            Fragment fragment = fm.findFragmentByTag((String) mTab.getTag());
            FragmentTransaction ft = fm.beginTransaction();
            if (fragment != null && !mTab.isChecked()) {
                ft.hide(fragment);
            }
            ft.commit();
        }

    }

}
