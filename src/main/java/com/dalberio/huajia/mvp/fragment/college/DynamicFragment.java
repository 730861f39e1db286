/*
 * Hosts a member page's activity feed as two child fragments, all posts and hot posts, switched by
 * a RadioGroup. An add button opens a chooser to record a short video or post photos. The gid and
 * type given to newInstance go to both children and to the launched activities, and type also
 * decides whether the add button is visible. Each child is added once and then hidden or shown by
 * tag, so it keeps its state when the tabs switch.
 */
package com.dalberio.huajia.mvp.fragment.college;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.dalberio.huajia.R;
import com.dalberio.huajia.base.BaseFragment;
import com.dalberio.huajia.mvp.activity.MyHome.TranVedioActivity;
import com.dalberio.huajia.mvp.activity.college.ReleaseNewActivity;
import com.dalberio.huajia.mvp.fragment.myhome.DynamicAllFragment;
import com.dalberio.huajia.mvp.fragment.myhome.DynamicHotFragment;
import com.dalberio.huajia.utils.AvailableUtils;
import com.dalberio.huajia.utils.SPUtils;

/**
 * 成员主页   动态
 */

public class DynamicFragment extends BaseFragment {
    @BindView(R.id.rb_wish_wall)
    RadioButton rb_wish_wall;
    @BindView(R.id.rb_wish_hot)
    RadioButton rb_wish_hot;
    @BindView(R.id.rg_buttom)
    RadioGroup rg_buttom;
    @BindView(R.id.ima_add)
    ImageView ima_add;
    private String gid;
    private String uid;
    private String type;
    /**
     * Tag of the DynamicHotFragment child, which the rb_wish_hot button shows.
     */
    public static final String fragment1Tag = "fragment1";
    /**
     * Tag of the DynamicAllFragment child, which is added first and shown by rb_wish_wall.
     */
    public static final String fragment2Tag = "fragment2";

    public static DynamicFragment newInstance(String gid,String type) {
        Bundle args = new Bundle();
        DynamicFragment fragment = new DynamicFragment();
        // The gid is stored under the key "huajiauid", and onCreateView reads it back under that
        // same key.
        args.putString("huajiauid",gid);
        args.putString("type",type);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.activity_my_dynamic, container, false);
        ButterKnife.bind(this, view);
        type = getArguments().getString("type");
        gid = getArguments().getString("huajiauid");
        // Read from preferences, with an empty string when none is stored.
        uid= (String) SPUtils.get(getContext(),"huajiauid","");
        // Only on first creation; after recreation the child FragmentManager restores the tagged
        // fragment, and adding it again would stack a duplicate.
        if(savedInstanceState==null){
            FragmentManager fragmentManager = getChildFragmentManager();
            Fragment fragment = DynamicAllFragment.newInstance(gid,type);
            fragmentManager.beginTransaction().replace(R.id.fragment_content,fragment,fragment2Tag).commit();
        }
        // initView reads type, so it must run after the arguments are unpacked.
        initView();
        initLisinter();
        return view;
    }

    private void initView() {
        // For "100" the button shows only when isPurview(context, "2") is true, "200" hides it and
        // "201" shows it. Any other value keeps the layout's own visibility.
        if(type.equals("100")){
            if(AvailableUtils.isPurview(getContext(),"2")){
                ima_add.setVisibility(View.VISIBLE);
            }else {
                ima_add.setVisibility(View.GONE);
            }
        }else if(type.equals("200")){
            ima_add.setVisibility(View.GONE);
        }else if(type.equals("201")){
            ima_add.setVisibility(View.VISIBLE);
        }
    }

    private void initLisinter() {
        rg_buttom.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // On each change, whichever children already exist are hidden, then the selected
                // one is shown, or created and added if it does not exist yet.
                FragmentManager fm = getChildFragmentManager();
                FragmentTransaction ft = fm.beginTransaction();
                Fragment  fragment1 = fm.findFragmentByTag(fragment1Tag);
                Fragment  fragment2 = fm.findFragmentByTag(fragment2Tag);
                if(fragment1!=null) ft.hide(fragment1);
                if(fragment2!=null) ft.hide(fragment2);
                switch (checkedId){
                    case R.id.rb_wish_wall:
                        // The all-posts child normally exists from onCreateView, so this branch
                        // usually just shows it again.
                        if(fragment2 == null){
                            fragment2 = DynamicAllFragment.newInstance(gid,type);
                            ft.add(R.id.fragment_content,fragment2,fragment2Tag);
                        }else {
                            ft.show(fragment2);
                        }
                        break;
                    case R.id.rb_wish_hot:
                        // The hot child is created lazily on the first switch to its tab.
                        if(fragment1 == null){
                            fragment1 = DynamicHotFragment.newInstance(gid,type);
                            ft.add(R.id.fragment_content,fragment1,fragment1Tag);
                        }else {
                            ft.show(fragment1);
                        }
                        break;
                }
                // One commit applies the hide and show (or add) together, so both children are
                // never visible at once.
                ft.commit();

            }
        });
    }

    @OnClick(R.id.ima_back)
    void back() {
        getActivity().finish();
    }

    //拍摄小视频还是    发布照片，
    @OnClick(R.id.ima_add)
    void toAddWish(){
        // The item order matters: showItemDialog maps index 0 to video recording and every other
        // index to photo posting.
        String[] items = new String[]{"拍摄小视频", "本地图片和拍摄照片"};
        showItemDialog(items);

    }


    /**AlertDialog自定义列表*/
    private void showItemDialog(final String[] items) {
        final AlertDialog dialog = new AlertDialog.Builder(getContext()).setItems(items, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                if(which==0){
                    // Both targets get the same "type" extra, and the gid goes in the "huajiauid"
                    // extra.
                    startActivity(new Intent(getContext(), TranVedioActivity.class).putExtra("type",type).putExtra("huajiauid",gid));
                }else {
                    Intent intent = new Intent(getContext(), ReleaseNewActivity.class);
                    intent.putExtra("type",type);
                    intent.putExtra("huajiauid",gid);
                    startActivity(intent);
                }

            }
        }).create();
        dialog.show();

    }

}
