/*
 * Hosts three tabbed pages (contacts, new friends and conversations) in a ViewPager, and keeps the
 * conversation list current while the screen is open. onCreate builds the fragments and titles,
 * attaches them to the tab strip, then registers a chat message listener that onDestroy removes.
 * Tapping a conversation opens ChatActivity. For an ordinary group it also asks the server for the
 * group's type, fetches the member list from one of two endpoints depending on that type, and
 * stores or updates those members in the local user table through putDataMember. Each request is
 * signed with the stored ticket and an upper-cased MD5 of the signed parameters.
 */
package com.dalberio.huajia.mvp.activity.MyHome;

import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.dalberio.huajia.R;
import com.dalberio.huajia.adapter.artensemble.TabPagerAdapter;
import com.dalberio.huajia.api.CollegeApi;
import com.dalberio.huajia.api.MyHomeApi;
import com.dalberio.huajia.base.BaseActivity;
import com.dalberio.huajia.mvp.fragment.chat.ContactListFragment;
import com.dalberio.huajia.mvp.fragment.myhome.FriendNewFragment;
import com.dalberio.huajia.mvp.model.GetTookenBean;
import com.dalberio.huajia.mvp.model.college.GroupMemberBean;
import com.dalberio.huajia.mvp.model.sqlite.HchatUserBean;
import com.dalberio.huajia.utils.EncryptionHuajia;
import com.dalberio.huajia.utils.Md5;
import com.dalberio.huajia.utils.SPUtils;
import com.dalberio.huajia.utils.daily.StringUtil;
import com.dalberio.huajia.utils.datautils.DatabaseUtils;
import com.hyphenate.EMMessageListener;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMConversation;
import com.hyphenate.chat.EMMessage;
import com.hyphenate.easeui.ui.EaseContactListFragment;
import com.hyphenate.easeui.ui.EaseConversationListFragment;

import java.util.ArrayList;
import java.util.List;
import java.util.TreeMap;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;

/**
 * 我的朋友Activity
 */

public class MyFriendActivity extends BaseActivity {

    /**
     * ButterKnife.bind in onCreate fills these views, and initadapter runs only after that call,
     * so they are set when it uses them.
     */
    @BindView(R.id.tablayout)
    TabLayout mTabLayout;
    @BindView(R.id.viewpager)
    ViewPager mViewPager;
    /**
     * Kept as a field so the message listener can call refresh on it; it is also the third page of
     * the pager.
     */
    public EaseConversationListFragment conversationListFragment;
    private EaseContactListFragment contactListFragment;
    private EMMessageListener messageListener;

    //fragment集合
    private List<Fragment> mFragments;
    private TabPagerAdapter mAdapter;
    private List<String> mTitles;
    /**
     * Tab icons indexed by tab position. initadapter reads mImgs[i] for every title, so this array
     * needs at least as many entries as mTitles, which has three.
     */
    private int[] mImgs = new int[]{
            R.drawable.tab_myfriend_notes, R.drawable.tab_myfriend_new, R.drawable.tab_myfriend_mess
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Asks for a translucent navigation bar; the flag is added before the layout is inflated.
        this.getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
        setContentView(R.layout.activity_my_friend);
        ButterKnife.bind(this);
        // Order matters here: initdata creates the fragment and title lists that initadapter hands
        // to the adapter, and both depend on the views bound on the previous line.
        initdata();
        initadapter();
        initLinsiner();
    }

    /**
     * Adds a listener to the shared chat manager each time this runs; onDestroy removes it. Only a
     * received message does anything; it refreshes the conversation list. The other callbacks are
     * left empty on purpose.
     */
    private void initLinsiner() {
        // 注册一个监听消息的listener
        messageListener = new EMMessageListener() {

            @Override
            public void onMessageReceived(List<EMMessage> messages) {
                //收到消息
                refreshUIWithMessage();
            }

            @Override
            public void onCmdMessageReceived(List<EMMessage> messages) {
                //收到透传消息
            }

            @Override
            public void onMessageRead(List<EMMessage> messages) {
                //收到已读回执
            }

            @Override
            public void onMessageDelivered(List<EMMessage> message) {
                //收到已送达回执
            }

            @Override
            public void onMessageChanged(EMMessage message, Object change) {
                //消息状态变动
            }
        };
        EMClient.getInstance().chatManager().addMessageListener(messageListener);
    }

    /**
     * Only the conversation page reacts to incoming messages; the contact and new-friend pages are
     * not refreshed here.
     */
    private void refreshUIWithMessage() {
        if (conversationListFragment != null) {
            conversationListFragment.refresh();
        }
    }

