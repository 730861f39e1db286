/*
 * Shows a three-column grid of users the server suggests and lets the user open a profile, send a
 * friend request, open the search screen, reload the suggestions or scan a QR code to open a
 * profile. Each request puts its parameters in a TreeMap, builds a sign string from the map and
 * the stored ticket, and sends the upper-cased MD5 of that string with the call. The activity and
 * the adapter share one list, dataList, which is filled in place from the responses. After a
 * friend request succeeds, a dialog shows the added user's avatar, the grid empties, and the
 * suggestions load again.
 */
package com.dalberio.huajia.mvp.activity.MyHome;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.dalberio.huajia.R;
import com.dalberio.huajia.adapter.myhome.AddFrendAdapter;
import com.dalberio.huajia.api.MyHomeApi;
import com.dalberio.huajia.base.BaseActivity;
import com.dalberio.huajia.mvp.model.GetTookenBean;
import com.dalberio.huajia.mvp.model.MyHome.MightKnowBean;
import com.dalberio.huajia.utils.EncryptionHuajia;
import com.dalberio.huajia.utils.Md5;
import com.dalberio.huajia.utils.SPUtils;
import com.dalberio.huajia.utils.view.CircleImageView;
import com.maning.library.zxing.CaptureActivity;

import java.util.ArrayList;
import java.util.List;
import java.util.TreeMap;

import retrofit2.Call;
import retrofit2.Response;
import retrofit2.Retrofit;

public class AddFriendActivity extends BaseActivity {

    @BindView(R.id.edi_search)
    TextView edi_search;

    @BindView(R.id.tv_turn)
    TextView tv_turn;

