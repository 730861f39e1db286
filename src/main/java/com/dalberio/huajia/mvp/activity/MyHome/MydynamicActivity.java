/*
 * Hosts two tabs of the user's posts, an "all" list and a "hot" list, switched by a radio group,
 * with buttons to go back or start a new post. On a fresh start, onCreate places the all-posts
 * fragment under fragment2Tag; after recreation, the fragment manager restores it instead. Each
 * tab change hides both tagged fragments, then shows the chosen one, or adds it the first time
 * that tab is picked. In this way each fragment is created once and keeps its state while hidden.
 * Both fragments receive the stored user id and type "300".
 */
package com.dalberio.huajia.mvp.activity.MyHome;

import android.app.AlertDialog;
import android.content.DialogInterface;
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
import com.dalberio.huajia.mvp.activity.college.ReleaseNewActivity;
import com.dalberio.huajia.mvp.fragment.myhome.DynamicAllFragment;
import com.dalberio.huajia.mvp.fragment.myhome.DynamicHotFragment;
import com.dalberio.huajia.utils.SPUtils;

/*
  画家动态 热门/全部
 */
public class MydynamicActivity extends BaseActivity{

    /**
     * fragment1Tag marks the hot fragment and fragment2Tag the all fragment; the tab listener
     * finds the existing instances only through these tags.
     */
    public static final String fragment1Tag = "fragment1";
    public static final String fragment2Tag = "fragment2";
    @BindView(R.id.rb_wish_wall)
    RadioButton rb_wish_wall;
    @BindView(R.id.rb_wish_hot)
    RadioButton rb_wish_hot;
    @BindView(R.id.rg_buttom)
    RadioGroup rg_buttom;

    private String uid;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_dynamic);
        uid = (String) SPUtils.get(this, "huajiauid", "");


        // Skipped on recreation so that a second all-posts fragment is not stacked on the restored
        // one.
        if (savedInstanceState == null) {
            FragmentManager fragmentManager = getSupportFragmentManager();
            Fragment allFragment = DynamicAllFragment.newInstance(uid ,"300");
            fragmentManager.beginTransaction().replace(R.id.fragment_content, allFragment, fragment2Tag).commit();
        }
        initLisinter();
    }

    private void initLisinter() {//初始化监听事件
        rg_buttom.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                FragmentManager fm = getSupportFragmentManager();
                FragmentTransaction ft = fm.beginTransaction();
                Fragment fragment1 = fm.findFragmentByTag(fragment1Tag);
                Fragment fragment2 = fm.findFragmentByTag(fragment2Tag);


                // Hiding both first means only the fragment chosen below ends up visible,
                // whichever tab was showing before.
                if (fragment1 != null) {
                    ft.hide(fragment1);
                }
                if (fragment2 != null) {
                    ft.hide(fragment2);
                }
                switch (checkedId) {
                    case R.id.rb_wish_wall:
                        // On the first switch to a tab, its fragment does not exist yet, so it is
                        // created and added under its tag; later switches only show it.
                        if (fragment2 == null) {
                            fragment2 = DynamicAllFragment.newInstance(uid,"300");
                            ft.add(R.id.fragment_content, fragment2, fragment2Tag);
                        } else {
                            ft.show(fragment2);
                        }
                        break;
                    case R.id.rb_wish_hot:
                        if (fragment1 == null) {
                            fragment1 = DynamicHotFragment.newInstance(uid,"300");
                            ft.add(R.id.fragment_content, fragment1, fragment1Tag);
                        } else {
                            ft.show(fragment1);
                        }
                        break;
                        default:
                            break;
                }
                // A single commit applies the hide, add and show steps together.
                ft.commit();
            }
        });
    }

    @OnClick(R.id.ima_back)
    void back() {
        finish();
    }
    /**
     * 发布愿望按钮点击
     */
    @OnClick(R.id.ima_add)
    void toAddWish() {
        String[] items = {"拍摄小视频", "本地图片和拍摄照片"};
        showItemDialog(items);
    }

    /**
     * 显示弹窗
     */
    private void showItemDialog(String[] items) {
        final AlertDialog dialog;
        // The user id is read again from preferences when the dialog opens and passed as both type
        // context and gid to the chosen screen.
        final String uid = (String) SPUtils.get(this, "huajiauid", "");
        final String gid = uid;
        dialog = new AlertDialog.Builder(this)
                .setItems(items, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Item 0 opens the video recorder; the other item opens the image post
                        // screen, both with type "300".
                        if (which == 0) {//如果是拍摄小视频
                            startActivity(new Intent(MydynamicActivity.this, TranVedioActivity.class)
                                    .putExtra("type", "300").putExtra("huajiauid",gid));
                        } else {//不然就是 本地图片和拍摄照片
                            Intent intent = new Intent(MydynamicActivity.this, ReleaseNewActivity.class);
                            intent.putExtra("type", "300");
                            intent.putExtra("huajiauid",gid);
                            startActivity(intent);
                        }
                    }
                })
                .create();
        dialog.show();
    }
}
