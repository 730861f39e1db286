/*
 * Publishes a video post. Intent extras give the post type, group id, uploaded video URL, local
 * video path and cover path, and the local file plays as a preview with TXLivePlayer. The type
 * decides who may see the post; only type "300" lets the user choose through a popup. An optional
 * location comes back from SelectAdrActivity. Publishing sends a signed request; on success the
 * activity posts "0" on RxBus and closes.
 */
package com.dalberio.huajia.mvp.activity.MyHome;

import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.dalberio.huajia.R;
import com.dalberio.huajia.api.CollegeApi;
import com.dalberio.huajia.base.BaseActivity;
import com.dalberio.huajia.mvp.activity.college.SelectAdrActivity;
import com.dalberio.huajia.mvp.model.GetTookenBean;
import com.dalberio.huajia.rxjava.RxBus;
import com.dalberio.huajia.utils.EncryptionHuajia;
import com.dalberio.huajia.utils.Md5;
import com.dalberio.huajia.utils.SPUtils;
import com.dalberio.huajia.utils.daily.StringUtil;
import com.tencent.rtmp.TXLivePlayer;
import com.tencent.rtmp.ui.TXCloudVideoView;

import java.util.TreeMap;

import retrofit2.Call;
import retrofit2.Response;
import retrofit2.Retrofit;

public class AddVedioNewActivity extends BaseActivity {

    @BindView(R.id.edi_text)
    EditText editText;
    @BindView(R.id.rl_toolba)
    RelativeLayout Rl_toolbar;
    @BindView(R.id.video_view)
    TXCloudVideoView videoView;
    @BindView(R.id.tv_type)
    TextView tv_type;
    @BindView(R.id.tv_address)
    TextView tv_address;

