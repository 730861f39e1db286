/*
 * Runs the home screen. onCreate links pull-to-refresh to loadUser, asks for the pop-up pages and
 * starts one location fix, and each onResume reloads the profile and updates the unread chat
 * count. Both requests read "ticketid" and "huajiauid" from SPUtils and sign their parameters with
 * sign(). The profile and the location are written back to SPUtils for other screens. The pop-up
 * list fills a ViewPager with one radio dot per page inside the rl_black overlay. The to...
 * methods each open one screen, and toback hides the overlay.
 */
package com.dalberio.huajia.mvp.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.bumptech.glide.Glide;
import com.dalberio.huajia.R;
import com.hyphenate.chat.EMClient;
import com.dalberio.huajia.mvp.activity.MyHome.WeacherActivity;
import com.dalberio.huajia.mvp.activity.MyHome.AgeMessageActivity;
import com.dalberio.huajia.mvp.activity.MyHome.MyFriendActivity;
import com.dalberio.huajia.mvp.activity.privatism.MyMessageActivity;
import com.dalberio.huajia.mvp.activity.MyHome.CommunityActivity;
import com.dalberio.huajia.mvp.activity.MyHome.MydynamicActivity;
import com.dalberio.huajia.api.ArtEnsembleApi;
import com.dalberio.huajia.api.LiveApi;
import com.dalberio.huajia.base.BaseActivity;
import com.dalberio.huajia.mvp.activity.college.WebActivity;
import com.dalberio.huajia.mvp.activity.wishwall.AspirationActivity;
import com.dalberio.huajia.mvp.model.MyHome.DialogBean;
import com.dalberio.huajia.mvp.model.MyHome.getUserInfoBean;
import com.dalberio.huajia.utils.EncryptionHuajia;
import com.dalberio.huajia.utils.Md5;
import com.dalberio.huajia.utils.SPUtils;
import com.dalberio.huajia.utils.view.DragIndicatorView;
import com.dalberio.huajia.utils.view.VerticalSwipeRefreshLayout;
import com.facebook.drawee.view.SimpleDraweeView;

