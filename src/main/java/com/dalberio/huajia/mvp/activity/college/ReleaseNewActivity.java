/*
 * Lets the user compose a post of text plus up to nine pictures, choose who may see it and an
 * optional location, then sends it as one signed multipart request. Picked images arrive in
 * onActivityResult and are added to medias, which the grid adapter shows. Tapping publish either
 * sends text only through upperNew, or runs compressMore, which compresses the pictures one at a
 * time and hands the files to addPaths; addPaths builds the image parts and then calls upperNew.
 * The auth value comes from the launch flag or the popup choices, and isadr comes back from
 * SelectAdrActivity. A success code posts to RxBus and closes the screen.
 */
package com.dalberio.huajia.mvp.activity.college;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.dalberio.huajia.R;
import com.dalberio.huajia.adapter.college.AddNewAdapter;
import com.dalberio.huajia.api.CollegeApi;
import com.dalberio.huajia.base.BaseActivity;
import com.dalberio.huajia.mvp.model.GetTookenBean;
import com.dalberio.huajia.rxjava.RxBus;
import com.dalberio.huajia.utils.EncryptionHuajia;
import com.dalberio.huajia.utils.Md5;
import com.dalberio.huajia.utils.NoDoubleClickUtils;
import com.dalberio.huajia.utils.SPUtils;
import com.dalberio.huajia.utils.daily.StringUtil;
import com.lzy.imagepicker.ImagePicker;
import com.lzy.imagepicker.bean.ImageItem;
import com.victor.loading.rotate.RotateLoading;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.TreeMap;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.Response;
import retrofit2.Retrofit;

import top.zibin.luban.Luban;
import top.zibin.luban.OnCompressListener;

