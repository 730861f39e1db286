/*
 * Stand-in for EaseUI's conversation list, built in code: one row per conversation of the chat
 * manager (name from the app's cache, unread count, last message), newest first.
 */
package com.hyphenate.easeui.ui;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMConversation;
import com.hyphenate.chat.EMMessage;
import com.hyphenate.easeui.utils.EaseUserUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class EaseConversationListFragment extends Fragment {
    public interface EaseConversationListItemClickListener {
        void onListItemClicked(EMConversation conversation);
    }

    private final List<EMConversation> conversations = new ArrayList<>();
    private ArrayAdapter<EMConversation> adapter;
    private EaseConversationListItemClickListener listener;

    public void setConversationListItemClickListener(EaseConversationListItemClickListener listener) {
        this.listener = listener;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        ListView listView = new ListView(getContext());
        adapter = new ArrayAdapter<EMConversation>(getContext(), android.R.layout.simple_list_item_2, android.R.id.text1, conversations) {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                View row = super.getView(position, convertView, parent);
                EMConversation c = getItem(position);
                int unread = c.getUnreadMsgCount();
                // Each row shows the cached name with the unread count in brackets after it and
                // the last message below. EaseUI's row instead shows an avatar, a time and a
                // separate unread badge.
                EMMessage last = c.getLastMessage();
                ((TextView) row.findViewById(android.R.id.text1)).setText(EaseUserUtils.getNick(getContext(), c.conversationId())
                        + (unread > 0 ? "  (" + unread + ")" : ""));
                ((TextView) row.findViewById(android.R.id.text2)).setText(last == null ? "" : last.getText());
                return row;
            }
        };
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (listener != null) listener.onListItemClicked(conversations.get(position));
            }
        });
        return listView;
    }

    @Override
    public void onResume() {
        super.onResume();
        refresh();
        EMClient.getInstance().chatManager().loadAllConversations();
    }

    public void refresh() {
        conversations.clear();
        conversations.addAll(EMClient.getInstance().chatManager().getAllConversations().values());
        Collections.sort(conversations, new Comparator<EMConversation>() {
            @Override
            public int compare(EMConversation a, EMConversation b) {
                long ta = a.getLastMessage() == null ? 0 : a.getLastMessage().getMsgTime();
                long tb = b.getLastMessage() == null ? 0 : b.getLastMessage().getMsgTime();
                return Long.compare(tb, ta);
            }
        });
        if (adapter != null) adapter.notifyDataSetChanged();
    }
}
