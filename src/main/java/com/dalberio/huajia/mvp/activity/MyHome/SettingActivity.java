/*
 * Builds the settings screen: a radio group whose choice is stored at once as an index, a list of
 * blocked users loaded from the server, an about dialog and logout. Every server call is signed by
 * sign(), which adds uid and source to the request's own fields before hashing. It uses the uid
 * and ticket read from preferences in onCreate, so those must be read before any call. Unblocking
 * reloads the list from the server, and a logout that reaches the server clears preferences and
 * restarts at the login screen.
 */
package com.dalberio.huajia.mvp.activity.MyHome;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;

import com.dalberio.huajia.R;
import com.dalberio.huajia.api.MyHomeApi;
import com.dalberio.huajia.api.RecommendApi;
import com.dalberio.huajia.base.BaseActivity;
import com.dalberio.huajia.mvp.model.GetTookenBean;
import com.dalberio.huajia.mvp.model.MyHome.AboutBean;
import com.dalberio.huajia.mvp.model.MyHome.PingbiBean;
import com.dalberio.huajia.utils.EncryptionHuajia;
import com.dalberio.huajia.utils.Md5;
import com.dalberio.huajia.utils.SPUtils;
import com.hyphenate.chat.EMClient;

import java.util.ArrayList;
import java.util.List;
import java.util.TreeMap;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Settings: the font size the news screens read ("textsize", 0-3), the blocked users (a tap
 * unblocks), about, and logging out.
 */
