package com.dalberio.huajia.mvp.activity;

import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.widget.ImageView;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;

import com.dalberio.huajia.R;
import com.dalberio.huajia.base.BaseActivity;
import com.dalberio.huajia.utils.view.DragIndicatorView;
import com.dalberio.huajia.utils.view.VerticalSwipeRefreshLayout;
import com.facebook.drawee.view.SimpleDraweeView;

/**
 * The home screen a logged-in user lands on; its tiles open the app's parts.
 */
public class MyHomeActivity extends BaseActivity {
    SimpleDraweeView ima_man;
    RelativeLayout rl_show;
    SimpleDraweeView ima_woman;
    DragIndicatorView tv_redpoint;
    ImageView ima_trends;
    ImageView ima_dog;
    RelativeLayout rl_black;
    ViewPager viewPager;
    RadioGroup btn_rg;
    ImageView ima_close;
    VerticalSwipeRefreshLayout srl_fresh;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_home);
    }

    void toTrends() {
    }

    void toCommunity() {
    }

    void toCommunity1() {
    }

    void toCard() {
    }

    void toFriend() {
    }

    void toHope() {
    }

    void toNews() {
    }

    void toHealth() {
    }

    void toback() {
    }
}