public class ReleaseNewActivity extends BaseActivity {
    /**
     * Request code that onActivityResult checks, together with the picker's RESULT_CODE_ITEMS,
     * before it accepts a picked image list.
     */
    public static final int REQUEST_CODE_SELECT = 100;
    public static final int REQUEST_CODE_PREVIEW = 101;
    @BindView(R.id.rl_toolba)
    RelativeLayout Rl_toolbar;
    private AddNewAdapter mAdapter;
    @BindView(R.id.recycler)
    RecyclerView mRecyvler;
    private GridLayoutManager manager;
    /**
     * Picked images, passed by reference to the adapter, so changes made here show after
     * notifyDataSetChanged; onActivityResult caps it at nine entries.
     */
    List<ImageItem> medias;
    /**
     * Image form parts filled by addPaths; null means a text-only post.
     */
    private MultipartBody.Part[] part;
    private PopupWindow popupWindow;
    private String gid;
    private String flag;
    private TextView tv_addnew;
    @BindView(R.id.tv_type)
    TextView tv_type;
    /**
     * Visibility value sent as auth; it stays "0" unless the launch flag or a popup choice changes
     * it.
     */
    String auth = "0";
    @BindView(R.id.view_loading)
    RotateLoading viewLoading;
    @BindView(R.id.tv_address)
    TextView tv_address;
    /**
     * Chosen location text; empty means none, and it is sent as location in both cases.
     */
    private String isadr = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_release_new);
        ButterKnife.bind(this);
        // initData must run before initLisinter, whose switch reads flag; setBarAnd supplies
        // tv_addnew and initAdapter creates mAdapter and medias, and initLisinter uses all three.
        initData();

        tv_addnew = setBarAnd(Rl_toolbar, "发布动态", "发布", 0);
        initAdapter();
        initLisinter();
    }


    private void initData() {
        // flag is also sent as the post's flag field and selects auth in initLisinter; gid is sent
        // as gid.
        flag = getIntent().getStringExtra("type");
        gid = getIntent().getStringExtra("huajiauid");
    }

    private void initLisinter() {

        mAdapter.setOnClickListener(new AddNewAdapter.onLayoutClick() {
            @Override
            public void onClick(View view, int position) {
                // Removes the picture at the position the adapter reports and redraws the grid.
                medias.remove(position);
                mAdapter.notifyDataSetChanged();
            }
        });
        tv_addnew.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Disabled to block a second submit; the empty-content, answer, network-failure and
                // picture-failure branches turn it back on.
                tv_addnew.setEnabled(false);
                // With no pictures the post goes out as text only, so upperNew then needs a
                // non-empty intro.
                if (medias == null) {
                    part = null;
                    upperNew(part);

                } else if (medias.size() == 0) {
                    part = null;
                    upperNew(part);

                } else {
                    // Collects the file paths in picture order, which compressMore keeps.
                    List<String> stringList = new ArrayList<>();
                    if (medias != null && medias.size() > 0) {
                        for (int i = 0; i < medias.size(); i++) {
                            stringList.add(medias.get(i).path);
                        }
                    }
                    compressMore(stringList);
                }

            }
        });
        // The launch flag fixes visibility: 100 or 101 sets auth 3, 200 or 201 sets auth 2, and
        // only 300 lets the user choose through the popup; any other flag keeps auth 0.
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
            default:
                break;
        }


    }

    //上传图片拿到其他数据

    private void upperNew(MultipartBody.Part[] part) {
        // The post text is read from the adapter's static getIntro, not from a view in this
        // screen.
        String intro = AddNewAdapter.getIntro();
        // Sends when there are image parts or the text is non-empty; otherwise it warns and
        // re-enables publish.
        if (part != null || !StringUtil.isEmpty(intro)) {
            viewLoading.start();
            Retrofit retrofit = EncryptionHuajia.getRetrofit();
            CollegeApi apiServer = retrofit.create(CollegeApi.class);
            String tok = (String) SPUtils.get(this, "ticketid", "");
            String uid = (String) SPUtils.get(this, "huajiauid", "");
            String name = (String) SPUtils.get(this, "huajiausername", "");
            // TreeMap keeps its keys sorted, so creatSign sees the fields in a fixed key order
            // whatever the insertion order.
            TreeMap<String, String> map = new TreeMap<>();
            map.put("gid", gid);
            map.put("uid", uid);
            map.put("source", "android");
            map.put("author", name);
            map.put("flag", flag);
            map.put("title", "");
            map.put("intro", intro);
            map.put("image", "");
            map.put("auth", auth);
            map.put("location",isadr);
            String sub = EncryptionHuajia.creatSign(map, tok).toString();
            //进行MD5加密
            String md5str = Md5.getMD5Str(sub).toUpperCase();
            // Each signed field is sent again as its own text part, and the sign part carries the
            // uppercased MD5 of creatSign's output; the ticket goes into creatSign and is also
            // sent as ticketID.
            RequestBody tokenBody = RequestBody.create(MediaType.parse("multipart/form-data"), tok);
            RequestBody gidBody = RequestBody.create(MediaType.parse("multipart/form-data"), gid);
            RequestBody sourceBody = RequestBody.create(MediaType.parse("multipart/form-data"), "android");
            RequestBody signBody = RequestBody.create(MediaType.parse("multipart/form-data"), md5str);
            RequestBody imageBody = RequestBody.create(MediaType.parse("multipart/form-data"), "");
            RequestBody uidBody = RequestBody.create(MediaType.parse("multipart/form-data"), uid);
            RequestBody authorBody = RequestBody.create(MediaType.parse("multipart/form-data"), name);
            RequestBody flagBody = RequestBody.create(MediaType.parse("multipart/form-data"), flag);
            RequestBody titleBody = RequestBody.create(MediaType.parse("multipart/form-data"), "");
            RequestBody introBody = RequestBody.create(MediaType.parse("multipart/form-data"), intro);
            RequestBody authBody = RequestBody.create(MediaType.parse("multipart/form-data"), auth);
            RequestBody locationBody = RequestBody.create(MediaType.parse("multipart/form-data"), isadr);
            HashMap<String, RequestBody> hashmap = new HashMap<>();
            hashmap.put("gid", gidBody);
            hashmap.put("source", sourceBody);
            hashmap.put("sign", signBody);
            hashmap.put("uid", uidBody);
            hashmap.put("ticketID", tokenBody);
            hashmap.put("flag", flagBody);
            hashmap.put("author", authorBody);
            hashmap.put("title", titleBody);
            hashmap.put("intro", introBody);
            hashmap.put("image", imageBody);
            hashmap.put("auth", authBody);
            hashmap.put("location", locationBody);
            // Text parts go in the map and pictures in the part array, which is null for text-only
            // posts.
            Call<GetTookenBean> call = apiServer.AddDynamic(hashmap, part);
            call.enqueue(new retrofit2.Callback<GetTookenBean>() {
                @Override
                public void onResponse(Call<GetTookenBean> call, Response<GetTookenBean> response) {
                    GetTookenBean databean = response.body();
                    // Code "1" means success: post "0" on RxBus for listeners, then finish; any
                    // other code shows errormsg, and a null body or null code shows nothing.
                    if (databean != null) {
                        if (databean.getCode() != null) {
                            if (databean.getCode().equals("1")) {
                                toastShow("发布成功");
                                RxBus.getDefault().post("0");
                                finish();
                            } else {
                                toastShow(databean.getErrormsg());
                            }
                        }
                    }
                    // Runs for every response, so the spinner stops and publish is re-enabled even
                    // after finish.
                    viewLoading.stop();
                    tv_addnew.setEnabled(true);
                }

                @Override
                public void onFailure(Call<GetTookenBean> call, Throwable t) {
                    toastShow(R.string.url_error);
                    tv_addnew.setEnabled(true);
                    NoDoubleClickUtils.isDoubleClick();
                }
            });
        } else {
            Toast.makeText(this, "动态内容不能为空", Toast.LENGTH_SHORT).show();
            tv_addnew.setEnabled(true);
        }
    }


    private void initAdapter() {
        medias = new ArrayList<>();
        mAdapter = new AddNewAdapter(this, medias);
        manager = new GridLayoutManager(this, 3);
        mRecyvler.setLayoutManager(manager);
        mRecyvler.setAdapter(mAdapter);
        manager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                // Item 0 fills the whole row of three columns; every other item takes one cell, so
                // they sit three to a row.
                return position == 0 ? 3 : 1;
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Picker results are appended and then trimmed to nine. Example: 7 held plus 5 picked
        // gives 12, so indices 11, 10 and 9 are removed, leaving 0 to 8, and a toast is shown.
        if (resultCode == ImagePicker.RESULT_CODE_ITEMS) {
            if (data != null && requestCode == REQUEST_CODE_SELECT) {
                ArrayList<ImageItem> images = (ArrayList<ImageItem>) data.getSerializableExtra(ImagePicker.EXTRA_RESULT_ITEMS);
                medias.addAll(images);
                if (medias.size() > 9) {
                    for (int i = medias.size() - 1; i >= 0; i--) {
                        if (i > 8) {
                            medias.remove(i);
                        }
                    }
                    toastShow("请选择少于九张图片");
                }
                mAdapter.notifyDataSetChanged();
            } else {
                Toast.makeText(this, "没有数据", Toast.LENGTH_SHORT).show();
            }
            mAdapter.notifyDataSetChanged();
        }

        // Location result from SelectAdrActivity (request 125, result 1001); empty text clears the
        // choice and puts the add-location label back.
        if (resultCode == 1001 && requestCode == 125) {
            if (data != null) {
                isadr = data.getStringExtra("type");
                if (!StringUtil.isEmpty(isadr)) {
                    tv_address.setText(isadr);
                } else {
                    tv_address.setText("添加定位");
                }
            }
        }


    }


    public void showPopupWindow(View view) {

        // 一个自定义的布局，作为显示的内容
        View contentView = LayoutInflater.from(this).inflate(
                R.layout.add_new_auth, null);

        // The popup is created focusable, so it takes focus while it is shown.
        popupWindow = new PopupWindow(contentView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        popupWindow.setTouchable(true);
        // The position is computed before showing; calculatePopWindowPos measures the content to
        // do this.
        final int[] pos = calculatePopWindowPos(view, contentView);
        final int yOff = 10; // 可以自己调整偏移
        popupWindow.setTouchInterceptor(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // 这里如果返回true的话，touch事件将被拦截
                // 拦截后 PopupWindow的onTouchEvent不被调用，这样点击外部区域无法dismiss
                return false;
            }
        });
        ColorDrawable dw = new ColorDrawable(Color.TRANSPARENT);
        popupWindow.setBackgroundDrawable(dw);
        // yOff moves the popup 10 px down.
        popupWindow.showAtLocation(view, Gravity.TOP | Gravity.LEFT, pos[0], pos[1] + yOff);
    }

    /**
     * Aligns the popup to the right edge of the screen and places it below the anchor, or above it
     * when the space under the anchor is less than the popup's height. Example: screen 1080x1920,
     * anchor top 1800, anchor height 60, popup 300x200: 1920-1800-60 = 60 < 200, so y = 1800-200 =
     * 1600 and x = 1080-300 = 780.
     */
    private static int[] calculatePopWindowPos(final View anchorView, final View contentView) {
        final int windowPos[] = new int[2];
        final int anchorLoc[] = new int[2];
        // 获取锚点View在屏幕上的左上角坐标位置
        anchorView.getLocationOnScreen(anchorLoc);
        final int anchorHeight = anchorView.getHeight();
        // 获取屏幕的高宽
        final int screenHeight = anchorView.getContext().getResources()
                .getDisplayMetrics().heightPixels;
        final int screenWidth = anchorView.getContext().getResources()
                .getDisplayMetrics().widthPixels;
        // 计算contentView的高宽
        contentView.measure(0, 0);
        // measure(0, 0) passes unspecified specs, so these are the content's natural size.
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
     * Handles the three popup choices by view id, setting auth to 0, 1 or 2 with a matching label;
     * it relies on popupWindow having been set by showPopupWindow, and other ids do nothing.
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


    /**
     * 利用Handler递归任务队列
     * , compressListener回调队列执行完成情况
     *
     * @param pathList
     */
    private void compressMore(List<String> pathList) {
        // Each task posts the next one only after its compression succeeds, so files land in
        // newList in the same order as pathList; the last success hands the list to addPaths. A
        // failure stops the chain and frees the button.
        LinkedList<Runnable> taskList = new LinkedList<Runnable>();
        // Compressed files in pathList order; all tasks add to this one list.
        final ArrayList<File> newList = new ArrayList<>();
        // Handler bound to the calling thread; every task is posted to it.
        final Handler handler = new Handler();
        for (String path : pathList) {

            class Task implements Runnable {
                String path;

                Task(String path) {
                    this.path = path;
                }

                @Override
                public void run() {
                    // Luban compresses the file at THIRD_GEAR and reports the result through the
                    // listener below.
                    Luban.get(ReleaseNewActivity.this)
                            .load(new File(path))
                            .putGear(Luban.THIRD_GEAR)
                            .setCompressListener(new OnCompressListener() {
                                @Override
                                public void onStart() {
                                }

                                @Override
                                public void onSuccess(File file) {
                                    newList.add(file);
                                    // Example with three paths: task 1 runs first, its success
                                    // pops task 2 and then task 3 runs; after the third success
                                    // the queue is empty and addPaths receives all three files.
                                    if (!taskList.isEmpty()) {
                                        Runnable runnable = taskList.pop();
                                        handler.post(runnable);
                                    } else {
                                        addPaths(newList);
                                    }
                                }

                                @Override
                                public void onError(Throwable e) {
                                    toastShow("图片读取失败");
                                    tv_addnew.setEnabled(true);
                                }
                            }).launch();
                }
            }

            taskList.add(new Task(path));
        }
        // Starts the chain; pathList must not be empty, because pop throws on an empty queue.
        handler.post(taskList.pop());
    }


    private void addPaths(ArrayList<File> newList) {
        // Sized by medias, which matches newList once every picture has compressed.
        part = new MultipartBody.Part[medias.size()];
        if (newList != null) {
            for (int i = 0; i < newList.size(); i++) {
                File file = newList.get(i);
                RequestBody requestBody = RequestBody.create(MediaType.parse("image/*;charset=utf-8"), file);
                // Every picture uses the repeated field name image[] together with its compressed
                // file name.
                part[i] = MultipartBody.Part.createFormData("image[]", file.getName(), requestBody);
                // upperNew runs once, after the last slot is filled.
                if (i == newList.size() - 1) {
                    upperNew(part);
                }
            }

        }
    }


    /**
     * Opens the location picker; its answer comes back in onActivityResult as request 125.
     */
    @OnClick(R.id.tv_address)
    void toAddRess() {
        Intent intent = new Intent(this,SelectAdrActivity.class);
        startActivityForResult(intent,125);
    }
}