    /**
     * All are read from intent extras in initVideo; none is set anywhere else.
     */
    private String flag, videourl, gid, imapath, videopath;
    private PopupWindow popupWindow;
    /**
     * The audience code sent as auth; "0" is also the value the "所有人" popup choice sets.
     */
    private String auth = "0";
    private TextView tv_addnew;
    /**
     * Location text from SelectAdrActivity, sent as the location field; it stays empty until a
     * place is picked.
     */
    private String isadr = "";
    private TXLivePlayer mLivePlayer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_vedio_new);
        ButterKnife.bind(this);
        tv_addnew = setBarAnd(Rl_toolbar, "发布动态", "发布", 0);
        // initVideo must come before updataview, because it reads flag from the intent.
        initVideo();
        updataview();
        initLsinter();
    }

    private void updataview() {
        // flag must not be null: switching on a null String throws NullPointerException, so the
        // "type" extra is required. "100"/"101" set auth "3", "200"/"201" set auth "2", and "300"
        // keeps auth "0" and makes tv_type open the popup; any other value changes nothing.
        switch (flag) {
            case "100":
                auth = "3";
                tv_type.setText("艺术团");
                break;
            case "101":
                auth = "3";
                tv_type.setText("艺术团");
                break;
            case "200":
                auth = "2";
                tv_type.setText("校友");
                break;
            case "201":
                auth = "2";
                tv_type.setText("校友");
                break;
            case "300":
                tv_type.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        showPopupWindow(v);
                    }
                });
                break;
        }
    }

    public void showPopupWindow(View view) {
        View contentView = LayoutInflater.from(this).inflate(R.layout.add_new_auth, null);
        //处理popWindow 显示内容
        popupWindow = new PopupWindow(contentView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        popupWindow.setTouchable(true);

        int[] windowPos = calculatePopWindowPos(view, contentView);
        // Moves the popup 10 px down.
        int yOff = 10;// 可以自己调整偏移
        // Returning false leaves every touch to the popup's normal handling.
        popupWindow.setTouchInterceptor(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return false;
            }
        });
        // 设置好参数之后再show
        popupWindow.setBackgroundDrawable(new ColorDrawable(0));
        // windowPos holds screen coordinates, so TOP|LEFT gravity places the popup's top-left
        // corner there.
        popupWindow.showAtLocation(view, Gravity.TOP | Gravity.LEFT, windowPos[0], windowPos[1] + yOff);

    }

    /**
     * 计算出来的位置，y方向就在anchorView的上面和下面对齐显示，x方向就是与屏幕右边对齐显示
     * 如果anchorView的位置有变化，就可以适当自己额外加入偏移来修正
     *
     * @param anchorView  呼出popWindow 的控件
     * @param contentView popWindow 的内容布局
     */
    private static int[] calculatePopWindowPos(final View anchorView, final View contentView) {
        // Worked example: screen 1080×1920, anchor at y=1700 and 100 px high, popup 400×300. The
        // space below is 1920-1700-100=120 < 300, so the popup shows above at y=1700-300=1400,
        // with x=1080-400=680. With the anchor at y=500 it shows below at y=600.
        final int windowPos[] = new int[2];
        final int anchorLoc[] = new int[2];
        // 获取锚点View在屏幕上的左上角坐标位置
        anchorView.getLocationOnScreen(anchorLoc);
        final int anchorHeight = anchorView.getHeight();
        // 获取屏幕的高宽
        final int screenHeight = anchorView.getContext().getResources().getDisplayMetrics().heightPixels;
        final int screenWidth = anchorView.getContext().getResources().getDisplayMetrics().widthPixels;
        // Measures the unattached layout at its natural size; without this, getMeasuredHeight and
        // getMeasuredWidth would still return 0.
        contentView.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
        // 计算contentView的高宽
        final int windowHeight = contentView.getMeasuredHeight();
        final int windowWidth = contentView.getMeasuredWidth();
        // 判断需要向上弹出还是向下弹出显示
        final boolean isNeedShowUp = (screenHeight - anchorLoc[1] - anchorHeight < windowHeight);
        if (isNeedShowUp) {
            windowPos[0] = screenWidth - windowWidth;
            windowPos[1] = anchorLoc[1] - windowHeight;
        } else {
            windowPos[0] = screenWidth - windowWidth;
            windowPos[1] = anchorLoc[1] + anchorHeight;
        }
        return windowPos;
    }


    /**
     * Handles the three audience choices in the popup by view id. popupWindow must already exist,
     * so this works only after showPopupWindow; other ids are ignored.
     */
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_all:
                auth = "0";
                tv_type.setText("所有人");
                popupWindow.dismiss();
                break;
            case R.id.tv_friend:
                auth = "1";
                tv_type.setText("好友");
                popupWindow.dismiss();
                break;
            case R.id.tv_college:
                auth = "2";
                tv_type.setText("校友");
                popupWindow.dismiss();
                break;
        }
    }


    private void initLsinter() {
        tv_addnew.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PrintNew();
            }
        });
    }


    private void PrintNew() {
        // Stays disabled while the request runs; it is re-enabled once any answer or a failure
        // comes, and on success the activity finishes.
        tv_addnew.setEnabled(false);
        String intro = editText.getText().toString();
        Retrofit retrofit = EncryptionHuajia.getRetrofit();
        CollegeApi apiServer = retrofit.create(CollegeApi.class);
        final String tok = (String) SPUtils.get(this, "ticketid", "");
        final String uid = (String) SPUtils.get(this, "huajiauid", "");
        final String name = (String) SPUtils.get(this, "huajiausername", "");
        final String title = "";
        // The map holds the same values passed to AddVideoDynamic, sorted by key, so the signature
        // covers every field sent; the ticket goes to creatSign.
        TreeMap<String, String> map = new TreeMap<>();
        map.put("gid", gid);
        map.put("uid", uid);
        map.put("source", "android");
        map.put("author", name);
        map.put("flag", flag);
        map.put("title", title);
        map.put("intro", intro);
        map.put("image", imapath);
        map.put("auth", auth);
        map.put("video", videourl);
        map.put("location", isadr);
        String sub = EncryptionHuajia.creatSign(map, tok).toString();
        // Upper-cased MD5 of the sign string, sent as the last argument.
        final String md5str = Md5.getMD5Str(sub).toUpperCase();
        Call<GetTookenBean> call = apiServer.AddVideoDynamic(gid, uid, name, flag, title, intro, imapath, auth, videourl,isadr, "android", tok, md5str);
        call.enqueue(new retrofit2.Callback<GetTookenBean>() {
            @Override
            public void onResponse(Call<GetTookenBean> call, Response<GetTookenBean> response) {
                GetTookenBean databean = response.body();
                if (databean != null) {
                    if (databean.getCode().equals("1")) {
                        toastShow("发布成功");
                        // Tells RxBus subscribers that a post was made, before this screen closes.
                        RxBus.getDefault().post("0");
                        finish();
                    } else {
                        toastShow(databean.getErrormsg());
                    }
                }
                // Runs for any response, including a null body; on success the activity is already
                // finishing.
                tv_addnew.setEnabled(true);
            }

            @Override
            public void onFailure(Call<GetTookenBean> call, Throwable t) {
                toastShow(R.string.url_error);
                tv_addnew.setEnabled(true);
            }
        });
    }

    private void initVideo() {
        // Each call reads the same launch intent again, so a later call does not change these
        // values.
        flag = getIntent().getStringExtra("type");
        gid = getIntent().getStringExtra("huajiauid");
        videourl = getIntent().getStringExtra("videourl");
        videopath = getIntent().getStringExtra("path");
        imapath = getIntent().getStringExtra("coverpath");
        // A new player is made on every call, after the earlier one is stopped. initVideo also
        // runs again after a location is picked, which restarts the preview. It plays only when a
        // "path" extra was passed.
        if (mLivePlayer != null) mLivePlayer.stopPlay(true);
        mLivePlayer = new TXLivePlayer(this);
        mLivePlayer.setPlayerView(videoView);
        if (videopath != null)
            mLivePlayer.startPlay(videopath, TXLivePlayer.PLAY_TYPE_LOCAL_VIDEO);
    }

    @OnClick(R.id.tv_address)
    void toAddRess() {
        // Request code 126 is the one onActivityResult checks for.
        startActivityForResult(new Intent(this, SelectAdrActivity.class), 126);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The result counts only when the request code is 126, the result code is 1001 and data is
        // present; the picked address comes in the "type" extra.
        if (resultCode == 1001 && requestCode == 126 && data != null) {
            isadr = data.getStringExtra("type");
            if (!StringUtil.isEmpty(isadr)) {
                tv_address.setText(isadr);
                initVideo();
            } else {
                tv_address.setText("添加定位");
                initVideo();
            }

        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // mLivePlayer is always set, because initVideo runs in onCreate; playback stops before the
        // video view is released.
        mLivePlayer.stopPlay(true);
        videoView.onDestroy();
    }
}
