/*
 * Lets the user write an activity description and attach up to three images, then returns them to
 * the caller. The text lives in the adapter and is read through AddPlayIntroAdapter.getIntro when
 * the toolbar's right-hand button is tapped. Images live in medias, which the adapter shows and
 * which the picker result and the delete callback change. On confirm, the image paths are
 * compressed one after another with Luban, and each compressed file becomes a multipart part. The
 * part array is posted on RxBus, and the title and the medias list go back as result 128 before
 * the activity finishes.
 */
package com.dalberio.huajia.mvp.activity.artensemble.play;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;

import com.dalberio.huajia.R;
import com.dalberio.huajia.adapter.artensemble.AddPlayIntroAdapter;
import com.dalberio.huajia.base.BaseActivity;
import com.dalberio.huajia.rxjava.RxBus;
import com.dalberio.huajia.utils.daily.StringUtil;
import com.lzy.imagepicker.ImagePicker;
import com.lzy.imagepicker.bean.ImageItem;

import java.io.File;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import top.zibin.luban.Luban;
import top.zibin.luban.OnCompressListener;

/**
 * 活动简介
 *
 */

public class PlayIntroActivity extends BaseActivity {
    /**
     * Request code for the image picker. onActivityResult only adds images when this code arrives
     * together with ImagePicker.RESULT_CODE_ITEMS.
     */
    public static final int REQUEST_CODE_SELECT = 100;
    @BindView(R.id.recycler)
    RecyclerView mRecyvler;
    @BindView(R.id.rl_toolba)
    RelativeLayout Rl_toolbar;
    private AddPlayIntroAdapter mAdapter;
    private TextView tv_right;   //完成
    private GridLayoutManager manager;
    private String title;   //编辑文本
    /**
     * Images shown in the grid and returned as the "image" extra. The list is created in
     * initadapter, so every other method relies on initadapter having run first.
     */
    List<ImageItem> medias;


