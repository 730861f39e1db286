/*
 * Shows search results in a RecyclerView using the shared friend-row layout, each row with
 * nickname and avatar. A tap anywhere on a row goes to onItemClick with the current adapter
 * position. The list is kept as given, so the caller looks the user up in that same list by the
 * position.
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
import com.dalberio.huajia.mvp.model.MyHome.SearchUserBean;

import java.util.List;

/**
 * Users found by a search: avatar and name; tapping a row opens the user's card.
 */
public class SearchFrendAdapter extends RecyclerView.Adapter<SearchFrendAdapter.Holder> {
    public interface MyItemClickListener {
        void onItemClick(View view, int postion);
    }

    private final Context context;
    /**
     * Must not be null, since getItemCount reads its size directly.
     */
    private final List<SearchUserBean.UserBean> dataList;
    private MyItemClickListener listener;

    public SearchFrendAdapter(Context context, List<SearchUserBean.UserBean> dataList) {
        this.context = context;
        this.dataList = dataList;
    }

    public void setOnItemClickListener(MyItemClickListener listener) {
        this.listener = listener;
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        // item_friend_row is the layout GroupChatAdapter also inflates, so both rely on its
        // ima_head and tv_name.
        return new Holder(LayoutInflater.from(context).inflate(R.layout.item_friend_row, parent, false));
    }

    @Override
    public void onBindViewHolder(Holder holder, int position) {
        SearchUserBean.UserBean bean = dataList.get(position);
        holder.name.setText(bean.getNickname());
        Glide.with(context).load(bean.getAvator()).asBitmap().placeholder(R.drawable.image_placholder).into(holder.head);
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
                    // With a null listener the tap is ignored. The position is read at tap time
                    // and is RecyclerView.NO_POSITION (-1) while the item is being removed.
                    if (listener != null) listener.onItemClick(v, getAdapterPosition());
                }
            });
        }
    }
}