public class SettingActivity extends BaseActivity {
    /**
     * Index i is the stored value: checking rb_size2 stores 2, and a stored 3 checks rb_size3.
     */
    private static final int[] SIZES = {R.id.rb_size0, R.id.rb_size1, R.id.rb_size2, R.id.rb_size3};
    /**
     * Row i of the ListView is blocked.get(i). loadBlocked clears and refills both together, so
     * taps map to the right uid.
     */
    private final List<PingbiBean.DataBean> blocked = new ArrayList<>();
    private ArrayAdapter<String> adapter;
    private String uid;
    private String tok;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setting);
        setBarAnd((RelativeLayout) findViewById(R.id.rl_toolba), "设置", "", 0);
        uid = (String) SPUtils.get(this, "huajiauid", "");
        // Both default to empty strings when nothing is stored, and are then sent and signed as
        // such.
        tok = (String) SPUtils.get(this, "ticketid", "");

        RadioGroup rg = (RadioGroup) findViewById(R.id.rg_textsize);
        // The stored value is used as an index, so it must be 0 to 3. The check runs before the
        // listener is attached, so showing the saved size does not write it back.
        rg.check(SIZES[(int) SPUtils.get(this, "textsize", 0)]);
        rg.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // When nothing matches, as when the group is cleared and reports -1, nothing is
                // stored.
                for (int i = 0; i < SIZES.length; i++) {
                    if (SIZES[i] == checkedId) {
                        SPUtils.put(SettingActivity.this, "textsize", i);
                    }
                }
            }
        });

        adapter = new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, new ArrayList<String>());
        ListView lv = (ListView) findViewById(R.id.lv_pingbi);
        lv.setAdapter(adapter);
        lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                unblock(blocked.get(position).getUid());
            }
        });
        findViewById(R.id.tv_about).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                about();
            }
        });
        findViewById(R.id.tv_logout).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                logout();
            }
        });
        loadBlocked();
    }

    /**
     * Adds uid and source to the caller's map, so the signed fields match the request. The TreeMap
     * keeps keys sorted; for example, unblock signs pingbi, source and uid in that order. The
     * result is the MD5 of the creatSign output, upper-cased.
     */
    private String sign(TreeMap<String, String> map) {
        map.put("uid", uid);
        map.put("source", "android");
        return Md5.getMD5Str(EncryptionHuajia.creatSign(map, tok).toString()).toUpperCase();
    }

    private void loadBlocked() {
        EncryptionHuajia.getRetrofit().create(MyHomeApi.class)
                .ShieldedList(uid, "android", tok, sign(new TreeMap<String, String>()))
                .enqueue(new Callback<PingbiBean>() {
                    @Override
                    public void onResponse(Call<PingbiBean> call, Response<PingbiBean> response) {
                        PingbiBean bean = response.body();
                        // Retrofit gives a null body for an unsuccessful HTTP status, and such
                        // replies are dropped without a message.
                        if (bean == null) return;
                        // Code "1" marks success; any other code shows the server's message and
                        // leaves the list as it was.
                        if (!"1".equals(bean.getCode())) {
                            toastShow(bean.getErrormsg());
                            return;
                        }
                        // Cleared before refilling, so a reload after unblocking does not
                        // duplicate rows.
                        blocked.clear();
                        adapter.clear();
                        // Null data counts as an empty list, which shows the tv_pingbi_none label.
                        if (bean.getData() != null) {
                            blocked.addAll(bean.getData());
                        }
                        for (PingbiBean.DataBean b : blocked) {
                            adapter.add(b.getNickname() + "（点击解除屏蔽）");
                        }
                        findViewById(R.id.tv_pingbi_none).setVisibility(blocked.isEmpty() ? View.VISIBLE : View.GONE);
                    }

                    @Override
                    public void onFailure(Call<PingbiBean> call, Throwable t) {
                        // On a network or parsing failure there is only a toast, and the list
                        // stays as it was.
                        toastShow(R.string.url_error);
                    }
                });
    }

    private void unblock(String pingbi) {
        TreeMap<String, String> map = new TreeMap<>();
        map.put("pingbi", pingbi);
        EncryptionHuajia.getRetrofit().create(MyHomeApi.class)
                .ShieldedCancel(uid, pingbi, "android", tok, sign(map))
                .enqueue(new Callback<GetTookenBean>() {
                    @Override
                    public void onResponse(Call<GetTookenBean> call, Response<GetTookenBean> response) {
                        if (response.body() == null) return;
                        if ("1".equals(response.body().getCode())) {
                            toastShow("已解除屏蔽");
                            // Reloads from the server rather than removing the row locally, so the
                            // list shows the server's state.
                            loadBlocked();
                        } else {
                            toastShow(response.body().getErrormsg());
                        }
                    }

                    @Override
                    public void onFailure(Call<GetTookenBean> call, Throwable t) {
                        toastShow(R.string.url_error);
                    }
                });
    }

    private void about() {
        EncryptionHuajia.getRetrofit().create(MyHomeApi.class)
                .about(uid, "android", tok, sign(new TreeMap<String, String>()))
                .enqueue(new Callback<AboutBean>() {
                    @Override
                    public void onResponse(Call<AboutBean> call, Response<AboutBean> response) {
                        if (response.body() == null) return;
                        if ("1".equals(response.body().getCode())) {
                            new AlertDialog.Builder(SettingActivity.this).setTitle("关于")
                                    .setMessage(response.body().getContent()).setPositiveButton("确定", null).show();
                        } else {
                            toastShow(response.body().getErrormsg());
                        }
                    }

                    @Override
                    public void onFailure(Call<AboutBean> call, Throwable t) {
                        toastShow(R.string.url_error);
                    }
                });
    }

    private void logout() {
        EncryptionHuajia.getRetrofit().create(RecommendApi.class)
                .loginoff(uid, "android", tok, sign(new TreeMap<String, String>()))
                .enqueue(new Callback<GetTookenBean>() {
                    @Override
                    public void onResponse(Call<GetTookenBean> call, Response<GetTookenBean> response) {
                        // Whatever the server answers (e.g. an expired ticket), this device logs out.
                        EMClient.getInstance().logout(true);
                        // Logging out ends the login, not the first start: firststart is kept.
                        Object firststart = SPUtils.get(SettingActivity.this, "firststart", true);
                        // Clears every stored value, textsize included, so the font choice falls
                        // back to 0 the next time this screen opens.
                        SPUtils.clear(SettingActivity.this);
                        SPUtils.put(SettingActivity.this, "firststart", firststart);
                        // NEW_TASK with CLEAR_TASK drops every screen in the back stack, so back
                        // from the login screen cannot return to a logged-in one.
                        startActivity(new Intent(SettingActivity.this, LoginNewActivity.class)
                                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK));
                        finish();
                    }

                    @Override
                    public void onFailure(Call<GetTookenBean> call, Throwable t) {
                        // When the request fails, no logout happens: EMClient logout is not called
                        // and the stored preferences are kept.
                        toastShow(R.string.url_error);
                    }
                });
    }
}
