/*
 * Shows the user's friend list on the chat contact screen. setUpView sets up the title bar
 * buttons, opens a chat when an item is tapped and wires pull-to-refresh. Both the first setup and
 * every refresh call initListdata, which sends a signed request for friends with status "1". On
 * success, getContacts turns the friends into a map of EaseUser objects for the base list, then
 * copies them into the local database through putDataToDb. Both network callbacks stop the refresh
 * spinner.
 */
package com.dalberio.huajia.mvp.fragment.chat;

import android.content.Intent;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Toast;

import com.dalberio.huajia.R;
import com.dalberio.huajia.api.MyHomeApi;
import com.dalberio.huajia.mvp.activity.MyHome.AddFriendActivity;
import com.dalberio.huajia.mvp.activity.MyHome.ChatActivity;
import com.dalberio.huajia.mvp.activity.MyHome.MyMaterialActivity;
import com.dalberio.huajia.mvp.model.MyHome.MyFriendBean;
import com.dalberio.huajia.mvp.model.sqlite.HchatUserBean;
import com.dalberio.huajia.utils.EncryptionHuajia;
import com.dalberio.huajia.utils.Md5;
import com.dalberio.huajia.utils.SPUtils;
import com.dalberio.huajia.utils.daily.StringUtil;
import com.dalberio.huajia.utils.datautils.DatabaseUtils;
import com.hyphenate.easeui.domain.EaseUser;
import com.hyphenate.easeui.ui.EaseContactListFragment;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;

/**
 * 通讯录列表
 */
