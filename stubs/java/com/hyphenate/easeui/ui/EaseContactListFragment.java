/*
 * Stand-in for the app's modified EaseUI contact list screen, built in code: a title bar and a
 * pull-to-refresh contact list; subclasses set it up in setUpView() and fill it with
 * setContactsMap(..), sorted by name.
 */
package com.hyphenate.easeui.ui;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.hyphenate.easeui.domain.EaseUser;
import com.hyphenate.easeui.widget.EaseContactList;
import com.hyphenate.easeui.widget.EaseTitleBar;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Map;

public class EaseContactListFragment extends Fragment {
    protected EaseTitleBar titleBar;
    protected ListView listView;
    protected EaseContactList contactListLayout;
    protected List<EaseUser> contactList;
    protected SwipeRefreshLayout refreshLayout;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        LinearLayout root = new LinearLayout(getContext());
        root.setOrientation(LinearLayout.VERTICAL);
        titleBar = new EaseTitleBar(getContext());
        titleBar.setTitle("通讯录");
        root.addView(titleBar, new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        refreshLayout = new SwipeRefreshLayout(getContext());
        contactListLayout = new EaseContactList(getContext());
        listView = contactListLayout.getListView();
        refreshLayout.addView(contactListLayout, new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        root.addView(refreshLayout, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));
        return root;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        setUpView();
    }

    /**
     * Here setUpView only creates the empty list, while EaseUI's version also initialises the
     * contact list widget and hooks up refreshing. Rows therefore appear only after
     * contactListLayout.init(..) has been called with this list.
     */
    protected void setUpView() {
        contactList = new ArrayList<>();
    }

    public void setContactsMap(Map<String, EaseUser> contactsMap) {
        contactList.clear();
        contactList.addAll(contactsMap.values());
        Collections.sort(contactList, new Comparator<EaseUser>() {
            @Override
            public int compare(EaseUser a, EaseUser b) {
                return a.getNickname().compareTo(b.getNickname());
            }
        });
        contactListLayout.refresh();
    }
}