    @BindView(R.id.recycler)
    RecyclerView mRecycleView;
    /**
     * The same instance is given to the adapter in initadapter, so it is only cleared and
     * refilled, never replaced; a new list would leave the adapter showing the old one.
     */
    List<MightKnowBean.UserBean> dataList;
    private AddFrendAdapter adapter;
    /**
     * Holds the latest dialog only, so the confirm button's listener dismisses that one; each
     * showAddedDialog call replaces it.
     */
    private Dialog mDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_friend);
        initToolBar("添加好友");
        // initadapter must run first: it creates dataList and adapter, which the initdata callback
        // and initLisinter both use.
        initadapter();
        initdata();
        initLisinter();
    }

    private void initLisinter() {
        adapter.setOnItemClickListener(new AddFrendAdapter.MyItemClickListener() {
            @Override
            public void onItemClick(View view, int postion) {
                Intent intent = new Intent(AddFriendActivity.this, MyMaterialActivity.class);
                // postion indexes dataList, which is the adapter's own list, so it points to the
                // tapped cell.
                intent.putExtra("huajiauid", dataList.get(postion).getUid());
                intent.putExtra("type", "1");
                startActivity(intent);
            }

            @Override
            public void onAddFriendClick(View view, int postion) {
                AddFriend(dataList.get(postion).getUid(), postion);
            }
        });

        edi_search.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(AddFriendActivity.this, SearchFriendActivity.class));
            }
        });

        tv_turn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Blocks repeated taps while a reload runs; the initdata callback enables it again
                // on code "1", on an error code, or on failure.
                tv_turn.setEnabled(false);
                initdata();
            }
        });
    }

    private void initdata() {
        Retrofit retrofit = EncryptionHuajia.getRetrofit();
        MyHomeApi apiServer = retrofit.create(MyHomeApi.class);
        // The ticket and user id come from shared preferences and default to an empty string.
        final String tok = (String) SPUtils.get(this, "ticketid", "");
        final String uid = (String) SPUtils.get(this, "huajiauid", "");
        // TreeMap keeps the keys sorted (source, uid), so the sign string is built in the same
        // order every time; the map holds the values passed to userMightKnow, while the ticket
        // goes to creatSign.
        TreeMap<String, String> map = new TreeMap<>();
        map.put("uid", uid);
        map.put("source", "android");
        String sub = EncryptionHuajia.creatSign(map, tok).toString();
        final String md5str = Md5.getMD5Str(sub).toUpperCase();
        Call<MightKnowBean> call = apiServer.userMightKnow(uid, "android", tok, md5str);
        call.enqueue(new retrofit2.Callback<MightKnowBean>() {
            @Override
            public void onResponse(Call<MightKnowBean> call, Response<MightKnowBean> response) {
                MightKnowBean bean = response.body();
                if (bean != null) {
                    if (bean.getCode().equals("1")) {
                        tv_turn.setEnabled(true);
                        // Both branches leave dataList holding only the new users; the size check
                        // changes nothing in the result.
                        if (dataList.size() > 0) {
                            dataList.clear();
                            dataList.addAll(bean.getUser());
                        } else {
                            dataList.addAll(bean.getUser());
                        }
                    } else {
                        toastShow(bean.getErrormsg());
                        tv_turn.setEnabled(true);
                    }
                    // Runs for both a success code and an error code, but not when the body is
                    // null.
                    adapter.notifyDataSetChanged();
                }
            }

            @Override
            public void onFailure(Call<MightKnowBean> call, Throwable t) {
                toastShow(R.string.url_error);
                tv_turn.setEnabled(true);
            }
        });


    }

    private void initadapter() {
        dataList = new ArrayList<>();
        // Three columns: for example, nine suggestions fill three rows.
        GridLayoutManager manager = new GridLayoutManager(this, 3);
        mRecycleView.setLayoutManager(manager);
        adapter = new AddFrendAdapter(this, dataList);
        mRecycleView.setAdapter(adapter);
    }


    private void AddFriend(String fuid, final int position) {
        Retrofit retrofit = EncryptionHuajia.getRetrofit();
        MyHomeApi apiServer = retrofit.create(MyHomeApi.class);
        final String tok = (String) SPUtils.get(this, "ticketid", "");
        final String uid = (String) SPUtils.get(this, "huajiauid", "");
        // The reason is always empty, yet it goes into both the sign map and the call, so the two
        // stay the same.
        final String areason = "";
        TreeMap<String, String> map = new TreeMap<>();
        map.put("uid", uid);
        map.put("fuid", fuid);
        map.put("areason", areason);
        map.put("source", "android");
        String sub = EncryptionHuajia.creatSign(map, tok).toString();
        final String md5str = Md5.getMD5Str(sub).toUpperCase();
        Call<GetTookenBean> call = apiServer.addFriend(uid, fuid, areason, "android", tok, md5str);
        call.enqueue(new retrofit2.Callback<GetTookenBean>() {
            @Override
            public void onResponse(Call<GetTookenBean> call, Response<GetTookenBean> response) {
                GetTookenBean bean = response.body();
                if (bean != null) {
                    if (bean.getCode().equals("1")) {
                        // The avatar must be read before the clear below; reading it after
                        // would throw IndexOutOfBoundsException.
                        showAddedDialog(dataList.get(position).getAvator());
                        // The grid empties at once; initdata's response fills it again.
                        dataList.clear();
                        adapter.notifyDataSetChanged();
                        // Fetches a fresh set of suggestions; until it answers, the grid stays
                        // empty.
                        initdata();
                    } else {
                        toastShow(bean.getErrormsg());
                    }
                }
            }

            @Override
            public void onFailure(Call<GetTookenBean> call, Throwable t) {
                toastShow(R.string.url_error);
            }
        });

    }


    private void showAddedDialog(String url) {
        mDialog = new Dialog(this, R.style.DialogNoTitle);
        LayoutInflater inflater = getLayoutInflater();
        //引入自定义的布局
        View dialog = inflater.inflate(R.layout.dialog_add_friend, (ViewGroup) findViewById(R.id.dialog));
        mDialog.setContentView(dialog);
        // The window size is set after show(), from the display size.
        mDialog.show();
        Window dialogWindow = mDialog.getWindow();
        WindowManager m = getWindowManager();
        Display d = m.getDefaultDisplay();   //为获取屏幕宽、高
        WindowManager.LayoutParams p = dialogWindow.getAttributes();  //获取对话框当前的参数值
        // For example, a 1920×1080 display gives a height of (int) 499.2 = 499 px and a width of
        // (int) 734.4 = 734 px.
        p.height = (int) (d.getHeight() * 0.26);   //高度设置为屏幕的0.26
        p.width = (int) (d.getWidth() * 0.68);    //宽度设置为屏幕的0.68
        dialogWindow.setAttributes(p);
        CircleImageView ima_head = dialog.findViewById(R.id.ima_diahead);
        TextView tv_true = dialog.findViewById(R.id.tv_true);
        // Glide loads the avatar URL as a bitmap and shows the placeholder until it arrives.
        Glide.with(this).load(url).asBitmap().placeholder(R.drawable.image_placholder).into(ima_head);
        tv_true.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mDialog.dismiss();
            }
        });

    }


    /**
     * Bound to the rl_code view through the generated binding; request code 1 is not checked in
     * onActivityResult.
     */
    @OnClick(R.id.rl_code)
    void toCode() {
        Intent intent = new Intent(AddFriendActivity.this, CaptureActivity.class);
        intent.putExtra("ScanIsShowHistory", false);
        startActivityForResult(intent, 1);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // data is null when the scanner returns without an intent, for example on back.
        if (null == data) {
            return;
        }
        // Only result code 999 is handled, whatever the request code; the scanned text is passed
        // unchanged as the user id of the profile to open.
        if (resultCode == 999) {
            String result = data.getStringExtra("ScanResult");
            if (result != null) {
                Intent intent = new Intent(AddFriendActivity.this, MyMaterialActivity.class);
                intent.putExtra("huajiauid", result);
                intent.putExtra("type", "1");
                startActivity(intent);
            }
          
        }

    }

}
