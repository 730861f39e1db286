/*
 * Shows a start screen and then opens MyHomeActivity if the stored "islogin" flag is true,
 * otherwise LoginNewActivity, and finishes itself. On first launch (stored "firststart" true, then
 * written false) it pages three guide images with indicator dots. It navigates 2200 ms after the
 * banner reports scrolling on the last page, or at once when that page is tapped. Later launches
 * show one splash image and a countdown label, started when the banner reports scrolling on page
 * 0. All delayed work goes through one Handler and the shared runnable field, which onDestroy
 * cancels.
 */
package com.dalberio.huajia.mvp.activity;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bigkoo.convenientbanner.ConvenientBanner;
import com.bigkoo.convenientbanner.holder.CBViewHolderCreator;
import com.bigkoo.convenientbanner.holder.Holder;
import com.bigkoo.convenientbanner.listener.OnItemClickListener;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.interfaces.DraweeController;
import com.facebook.drawee.view.SimpleDraweeView;
import com.dalberio.huajia.R;
import com.dalberio.huajia.mvp.activity.MyHome.LoginNewActivity;
import com.dalberio.huajia.utils.SPUtils;

import java.util.ArrayList;
import java.util.List;

public class WelcomeActivity extends AppCompatActivity {
    @BindView(R.id.welcome_banner)
    ConvenientBanner convenientBanner;

    @BindView(R.id.time_tv)
    TextView time_tv;

    /**
     * Drawable ids for the banner pages; an init*Page method must fill this before initView passes
     * it to setPages.
     */
    List<Integer> list = new ArrayList<>();
    Handler handler = new Handler();
    private Runnable runnable;
    /**
     * Seconds left on the countdown label: the first tick shows 4, then 3, 2, 1, and the tick
     * showing 0 navigates.
     */
    int time = 4;//时间和跳过

    private boolean isLogin;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_welcome);
        // Read once, so a login state change during this screen is not seen.
        isLogin = (boolean) SPUtils.get(this, "islogin", false);
        ButterKnife.bind(this);
        boolean firstStart = (boolean) SPUtils.get(this, "firststart", true);
        if (firstStart) {
            runnable = new Runnable() {
                @Override
                public void run() {
                    if (isLogin) {
                        startActivity(new Intent(WelcomeActivity.this, MyHomeActivity.class));
                    } else {
                        startActivity(new Intent(WelcomeActivity.this, LoginNewActivity.class));
                    }
                    finish();
                }
            };
            // Written before the pages are shown, so even if the user leaves now the next start
            // takes the splash path.
            SPUtils.put(this, "firststart", false);
            initGuidePages();
            initView(true);
            // Index 2 is the last of the three guide pages, and only that page triggers
            // navigation.
            initListener(2, 2200);
        } else {
            // Countdown tick: updates and shows the label, navigates when time reaches 0, then
            // reposts itself one second later and decrements time.
            runnable = new Runnable() {
                @Override
                public void run() {
                    time_tv.setText("跳过：" + time);
                    time_tv.setVisibility(View.VISIBLE);
                    if (time == 0) {
                        if (isLogin) {
                            startActivity(new Intent(WelcomeActivity.this, MyHomeActivity.class));
                        } else {
                            startActivity(new Intent(WelcomeActivity.this, LoginNewActivity.class));
                        }
                        finish();
                    }
                    handler.postDelayed(runnable, 1000);
                    time--;
                }
            };
            initSplashPage();
            initView(false);
            // Page 0 is the only splash page; each tick is 1000 ms apart.
            initListener(0, 1000);
        }
    }

    private void initListener(final int targetPage, final int delayMillis) {
        convenientBanner.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {


            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                // Called repeatedly while scrolling. Each call on the target page replaces the
                // pending run, so one chain runs; leaving the target page cancels it, so navigation
                // only happens while on it.
                if (position == targetPage) {
                    handler.removeCallbacks(runnable);
                    handler.postDelayed(runnable, delayMillis);
                } else {
                    handler.removeCallbacks(runnable);
                }
            }

            @Override
            public void onPageSelected(int position) {

            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        convenientBanner.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(int position) {
                // Tapping the target page cancels the pending run before starting the next screen,
                // so the delayed run cannot start it a second time.
                if (position == targetPage) {
                    handler.removeCallbacks(runnable);
                    if (isLogin) {
                        startActivity(new Intent(WelcomeActivity.this, MyHomeActivity.class));
                    } else {
                        startActivity(new Intent(WelcomeActivity.this, LoginNewActivity.class));
                    }
                    finish();
                }
            }
        });
    }

    private void initGuidePages() {
        list.add(R.drawable.ic_oldhappy);
        list.add(R.drawable.ic_olddo);
        list.add(R.drawable.ic_oldstudy);
    }

    private void initSplashPage() {
        list.add(R.drawable.star_animation);
    }

    private void initView(boolean isshow) {
        // Dots are shown only for the guide pages; setCanLoop(false) stops the banner wrapping
        // from the last page back to the first.
        convenientBanner.setPages(
                new CBViewHolderCreator<ResourceImageHolderView>() {
                    @Override
                    public ResourceImageHolderView createHolder() {
                        return new ResourceImageHolderView();
                    }
                }, list)
                        //设置两个点图片作为翻页指示器，不设置则没有指示器，可以根据自己需求自行配合自己的指示器,不需要圆点指示器可用不设
                .setPointViewVisible(isshow)
                .startTurning(2500)
                .setPageIndicator(new int[]{R.drawable.dot_unselected, R.drawable.dot_selected})
                        //设置指示器的方向
                .setPageIndicatorAlign(ConvenientBanner.PageIndicatorAlign.CENTER_HORIZONTAL)
                .setCanLoop(false);

    }

    /**
     * createView must run before UpdateUI, since UpdateUI draws into the view that createView
     * stored in this holder's field.
     */
    public class ResourceImageHolderView implements Holder<Integer> {
        private SimpleDraweeView simpleDraweeView;

        @Override
        public View createView(Context context) {
            simpleDraweeView = new SimpleDraweeView(WelcomeActivity.this);
            return simpleDraweeView;
        }

        @Override
        public void UpdateUI(Context context, int position, Integer data) {
            Uri uri = Uri.parse("res://com.dalberio.huajia/" + data);
            DraweeController controller = Fresco.newDraweeControllerBuilder().setUri(uri).setAutoPlayAnimations(true).build();
            simpleDraweeView.setController(controller);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The countdown reposts itself even after finish(), so removing the runnable here is what
        // stops it from running after the activity is destroyed.
        if (runnable != null)
            handler.removeCallbacks(runnable);
    }
}
