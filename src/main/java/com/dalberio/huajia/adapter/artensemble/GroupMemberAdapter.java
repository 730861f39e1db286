/*
 * Lays out a group's members followed by one footer row, and the footer always sits at position
 * dataList.size(). Click handlers are attached once per holder, when it is created, and read the
 * adapter position at tap time, so they stay right after rows move. Both lists are read at bind
 * time, so the caller fills them in place and notifies the adapter.
 */
package com.dalberio.huajia.adapter.artensemble;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.dalberio.huajia.R;
import com.dalberio.huajia.mvp.model.college.GroupMemberBean;

import java.util.List;

/**
 * A group's members (avatar and name; tap: the member's card), then a full-width footer
 * (view type 1) with the group name, the member count and the quit button. groupname holds the
 * name at index 0 and the count at index 1 once loaded.
 */
public class GroupMemberAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    public interface MyItemClickListener {
        void onItemClick(View view, int postion);

        void onDeleteClick(View view, int position);

        void onToDelete(View view, int position);
    }

    /**
     * View type of the footer row; member rows use 0.
     */
    private static final int ITEM_TYPE_BOTTOM_PLUS = 1;
    private final Context context;
    private final List<GroupMemberBean.DataBean> dataList;
    private final List<String> groupname;
    private MyItemClickListener listener;

    public GroupMemberAdapter(Context context, List<GroupMemberBean.DataBean> dataList, List<String> groupname) {
        this.context = context;
        this.dataList = dataList;
        this.groupname = groupname;
    }

    public void setOnItemClickListener(MyItemClickListener listener) {
        this.listener = listener;
    }

    @Override
    public int getItemViewType(int position) {
        // With four members, rows 0 to 3 are members and row 4 is the footer; an empty list leaves
        // only the footer, at 0.
        return position == dataList.size() ? ITEM_TYPE_BOTTOM_PLUS : 0;
    }

    @Override
    public int getItemCount() {
        // The extra row is the footer; dataList must not be null.
        return dataList.size() + 1;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(context);
        if (viewType == ITEM_TYPE_BOTTOM_PLUS) {
            final View view = inflater.inflate(R.layout.item_group_member_foot, parent, false);
            final RecyclerView.ViewHolder holder = new RecyclerView.ViewHolder(view) {
            };
            view.findViewById(R.id.tv_quit).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Reports the footer's own position, which equals the member count, not a
                    // member index.
                    if (listener != null) listener.onDeleteClick(v, holder.getAdapterPosition());
                }
            });
            return holder;
        }
        View view = inflater.inflate(R.layout.item_group_member, parent, false);
        final RecyclerView.ViewHolder holder = new RecyclerView.ViewHolder(view) {
        };
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Because the footer comes last, a member's adapter position is also its index in
                // dataList.
                if (listener != null) listener.onItemClick(v, holder.getAdapterPosition());
            }
        });
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        View view = holder.itemView;
        // The size checks let the footer bind before the name and count arrive, showing empty text
        // until then; the count gets the "人" suffix.
        if (getItemViewType(position) == ITEM_TYPE_BOTTOM_PLUS) {
            ((TextView) view.findViewById(R.id.tv_group_name)).setText(groupname.size() > 0 ? groupname.get(0) : "");
            ((TextView) view.findViewById(R.id.tv_num)).setText(groupname.size() > 1 ? groupname.get(1) + "人" : "");
            return;
        }
        GroupMemberBean.DataBean bean = dataList.get(position);
        ((TextView) view.findViewById(R.id.tv_name)).setText(bean.getNickname());
        // asBitmap decodes the avatar as a still bitmap, and the placeholder shows until it loads.
        Glide.with(context).load(bean.getAvator()).asBitmap().placeholder(R.drawable.image_placholder)
                .into((ImageView) view.findViewById(R.id.ima_head));
    }
}