    //图片
    private MultipartBody.Part[] part;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_play_intro);
        // setBarAnd returns the right-hand toolbar text, which acts as the confirm button. It must
        // exist before initLisinner attaches its listener, and initadapter must run before
        // initLisinner because the listeners use mAdapter and medias.
        tv_right = setBarAnd(Rl_toolbar, "活动介绍", "完成",0);
        initadapter();
        initLisinner();
    }

    private void initLisinner() {
        mAdapter.setOnClickListener(new AddPlayIntroAdapter.onLayoutClick() {
            @Override
            public void onClick(View view, int position) {
                // The adapter reports the position of the tapped item, the image at that index of
                // medias is removed, and then the whole grid is redrawn.
                medias.remove(position);
                mAdapter.notifyDataSetChanged();
            }
        });
        tv_right.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                title = AddPlayIntroAdapter.getIntro();
                if(StringUtil.isEmpty(title)){
                    Toast.makeText(PlayIntroActivity.this, "请输入活动详情内容", Toast.LENGTH_SHORT).show();
                }else {
                    // Both checks must pass before compression starts, which also keeps
                    // compressMore from ever being called with an empty list.
                    if (medias == null || medias.size() <= 0) {
                        toastShow("请添加活动详情图片");
                    } else {
                        final List<String> stringList = new ArrayList<>();
                        for (int i = 0; i < medias.size(); i++) {
                            stringList.add(medias.get(i).path);
                        }
                        compressMore(stringList);
                    }
                }
            }
        });
    }

    private void initadapter() {
        // This local title shadows the field and is only handed to the adapter. Without the
        // "title" extra the text starts empty.
        String title = getIntent().getStringExtra("title");
        if (title == null) title = "";
        medias = new ArrayList<>();
        if(title != null){
            mAdapter = new AddPlayIntroAdapter(this, medias, title);
            manager = new GridLayoutManager(this, 3);
            mRecyvler.setLayoutManager(manager);
            mRecyvler.setAdapter(mAdapter);
            // Position 0 takes all three columns, so it fills its own row; every later position
            // takes one column, giving rows of three images.
            manager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                @Override
                public int getSpanSize(int position) {
                    return position == 0 ? 3 : 1;
                }
            });
            // When the caller passes back an earlier "image" list, it is restored so the user can
            // keep editing it.
            if(getIntent().getSerializableExtra("image") != null){
                List<ImageItem> imas = (List<ImageItem>)getIntent().getSerializableExtra("image");
                if(imas != null) {
                    medias.addAll(imas);
                    mAdapter.notifyDataSetChanged();
                }
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == ImagePicker.RESULT_CODE_ITEMS) {//添加图片返回
            if (data != null && requestCode == REQUEST_CODE_SELECT) {
                ArrayList<ImageItem> images = (ArrayList<ImageItem>) data.getSerializableExtra(ImagePicker.EXTRA_RESULT_ITEMS);
                medias.addAll(images);
                // Keeps only the first three images. For example, two existing plus two picked
                // gives four; the loop walks down from index 3 and removes every index above 2,
                // leaving indices 0 to 2, so the newest picks are the ones dropped.
                if(medias.size() >3 ){
                    for(int i = medias.size()-1;i>=0;i--){
                        if(i > 2){
                            medias.remove(i);
                        }
                    }
                    toastShow("最多选择三张图片");
                }
                mAdapter.notifyDataSetChanged();
            } else {
                Toast.makeText(this, "没有数据", Toast.LENGTH_SHORT).show();
            }
            mAdapter.notifyDataSetChanged();
        }
    }

    private void compressMore(List<String> pathList) {
        // Each path gets a Task that compresses it; the tasks sit in taskList and only the first
        // is posted here. Each success pops and posts the next task, so files are compressed one
        // at a time and newList keeps the same order as pathList.
        final LinkedList<Runnable> taskList = new LinkedList<>();
        final ArrayList<File> newList = new ArrayList<>();
        // Created on the calling thread, which is the UI thread here, so every task is posted back
        // to that thread's looper.
        final Handler handler = new Handler();
        for (String path : pathList) {
            class Task implements Runnable {
                String path;

                Task(String path) {
                    this.path = path;
                }

                @Override
                public void run() {
                    Luban.get(PlayIntroActivity.this)
                            .load(new File(path))
                            .putGear(Luban.THIRD_GEAR)
                            .setCompressListener(new OnCompressListener() {

                                @Override
                                public void onStart() {

                                }

                                //压缩成功
                                @Override
                                public void onSuccess(File file) {
                                    newList.add(file);
                                    // Once the queue is empty after a success, addPaths receives
                                    // every compressed file. If a compression fails, onError posts
                                    // nothing, so the chain stops there and addPaths is not
                                    // reached.
                                    if (!taskList.isEmpty()) {
                                        Runnable poll = taskList.pop();
                                        handler.post(poll);
                                    } else {
                                        addPaths(newList);
                                    }
                                }

                                //出现错误
                                @Override
                                public void onError(Throwable e) {

                                }
                            }).launch();
                }
            }
            taskList.add(new Task(path));
        }
        // pop throws on an empty list; the caller only reaches this point with at least one path.
        handler.post(taskList.pop());
    }

    //添加多张图片
    private void addPaths(final ArrayList<File> newList) {
        // The array is sized by medias. That matches newList when every compression has succeeded,
        // since one file is produced per image.
        part = new MultipartBody.Part[medias.size()];
        if(newList != null) {
            for (int i = 0; i < newList.size(); i++) {
                File file = newList.get(i);
                RequestBody requestBody = RequestBody.create(MediaType.parse("image/*;charset=utf-8"), file);
                // Every image goes under the same form field name "is_content_img[]", using the
                // compressed file's name.
                part[i] = MultipartBody.Part.createFormData("is_content_img[]", file.getName(), requestBody);
                // The result and the RxBus post happen only after the last part is built, so
                // subscribers get a full array. With an empty newList nothing is posted and the
                // activity stays open.
                if (i == newList.size() - 1) {
                    Intent intent = new Intent();
                    intent.putExtra("title",title);
                    intent.putExtra("image", (Serializable)medias);
                    RxBus.getDefault().post(part);
                    // The caller checks for result code 128. The Intent carries the title read on
                    // confirm and the medias list.
                    setResult(128,intent);
                    finish();
                }
            }
        }
    }


}
