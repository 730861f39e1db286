/*
 * Shows a list of college entries in a RecyclerView, one item per bean, with its image loaded by
 * Glide and its cname as text. The list passed in is kept as given and read on every count and
 * bind. Each holder forwards taps to whatever listener is set at the moment of the tap.
 */
package com.dalberio.huajia.adapter.college;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.dalberio.huajia.R;
import com.dalberio.huajia.mvp.model.college.CollegeListBean;

import java.util.List;

/** Grid items: an image and a name; a tap on the item reports its position. */
public class CollegeListAdapter extends RecyclerView.Adapter<CollegeListAdapter.MyHolder> {
    private final Context context;
    private final List<CollegeListBean.DataBean> datalist;
    /**
     * Null until setOnItemClickListener is called; taps before then are ignored.
     */
    private MyItemClickListener mItemClickListener;

    public CollegeListAdapter(Context context, List<CollegeListBean.DataBean> datalist) {
        this.context = context;
        this.datalist = datalist;
    }

    @Override
    public MyHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new MyHolder(LayoutInflater.from(context).inflate(R.layout.item_college_list, parent, false));
    }

    @Override
    public void onBindViewHolder(MyHolder holder, int position) {
        CollegeListBean.DataBean bean = datalist.get(position);
        // The placeholder shows while the image loads. into() on a recycled view replaces that
        // view's earlier request.
        Glide.with(context).load(bean.getImage()).placeholder(R.drawable.image_placholder).into(holder.ima);
        holder.tv.setText(bean.getCname());
    }

    @Override
    public int getItemCount() {
        // A null list reads as zero items, so nothing is bound.
        return datalist == null ? 0 : datalist.size();
    }

    class MyHolder extends RecyclerView.ViewHolder {
        final ImageView ima;
        final TextView tv;

        MyHolder(View itemView) {
            super(itemView);
            ima = itemView.findViewById(R.id.ima_item);
            tv = itemView.findViewById(R.id.tv_item);
            // Set once per holder rather than on each bind, since the position is looked up at tap
            // time with getAdapterPosition.
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mItemClickListener != null) {
                        mItemClickListener.onItemClick(v, getAdapterPosition());
                    }
                }
            });
        }
    }

    public interface MyItemClickListener {
        void onItemClick(View view, int position);
    }

    public void setOnItemClickListener(MyItemClickListener listener) {
        this.mItemClickListener = listener;
    }
}
