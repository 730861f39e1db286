/*
 * Hosts two child list fragments, switched by a bottom RadioGroup, plus a menu for adding or
 * verifying plays. The type argument is forwarded to both children and to AddPlayActivity and
 * CheckPlayActivity. On first creation ArtPlayFragment is placed under fragment2Tag. On each radio
 * change both tagged children are hidden and the chosen one is shown, or added if missing, so each
 * child is created at most once and keeps its state. ima_add toggles the rl_show menu, and its
 * verify entry appears only with permission "4".
 */
package com.dalberio.huajia.mvp.fragment.artensemble;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.dalberio.huajia.R;
import com.dalberio.huajia.base.BaseFragment;
import com.dalberio.huajia.mvp.activity.artensemble.play.AddPlayActivity;
import com.dalberio.huajia.mvp.activity.artensemble.play.CheckPlayActivity;
import com.dalberio.huajia.utils.AvailableUtils;

public class PlayFragment extends BaseFragment {


    private String gid;

    @BindView(R.id.rb_wish_wall)
    RadioButton rb_wish_wall;
    @BindView(R.id.rb_wish_hot)
    RadioButton rb_wish_hot;
    @BindView(R.id.rg_buttom)
    RadioGroup rg_buttom;
    @BindView(R.id.tv_show)
    View tv_show;//隐藏遮罩层
    @BindView(R.id.rl_show)
    RelativeLayout rl_show;//隐藏归类控件
    @BindView(R.id.tv_verifyplay)
    TextView tv_verifyplay;//验证剧目
    @BindView(R.id.ima_add)
    CheckBox ima_add;
    private String uid;
    /**
     * Overwritten in onCreateView from the "type" argument.
     */
    private String type = "";



    /**
     * The radio listener finds existing children by these tags: fragment1Tag holds MyPlayFragment
     * and fragment2Tag holds ArtPlayFragment.
     */
    public static final String fragment1Tag = "fragment1";
    public static final String fragment2Tag = "fragment2";


    public static PlayFragment newInstance(String type) {
        Bundle args = new Bundle();
        args.putString("type",type);
        PlayFragment fragment = new PlayFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_play, container, false);
        ButterKnife.bind(this,view);
        type = getArguments().getString("type");
        // After recreation the child manager restores its own fragments, so adding again would
        // stack a duplicate.
        if (savedInstanceState == null) {
            FragmentManager fragmentManager = getChildFragmentManager();
            Fragment fragment = ArtPlayFragment.newInstance(type);
            fragmentManager.beginTransaction()
                    .replace(R.id.fragment_content, fragment, fragment2Tag).commit();

        }
        initLisinter();

        return view;
    }

    private void initLisinter() {
        // Hides both children, then shows or lazily adds the checked one in the same transaction.
        // Hiding instead of replacing keeps each list's loaded state.
        rg_buttom.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                FragmentManager fm = getChildFragmentManager();
                FragmentTransaction ft = fm.beginTransaction();
                Fragment fragment1 = fm.findFragmentByTag(fragment1Tag);
                Fragment fragment2 = fm.findFragmentByTag(fragment2Tag);
                if (fragment1!=null){
                    ft.hide(fragment1);
                }if (fragment2!=null){
                    ft.hide(fragment2);
                }
                switch (checkedId) {
                    case R.id.rb_wish_wall:
                        if (fragment2 == null) {
                            fragment2 = ArtPlayFragment.newInstance(type);//第二个fragment进去
                            ft.add(R.id.fragment_content, fragment2, fragment2Tag);
                        } else {
                            ft.show(fragment2);
                        }
                        break;
                    case R.id.rb_wish_hot:
                        if (fragment1 == null) {
                            fragment1 = MyPlayFragment.newInstance(type);
                            ft.add(R.id.fragment_content, fragment1, fragment1Tag);


                        } else {
                            ft.show(fragment1);
                        }
                        break;
                }

                ft.commit();
            }
        });
    }

    @OnClick(R.id.ima_back)
    void back() {// 返回
        getActivity().finish();
    }

    @OnClick(R.id.ima_add)
    void toAddWish() {
        // A second tap closes an open menu. Otherwise the verify entry and mask are set from the
        // permission check before the menu is shown.
        if (rl_show.getVisibility() == View.VISIBLE) {//是否隐藏
            rl_show.setVisibility(View.GONE);
        } else {
            if (AvailableUtils.isPurview(getContext(),"4")) {//判读是否具有验证节目权限
                tv_verifyplay.setVisibility(View.VISIBLE);
                tv_show.setVisibility(View.VISIBLE);
            } else {
                tv_verifyplay.setVisibility(View.GONE);
                tv_show.setVisibility(View.GONE);

            }
            rl_show.setVisibility(View.VISIBLE);
        }
    }//点击出现添加愿想对话框

    @OnClick(R.id.tv_addplay)
    void addPlay() {
        Intent intent = new Intent(getContext(), AddPlayActivity.class);
        // putExtra returns the same intent, so the type goes with the launch; the menu is then
        // closed.
        startActivity(intent.putExtra("type", type));
        rl_show.setVisibility(View.GONE);
    }

    @OnClick(R.id.tv_verifyplay)
    void verifyplay() {
        Intent intent = new Intent(getContext(), CheckPlayActivity.class);
        startActivity(intent.putExtra("type",type));
        rl_show.setVisibility(View.GONE);
    }
}
