/*
 * Binds applicants into item_troupe_line rows with a fixed "申请加入" label and the approve (tv_past)
 * and decline buttons shown. Each bind builds one click handler, shared by the row and both
 * buttons. The handler tells them apart by which view was tapped and reports the holder's position
 * at tap time. With no listener set, taps do nothing.
 */
package com.dalberio.huajia.adapter.artensemble;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dalberio.huajia.R;
import com.dalberio.huajia.mvp.model.artensemble.MemberBean;

import java.util.List;

/** Applicants to a troupe, each with approve and decline. */
public class PersonCheckAdapter extends RecyclerView.Adapter<PersonCheckAdapter.ViewHolder> {
    private final Context context;
    private final List<MemberBean.DataBean> list;
    private MyItemClickListener listener;

    public interface MyItemClickListener {
        void onItemClick(View view, int postion);

        void onPastClick(View view, int position);

        void onDeclineClick(View view, int position);
    }

    /**
     * The list is held by reference; removing an applicant from it shows only after the caller
     * notifies the adapter.
     */
    public PersonCheckAdapter(Context context, List<MemberBean.DataBean> list) {
        this.context = context;
        this.list = list;
    }

    public void setOnItemClickListener(MyItemClickListener listener) {
        this.listener = listener;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(context).inflate(R.layout.item_troupe_line, parent, false));
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, int position) {
        holder.tv_title.setText(list.get(position).getNickname());
        holder.tv_info.setText("申请加入");
        // Both buttons are made visible on every bind, whatever the shared layout's default.
        holder.tv_past.setVisibility(View.VISIBLE);
        holder.tv_decline.setVisibility(View.VISIBLE);
        View.OnClickListener click = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener == null) return;
                // Read at tap time, so the position is still right after rows above were removed.
                int p = holder.getAdapterPosition();
                // Matched by view identity; anything other than the two buttons, that is the row
                // itself, goes to onItemClick.
                if (v == holder.tv_past) listener.onPastClick(v, p);
                else if (v == holder.tv_decline) listener.onDeclineClick(v, p);
                else listener.onItemClick(v, p);
            }
        };
        holder.itemView.setOnClickListener(click);
        holder.tv_past.setOnClickListener(click);
        holder.tv_decline.setOnClickListener(click);
    }

    @Override
    public int getItemCount() {
        // A null list shows as empty.
        return list == null ? 0 : list.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        TextView tv_title, tv_info, tv_past, tv_decline;

        ViewHolder(View view) {
            super(view);
            tv_title = view.findViewById(R.id.tv_title);
            tv_info = view.findViewById(R.id.tv_info);
            tv_past = view.findViewById(R.id.tv_past);
            tv_decline = view.findViewById(R.id.tv_decline);
        }
    }
}
