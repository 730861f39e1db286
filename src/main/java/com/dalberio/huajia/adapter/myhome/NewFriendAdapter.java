/*
 * Lists pending friend requests in a RecyclerView with nickname and avatar, and reports three
 * kinds of tap: accept (tv_past), decline (tv_decline) and the avatar. The holder is itself the
 * click listener of all three views and routes each tap by view id. It passes the current adapter
 * position so the caller can find the request in its own list.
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

import java.util.List;

/**
 * Friend requests: avatar (tap: the user's card), name, accept and decline.
 */
public class NewFriendAdapter extends RecyclerView.Adapter<NewFriendAdapter.Holder> {
    public interface MyItemClickListener {
        void onPastClick(View view, int position);

        void onDeclineClick(View view, int position);

        void onImageClick(View view, int position);
    }

    private final Context context;
    /**
     * Kept as given and must not be null, since getItemCount reads its size.
     */
    private final List<MyFriendBean.UserBean> dataList;
    private MyItemClickListener listener;

    public NewFriendAdapter(Context context, List<MyFriendBean.UserBean> dataList) {
        this.context = context;
        this.dataList = dataList;
    }

    public void setOnItemClickListener(MyItemClickListener listener) {
        this.listener = listener;
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new Holder(LayoutInflater.from(context).inflate(R.layout.item_new_friend, parent, false));
    }

    @Override
    public void onBindViewHolder(Holder holder, int position) {
        MyFriendBean.UserBean bean = dataList.get(position);
        holder.name.setText(bean.getNickname());
        Glide.with(context).load(bean.getAvator()).asBitmap().placeholder(R.drawable.image_placholder).into(holder.head);
    }

    @Override
    public int getItemCount() {
        return dataList.size();
    }

    class Holder extends RecyclerView.ViewHolder implements View.OnClickListener {
        final ImageView head;
        final TextView name;

        Holder(View itemView) {
            super(itemView);
            head = itemView.findViewById(R.id.ima_head);
            name = itemView.findViewById(R.id.tv_name);
            // The same holder object serves as listener for the avatar and both buttons; onClick
            // tells them apart.
            head.setOnClickListener(this);
            itemView.findViewById(R.id.tv_past).setOnClickListener(this);
            itemView.findViewById(R.id.tv_decline).setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            // With no listener set, every tap is dropped.
            if (listener == null) return;
            if (v.getId() == R.id.tv_past) {
                listener.onPastClick(v, getAdapterPosition());
            } else if (v.getId() == R.id.tv_decline) {
                listener.onDeclineClick(v, getAdapterPosition());
            } else {
                listener.onImageClick(v, getAdapterPosition());
            }
        }
    }
}
