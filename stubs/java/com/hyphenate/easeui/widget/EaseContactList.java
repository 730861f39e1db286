/*
 * Stand-in for the app's modified EaseUI contact list: a ListView of contacts (avatar and name);
 * tapping an avatar opens the card class given to init(List, Class) for that contact.
 */
package com.hyphenate.easeui.widget;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.hyphenate.easeui.domain.EaseUser;
import com.hyphenate.easeui.utils.EaseUserUtils;

import java.util.List;

public class EaseContactList extends FrameLayout {
    private final ListView listView;
    private ArrayAdapter<EaseUser> adapter;

    public EaseContactList(Context context) {
        super(context);
        // Only a plain list is shown here. EaseUI's contact list also carries a letter sidebar for
        // jumping through the names.
        listView = new ListView(context);
        addView(listView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public ListView getListView() {
        return listView;
    }

    public void init(List<EaseUser> contacts, final Class<?> cardClass) {
        adapter = new ArrayAdapter<EaseUser>(getContext(), 0, contacts) {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                final EaseUser user = getItem(position);
                int size = (int) (48 * getResources().getDisplayMetrics().density);
                LinearLayout row = new LinearLayout(getContext());
                ImageView avatar = new ImageView(getContext());
                avatar.setTag("avatar");
                EaseUserUtils.showAvatar(getContext(), user.getAvatar(), avatar);
                avatar.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        getContext().startActivity(new Intent(getContext(), cardClass)
                                .putExtra("huajiauid", user.getUsername()).putExtra("type", "0"));
                    }
                });
                row.addView(avatar, new LinearLayout.LayoutParams(size, size));
                TextView name = new TextView(getContext());
                name.setText(user.getNickname());
                name.setPadding(size / 4, size / 4, 0, 0);
                row.addView(name);
                return row;
            }
        };
        listView.setAdapter(adapter);
    }

    public void refresh() {
        if (adapter != null) adapter.notifyDataSetChanged();
    }
}