    private void initadapter() {
        //设置适配器
        mAdapter = new TabPagerAdapter(getSupportFragmentManager(), mFragments, mTitles);
        mViewPager.setAdapter(mAdapter);
        //mViewPager加载tablayout
        mTabLayout.setupWithViewPager(mViewPager);
        //设置tablayout模式
        mTabLayout.setTabMode(TabLayout.MODE_FIXED);
        // With three pages, a limit of 2 keeps every page alive whichever one is shown, so the
        // conversation fragment stays in place for refresh calls.
        mViewPager.setOffscreenPageLimit(2);
        // A height of 0 hides the underline indicator.
        mTabLayout.setSelectedTabIndicatorHeight(0);
        // Replaces each tab's content with the tab_art_all layout and fills its name and icon from
        // the same index. For example, tab 2 gets "消息" and tab_myfriend_mess.
        for (int i = 0; i < mTitles.size(); i++) {
            TabLayout.Tab itemTab = mTabLayout.getTabAt(i);
            if (itemTab != null) {
                itemTab.setCustomView(R.layout.tab_art_all);
                TextView textView = itemTab.getCustomView().findViewById(R.id.tv_name);
                textView.setText(mTitles.get(i));
                ImageView imageView = itemTab.getCustomView().findViewById(R.id.iv_img);
                imageView.setImageResource(mImgs[i]);
            }
        }
        mTabLayout.getTabAt(1).getCustomView().setSelected(true);
        // Opens on page 2, the conversation list.
        mViewPager.setCurrentItem(2);

    }

    /**
     * Titles and fragments are added in the same order: position 0 is contacts, 1 is new friends
     * and 2 is conversations. The adapter and the icon array rely on this pairing.
     */
    private void initdata() {
        conversationListFragment = new EaseConversationListFragment();
        contactListFragment = new ContactListFragment();
        mTitles = new ArrayList<>();
        mTitles.add("通讯录");
        mTitles.add("新朋友");
        mTitles.add("消息");
        mFragments = new ArrayList<>();
        mFragments.add(contactListFragment);
        mFragments.add(FriendNewFragment.newInstance("新朋友"));
        mFragments.add(conversationListFragment);

        conversationListFragment.setConversationListItemClickListener(new EaseConversationListFragment.EaseConversationListItemClickListener() {
            @Override
            public void onListItemClicked(EMConversation conversation) {
                //传入参数
                String username = conversation.conversationId();
                Intent i = new Intent(MyFriendActivity.this, ChatActivity.class);
                // chatType is set only for groups: 3 for a chat room and 2 for any other group. A
                // one-to-one conversation sends no chatType extra.
                if (conversation.isGroup()) {
                    if (conversation.getType() == EMConversation.EMConversationType.ChatRoom) {
                        // 聊天室
                        i.putExtra("chatType", 3);
                    } else {
                        // 群聊
                        i.putExtra("chatType", 2);
                        // The lookup runs asynchronously. The chat screen starts at once, and the
                        // member list is saved into the local database whenever the replies
                        // arrive.
                        initGroupType(username);
                    }
                }
                i.putExtra("type","huajia");
                i.putExtra("userId", username);
                startActivity(i);
            }
        });
    }

    //获取群类型
    private void initGroupType(String group_id) {
        // Each request in this class is signed the same way. Parameters go into a TreeMap, which
        // keeps keys sorted, and creatSign combines them with the ticket. The MD5 of that text is
        // upper-cased and sent as the signature. The map holds the same values that are passed to
        // the call, so a new call parameter must be added to the map as well.
        Retrofit retrofit = EncryptionHuajia.getRetrofit();
        MyHomeApi apiServer = retrofit.create(MyHomeApi.class);
        String tok = (String) SPUtils.get(this, "ticketid", "");
        String uid = (String) SPUtils.get(this, "huajiauid", "");
        TreeMap<String, String> map = new TreeMap<>();
        map.put("uid", uid);
        map.put("group_id", group_id);
        map.put("source", "android");
        String sub = EncryptionHuajia.creatSign(map, tok).toString();
        String md5str = Md5.getMD5Str(sub).toUpperCase();
        Call<GetTookenBean> call = apiServer.groupSource(group_id, uid,"android", tok, md5str);
        call.enqueue(new Callback<GetTookenBean>() {
            @Override
            public void onResponse(Call<GetTookenBean> call, Response<GetTookenBean> response) {
                GetTookenBean databean = response.body();
                // Only code "1" is handled; any other code or a null body is dropped without a
                // message.
                if (databean != null && databean.getCode().equals("1")) {
                    String type = databean.getType();
                    if(!StringUtil.isEmpty(type)){
                        // Types "1" and "4" use the ordinary member endpoint, and "3" and "5" use
                        // the college endpoint. Any other type fetches nothing. Both paths end in
                        // putDataMember.
                        if (type.equals("1")||type.equals("4")) {
                            //查看群成员
                            initAgroupPerson(group_id);
                        }
                        if (type.equals("3")||type.equals("5")) {
                            //管理查看群成员
                            initCmember(group_id);
                        }
                    }
                }
            }
            @Override
            public void onFailure(Call<GetTookenBean> call, Throwable t) {
               toastShow(R.string.url_error);
            }
        });
    }

