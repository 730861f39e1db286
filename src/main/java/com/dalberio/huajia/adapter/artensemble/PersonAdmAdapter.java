/*
 * Binds troupe members into item_troupe_line rows: the nickname, then a rank label taken from the
 * member's grade code. artgrade is the viewer's grade. When it is "101" or "102", the more button
 * appears on every row whose member is not "101". A tap on that button reports the position along
 * with the button itself.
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

/** Members of a troupe with their rank; a leader or vice leader gets a menu on each other member. */
public class PersonAdmAdapter extends RecyclerView.Adapter<PersonAdmAdapter.ViewHolder> {
    private final Context context;
    private final List<MemberBean.DataBean> list;
    private final String artgrade;
    private MyItemClickListener listener;

    public interface MyItemClickListener {
        void onItemClick(View view, int postion, TextView ima_more);
    }

    public PersonAdmAdapter(Context context, List<MemberBean.DataBean> list, String artgrade) {
        this.context = context;
        this.list = list;
        this.artgrade = artgrade;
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
        MemberBean.DataBean bean = list.get(position);
        holder.tv_title.setText(bean.getNickname());
        // "101" maps to 团长, "102" to 副团长, and any other value, null included, to 团员; comparing
        // from the literal keeps a null grade from throwing.
        holder.tv_info.setText("101".equals(bean.getGrade()) ? "团长" : "102".equals(bean.getGrade()) ? "副团长" : "团员");
        boolean manager = "101".equals(artgrade) || "102".equals(artgrade);
        // A viewer of grade "102" sees the button on "102" rows and plain member rows but never on
        // the "101" row; viewers of any other grade see none.
        holder.tv_more.setVisibility(manager && !"101".equals(bean.getGrade()) ? View.VISIBLE : View.GONE);
        holder.tv_more.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The position is read at tap time, and the button view itself is passed as the
                // third argument.
                if (listener != null) listener.onItemClick(v, holder.getAdapterPosition(), holder.tv_more);
            }
        });
    }

    @Override
    public int getItemCount() {
        // A null list shows as empty.
        return list == null ? 0 : list.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        TextView tv_title, tv_info, tv_more;

        ViewHolder(View view) {
            super(view);
            tv_title = view.findViewById(R.id.tv_title);
            tv_info = view.findViewById(R.id.tv_info);
            tv_more = view.findViewById(R.id.tv_more);
        }
    }
}
