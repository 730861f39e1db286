/*
 * One RecyclerView adapter serves two row types from the same layout: chat groups, showing
 * group_name and image, or friends, showing nickname and avatar. The constructor chosen fixes
 * which list is held, and onBindViewHolder tells the kinds apart per item by class. Taps on the
 * row and on the image go to separate callbacks, each with the current adapter position.
 */
package com.dalberio.huajia.adapter.myhome;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.dalberio.huajia.R;
import com.dalberio.huajia.mvp.model.MyHome.MyFriendBean;
import com.dalberio.huajia.mvp.model.college.HchatGroupBean;

import java.util.List;

/**
 * Rows of chat groups (image and name) or of friends (avatar and name): tapping the row opens
 * the chat, tapping the image the card.
 */
public class GroupChatAdapter extends RecyclerView.Adapter<GroupChatAdapter.Holder> {
    public interface MyItemClickListener {
        void onItemClick(View view, int postion);

        void onImageClick(View view, int position);
    }

    private final Context context;
    /**
     * Holds either list; the wildcard lets one field take both bean types.
     */
    private final List<?> dataList;
    private MyItemClickListener listener;

    /**
     * Both list parameters erase to List, so the two constructors can only coexist because this
     * one takes an extra int.
     */
    public GroupChatAdapter(Context context, List<HchatGroupBean.ActBean> groups, int type) {
        this.context = context;
        this.dataList = groups;
    }

    public GroupChatAdapter(Context context, List<MyFriendBean.UserBean> friends) {
        this.context = context;
        this.dataList = friends;
    }

    public void setOnItemClickListener(MyItemClickListener listener) {
        this.listener = listener;
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new Holder(LayoutInflater.from(context).inflate(R.layout.item_friend_row, parent, false));
    }

    @Override
    public void onBindViewHolder(Holder holder, int position) {
        Object item = dataList.get(position);
        String image;
        // Any item that is not a group is cast as a friend, so a list of some other bean type
        // would fail here with a ClassCastException.
        if (item instanceof HchatGroupBean.ActBean) {
            holder.name.setText(((HchatGroupBean.ActBean) item).getGroup_name());
            image = ((HchatGroupBean.ActBean) item).getImage();
        } else {
            holder.name.setText(((MyFriendBean.UserBean) item).getNickname());
            image = ((MyFriendBean.UserBean) item).getAvator();
        }
        // Both kinds go through the same Glide call, each with its own image address.
        Glide.with(context).load(image).asBitmap().placeholder(R.drawable.image_placholder).into(holder.head);
    }

    @Override
    public int getItemCount() {
        return dataList.size();
    }

    class Holder extends RecyclerView.ViewHolder {
        final ImageView head;
        final TextView name;

        Holder(View itemView) {
            super(itemView);
            head = itemView.findViewById(R.id.ima_head);
            name = itemView.findViewById(R.id.tv_name);
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) listener.onItemClick(v, getAdapterPosition());
                }
            });
            // A tap on the image runs this listener and not the row's, since the image handles its
            // own clicks.
            head.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) listener.onImageClick(v, getAdapterPosition());
                }
            });
        }
    }
}