    //管理群成员查看
    private void initCmember(String group_id) {
        Retrofit retrofit = EncryptionHuajia.getRetrofit();
        CollegeApi apiServer = retrofit.create(CollegeApi.class);
        String tok = (String) SPUtils.get(this, "ticketid", "");
        TreeMap<String, String> map = new TreeMap<>();
        map.put("group_id", group_id);
        map.put("source", "android");
        // The paging fields are sent empty in both the signed map and the call, so the signature
        // matches the request.
        map.put("pageCurrent", "");
        map.put("pageSize", "");
        String sub = EncryptionHuajia.creatSign(map, tok).toString();
        String md5str = Md5.getMD5Str(sub).toUpperCase();
        Call<GroupMemberBean > call = apiServer.getCollegeGroupMem(group_id,"","","android", tok, md5str);
        call.enqueue(new Callback<GroupMemberBean >() {
            @Override
            public void onResponse(Call<GroupMemberBean> call, Response<GroupMemberBean> response) {

                GroupMemberBean databean = response.body();
                if (databean != null) {
                    // Code "1" with data stores the members, and code "1" with no data does
                    // nothing. Any other code shows the server's errormsg.
                    if (databean.getCode().equals("1")) {
                        if (databean.getData() != null) {
                            putDataMember(databean.getData());
                        }

                    } else {
                        toastShow(databean.getErrormsg());
                    }
                }
            }
            @Override
            public void onFailure(Call<GroupMemberBean> call, Throwable t) {
               toastShow(R.string.url_error);
            }
        });
    }
    //查看群成员
    private void initAgroupPerson(String group_id) {
        // Same request and reply handling as initCmember, except that it calls getGroupMem instead
        // of getCollegeGroupMem.
        Retrofit retrofit = EncryptionHuajia.getRetrofit();
        CollegeApi apiServer = retrofit.create(CollegeApi.class);
        String tok = (String) SPUtils.get(this, "ticketid", "");
        TreeMap<String, String> map = new TreeMap<>();
        map.put("group_id", group_id);
        map.put("source", "android");
        map.put("pageCurrent", "");
        map.put("pageSize", "");
        String sub = EncryptionHuajia.creatSign(map, tok).toString();
        String md5str = Md5.getMD5Str(sub).toUpperCase();
        Call<GroupMemberBean> call = apiServer.getGroupMem(group_id,"","","android", tok, md5str);
        call.enqueue(new Callback<GroupMemberBean>() {
            @Override
            public void onResponse(Call<GroupMemberBean> call, Response<GroupMemberBean> response) {

                GroupMemberBean databean = response.body();
                if (databean != null) {
                    if (databean.getCode().equals("1")) {
                        if (databean.getData() != null) {
                            putDataMember(databean.getData());
                        }

                    } else {
                        toastShow(databean.getErrormsg());
                    }
                }
            }
            @Override
            public void onFailure(Call<GroupMemberBean> call, Throwable t) {
                toastShow(R.string.url_error);
            }
        });
    }

    /**
     * Merges group members into the local HchatUserBean table, keyed by uid. When queryAll returns
     * a list, a member that find does not locate is saved, and a known member is updated with
     * avatar and nickname only when the avatar is non-empty. For example, a known uid arriving
     * with an empty avatar keeps its stored nickname as well. When queryAll returns null, every
     * member is saved without a lookup.
     */
    public void putDataMember(List<GroupMemberBean.DataBean> datalist) {
        List<HchatUserBean> userlist = DatabaseUtils.getHelper().queryAll(HchatUserBean.class);
        if (userlist != null) {
            for (int i = 0; i < datalist.size(); i++) {
                if (!DatabaseUtils.getHelper().find(HchatUserBean.class, datalist.get(i).getUid())) {
                    HchatUserBean user = new HchatUserBean(datalist.get(i).getUid(), datalist.get(i).getNickname(), datalist.get(i).getAvator());
                    DatabaseUtils.getHelper().save(user);
                } else {
                    if (!StringUtil.isEmpty(datalist.get(i).getAvator())) {
                        DatabaseUtils.getHelper().updataImadb(HchatUserBean.class, datalist.get(i).getAvator(), datalist.get(i).getNickname(), datalist.get(i).getUid());
                    }

                }
            }

        } else {
            for (int i = 0; i < datalist.size(); i++) {
                HchatUserBean user = new HchatUserBean(datalist.get(i).getUid(), datalist.get(i).getNickname(), datalist.get(i).getAvator());
                DatabaseUtils.getHelper().save(user);
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the add in initLinsiner. Without it, the shared chat manager would keep
        // calling into a finished activity.
        EMClient.getInstance().chatManager().removeMessageListener(messageListener);
    }

    //返回
    @Override
    public void onBackPressed() {
        finish();
    }
}