import java.util.List;
import java.util.TreeMap;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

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
    /**
     * Kept in a field so the listener can stop it after a fix and onDestroy can free it.
     */
    private AMapLocationClient mLocationClient;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_home);
        srl_fresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                loadUser();
            }
        });
        // Runs once per creation, unlike loadUser, which runs again on every resume and every
        // pull.
        loadPopUp();
        startLocation();
    }

    /** Locates the device once per start: the city and address that the other screens read. */
    private void startLocation() {
        mLocationClient = new AMapLocationClient(getApplicationContext());
        mLocationClient.setLocationOption(new AMapLocationClientOption().setNeedAddress(true));
        mLocationClient.setLocationListener(new AMapLocationListener() {
            @Override
            public void onLocationChanged(AMapLocation location) {
                // Error code 0 is a successful fix. After a failed fix the client keeps running,
                // since stopLocation is only called on success, until a fix arrives or onDestroy.
                if (location != null && location.getErrorCode() == 0) {
                    SPUtils.put(MyHomeActivity.this, "amapcity", location.getCity());
                    SPUtils.put(MyHomeActivity.this, "fullcity", location.getAddress());
                    mLocationClient.stopLocation();
                }
            }
        });
        mLocationClient.startLocation();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Frees the location client, whether or not a fix ever arrived.
        mLocationClient.onDestroy();
    }

    @Override
    protected void onResume() {
        super.onResume();
        loadUser();
        // Read again on every resume, so coming back from chat updates the count.
        tv_redpoint.setText(String.valueOf(EMClient.getInstance().chatManager().getUnreadMessageCount()));
    }

    /**
     * The TreeMap keeps the keys sorted, so creatSign sees them in a fixed order ("source" before
     * "uid"). The MD5 of the result is upper-cased and sent as the request's signature.
     */
    private String sign(TreeMap<String, String> map, String tok) {
        return Md5.getMD5Str(EncryptionHuajia.creatSign(map, tok).toString()).toUpperCase();
    }

    /** Loads the profile and keeps the values the other screens read from the preferences. */
    private void loadUser() {
        // Empty strings when the keys were never stored; the request is still sent.
        String tok = (String) SPUtils.get(this, "ticketid", "");
        String uid = (String) SPUtils.get(this, "huajiauid", "");
        TreeMap<String, String> map = new TreeMap<>();
        map.put("uid", uid);
        map.put("source", "android");
        ArtEnsembleApi api = EncryptionHuajia.getRetrofit().create(ArtEnsembleApi.class);
        // uid and source are sent both as plain parameters and in the signed map, so the two must
        // stay the same.
        api.getUserInfo(uid, "android", tok, sign(map, tok)).enqueue(new Callback<getUserInfoBean>() {
            @Override
            public void onResponse(Call<getUserInfoBean> call, Response<getUserInfoBean> response) {
                // Stops the refresh spinner first, on every response, including a null body.
                srl_fresh.setRefreshing(false);
                getUserInfoBean bean = response.body();
                // A null body ends quietly, with no toast.
                if (bean == null) return;
                // Code "1" with a user object is the only success case; any other code shows the
                // server's message.
                if ("1".equals(bean.getCode()) && bean.getUser() != null) {
                    saveUser(bean.getUser());
                } else {
                    toastShow(bean.getErrormsg());
                }
            }

            @Override
            public void onFailure(Call<getUserInfoBean> call, Throwable t) {
                srl_fresh.setRefreshing(false);
                toastShow(R.string.url_error);
            }
        });
    }

    private void saveUser(getUserInfoBean.UserBean user) {
        SPUtils.put(this, "nickname", user.getNickname());
        SPUtils.put(this, "huajiausername", user.getUsername());
        SPUtils.put(this, "id", user.getAvator());
        SPUtils.put(this, "purview", user.getPurview());
        // College and artist values are written only when present; when absent, values saved
        // earlier stay in the preferences.
        if (user.getCollege() != null) {
            SPUtils.put(this, "collegeid", user.getCollege().getCid());
            SPUtils.put(this, "collegegrade", user.getCollege().getGrade());
        }
        if (user.getArtists() != null) {
            SPUtils.put(this, "artaid", user.getArtists().getAid());
            SPUtils.put(this, "artgrad", user.getArtists().getGrade());
        }
        // Gender "2" shows the woman image; any other value, null included, shows the man image.
        boolean woman = "2".equals(user.getGender());
        ima_man.setVisibility(woman ? View.GONE : View.VISIBLE);
        ima_woman.setVisibility(woman ? View.VISIBLE : View.GONE);
    }

    /** Asks the server for the pop-up pages and shows them over the screen. */
    private void loadPopUp() {
        String tok = (String) SPUtils.get(this, "ticketid", "");
        String uid = (String) SPUtils.get(this, "huajiauid", "");
        TreeMap<String, String> map = new TreeMap<>();
        map.put("uid", uid);
        map.put("source", "android");
        LiveApi api = EncryptionHuajia.getRetrofit().create(LiveApi.class);
        api.ChooseLive(uid, "android", tok, sign(map, tok)).enqueue(new Callback<DialogBean>() {
            @Override
            public void onResponse(Call<DialogBean> call, Response<DialogBean> response) {
                DialogBean bean = response.body();
                // Any failure, an empty list or a non-"1" code leaves the overlay hidden;
                // onFailure is silent as well.
                if (bean != null && "1".equals(bean.getCode()) && bean.getData() != null && !bean.getData().isEmpty()) {
                    showPopUp(bean.getData());
                }
            }

            @Override
            public void onFailure(Call<DialogBean> call, Throwable t) {
            }
        });
    }

    private void showPopUp(final List<DialogBean.DataBean> data) {
        // Clears the old dots so a repeated call does not add a second set.
        btn_rg.removeAllViews();
        for (int i = 0; i < data.size(); i++) {
            RadioButton dot = new RadioButton(this);
            // Ids start at 1 so page position p maps to dot id p+1; page 0 is id 1, which check(1)
            // below marks.
            dot.setId(i + 1);
            // The dots only show the position; paging is done by swiping the ViewPager.
            dot.setClickable(false);
            btn_rg.addView(dot);
        }
        viewPager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return data.size();
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                // Each page's own ImageView is its key object, as returned by instantiateItem.
                return view == object;
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                final DialogBean.DataBean item = data.get(position);
                ImageView page = new ImageView(MyHomeActivity.this);
                page.setContentDescription(item.getTitle());
                Glide.with(MyHomeActivity.this).load(item.getImage()).placeholder(R.drawable.image_placholder)
                        .error(R.drawable.image_placholder).into(page);
                page.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Tapping a page opens its URL in WebActivity under the "dialogurl" extra.
                        startActivity(new Intent(MyHomeActivity.this, WebActivity.class)
                                .putExtra("dialogurl", item.getUrl()));
                    }
                });
                // The page must be added to the container before it is returned, or the pager
                // shows nothing.
                container.addView(page);
                return page;
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                // Removes exactly the view that instantiateItem added for this position.
                container.removeView((View) object);
            }
        });
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                btn_rg.check(position + 1);
            }
        });
        btn_rg.check(1);
        // Makes the overlay visible only after the pages and dots are set up.
        rl_black.setVisibility(View.VISIBLE);
    }

    void toTrends() {
        startActivity(new Intent(this, MydynamicActivity.class));
    }

    void toCommunity() {
        startActivity(new Intent(this, CommunityActivity.class));
    }

    /**
     * Opens the same CommunityActivity as toCommunity.
     */
    void toCommunity1() {
        startActivity(new Intent(this, CommunityActivity.class));
    }

    void toCard() {
        startActivity(new Intent(this, MyMessageActivity.class));
    }

    void toFriend() {
        startActivity(new Intent(this, MyFriendActivity.class));
    }

    void toHope() {
        startActivity(new Intent(this, AspirationActivity.class));
    }

    void toNews() {
        startActivity(new Intent(this, AgeMessageActivity.class));
    }

    void toHealth() {
        startActivity(new Intent(this, WeacherActivity.class));
    }

    /**
     * Hides the pop-up overlay; the pager and dots stay set up behind it.
     */
    void toback() {
        rl_black.setVisibility(View.GONE);
    }
}