public class ContactListFragment extends EaseContactListFragment {
    @Override
    protected void setUpView() {
        // The base view setup runs first; the title bar, list, contact layout and refresh layout
        // customised below are inherited fields, not declared here.
        super.setUpView();

        titleBar.setLeftImageResource(R.drawable.ic_action_back);
        titleBar.setLeftLayoutClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getActivity().finish();
            }
        });
        titleBar.setRightImageResource(R.drawable.mine_addlist_add);
        titleBar.setRightLayoutClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(getContext(), AddFriendActivity.class));
            }
        });
        // The first load uses the same status "1" as pull-to-refresh, so both show the same
        // filtered list.
        initListdata("1");
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Only a non-null item opens a chat. Its user name becomes the "userId" extra and
                // the "type" extra is always "huajia".
                EaseUser user = (EaseUser)listView.getItemAtPosition(position);
                if (user != null) {
                    String username = user.getUsername();
                    startActivity(new Intent(getContext(), ChatActivity.class).putExtra("userId", username).putExtra("type","huajia"));
                }
            }
        });
        contactListLayout.init(contactList, MyMaterialActivity.class);
        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // A refresh reloads the whole list from the server; nothing is paged or merged
                // here.
                initListdata("1");
            }
        });
    }

    private void initListdata(String status) {
        //拿到retrofit对象
        Retrofit retrofit = EncryptionHuajia.getRetrofit();
        MyHomeApi apiServer = retrofit.create(MyHomeApi.class);

        // Both values default to an empty string when they are missing from preferences, and the
        // request is still sent.
        String tok = (String) SPUtils.get(getContext(), "ticketid", "");
        String uid = (String) SPUtils.get(getContext(), "huajiauid", "");
        //拼接排序字典
        TreeMap<String, String> map = new TreeMap<>();
        // TreeMap sorts its keys, so creatSign always gets them in the order source, status, uid,
        // whatever order they were put in.
        map.put("uid", uid);
        map.put("status", status);
        map.put("source", "android");
        //创建sign
        String sub = EncryptionHuajia.creatSign(map, tok).toString();
        // The sign is built from the sorted map plus the ticket, hashed with Md5.getMD5Str and
        // upper-cased before sending.
        String md5str = Md5.getMD5Str(sub).toUpperCase();

        // The uid, status and "android" sent here are the same values the sign was built from;
        // change both places together or the sign will not match the values sent.
        Call<MyFriendBean> call = apiServer.myFriend(uid,status,"android",tok,md5str);
        call.enqueue(new Callback<MyFriendBean>() {
            @Override
            public void onResponse(Call<MyFriendBean> call, Response<MyFriendBean> response) {
                // Retrofit gives a null body for unsuccessful HTTP responses, so such a reply
                // shows nothing and only stops the spinner.
                MyFriendBean bean = response.body();
                if (bean != null) {
                    // Code "1" counts as success. If the user list is null, the contacts on screen
                    // stay as they were; any other code shows the server's errormsg.
                    if (bean.getCode().equals("1")) {
                        if(bean.getUser()!=null){
                            getContacts(bean.getUser());
                        }
                    }else {
                        Toast.makeText(getContext(),bean.getErrormsg(),Toast.LENGTH_SHORT).show();
                    }
                }
                // Runs on every onResponse path, including a null body and error codes, so the
                // spinner never stays on.
                refreshLayout.setRefreshing(false);
            }

            @Override
            public void onFailure(Call<MyFriendBean> call, Throwable t) {
                Toast.makeText(getContext(), "网络出错了", Toast.LENGTH_SHORT).show();
                refreshLayout.setRefreshing(false);
            }
        });
    }
    /**
     * Contacts are keyed by uid (the chat user name), so two friends with the same nickname both
     * show. The full list is also written to the database.
     */
    private void getContacts(List<MyFriendBean.UserBean> beanlist) {
        // Keys come from getUsername(), so friends with the same user name collapse into one
        // entry. For example, two entries with one fuid keep only the later one.
        Map<String, EaseUser> contacts = new HashMap<>();
        for (int i = 0; i < beanlist.size(); i++) {
            EaseUser user = new EaseUser(beanlist.get(i).getFuid(),beanlist.get(i).getAvator(), beanlist.get(i).getNickname());
            contacts.put(user.getUsername(), user);
        }
        // The list is shown before the database write, so a slow write does not delay the screen
        // update.
        setContactsMap(contacts);
        putDataToDb(beanlist);
    }

    //直接填充到数据库中
    public void putDataToDb(List<MyFriendBean.UserBean> dataList) {
        //获取到数据库内容
        List<HchatUserBean> userlist = DatabaseUtils.getHelper().queryAll(HchatUserBean.class);
        //判断数据库中有没有这个Fuid,如果有，则更新信息，没有则插入数据
        if (userlist != null) {
            // When queryAll returns a list, even an empty one, each friend is looked up by fuid:
            // unknown ones are inserted and known ones may be updated. This code never deletes
            // rows for friends the server no longer returns.
            for (int i = 0; i < dataList.size(); i++) {
                if (!DatabaseUtils.getHelper().find(HchatUserBean.class, dataList.get(i).getFuid())) {
                    HchatUserBean user = new HchatUserBean(dataList.get(i).getFuid(), dataList.get(i).getNickname(), dataList.get(i).getAvator());
                    DatabaseUtils.getHelper().save(user);
                } else {
                    // An existing row is updated only when the new avatar is non-empty. If the
                    // avatar is empty, a changed nickname is not written either.
                    if(!StringUtil.isEmpty(dataList.get(i).getAvator())){
                        //更新头像
                        DatabaseUtils.getHelper().updataImadb(HchatUserBean.class,dataList.get(i).getAvator(),dataList.get(i).getFuid(),dataList.get(i).getNickname());
                    }
                }
            }
        } else {
            // A null result from queryAll means every friend is inserted without the per-fuid
            // existence check.
            for (int i = 0; i < dataList.size(); i++) {
                HchatUserBean user = new HchatUserBean(dataList.get(i).getFuid(), dataList.get(i).getNickname(), dataList.get(i).getAvator());
                DatabaseUtils.getHelper().save(user);
            }
        }
    }

}
