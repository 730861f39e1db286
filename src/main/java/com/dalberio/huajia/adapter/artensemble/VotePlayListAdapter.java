package com.dalberio.huajia.adapter.artensemble;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dalberio.huajia.R;
import com.dalberio.huajia.mvp.model.artensemble.ArtActivityListBean;

import java.util.List;

/** Activities waiting for review: title. */
public class VotePlayListAdapter extends RecyclerView.Adapter<VotePlayListAdapter.ViewHolder> {
    private final Context context;
    private final List<ArtActivityListBean.DataBean> list;
    private MyItemClickListener listener;

    public interface MyItemClickListener {
        void onItemClick(View view, int postion);
    }

    public VotePlayListAdapter(Context context, List<ArtActivityListBean.DataBean> list) {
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
        ArtActivityListBean.DataBean bean = list.get(position);
        holder.tv_title.setText(bean.getTitle());
        holder.tv_info.setText("审核中");
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) listener.onItemClick(v, holder.getAdapterPosition());
            }
        });
    }

    @Override
    public int getItemCount() {
        return list == null ? 0 : list.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        TextView tv_title, tv_info;

        ViewHolder(View view) {
            super(view);
            tv_title = (TextView) view.findViewById(R.id.tv_title);
            tv_info = (TextView) view.findViewById(R.id.tv_info);
        }
    }
}
