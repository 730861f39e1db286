/*
 * Feeds a RecyclerView with live-list rows, each built from a ListData item that supplies a cover
 * image loaded through Glide, a title and a count. Rows are inflated from livelist_item. Each
 * holder receives the adapter's click listener when it is created and reports taps with the cover
 * view and the adapter position.
 */
package com.dalberio.huajia.mvp.activity.college;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.dalberio.huajia.R;
import com.dalberio.huajia.mvp.model.college.LivelistBean;

import java.util.List;

public class LivelistAdapter extends RecyclerView.Adapter<LivelistAdapter.MyHolder> {
   private LayoutInflater inflater;
   List<LivelistBean.ListData> datalist;

    public LivelistAdapter(Context context, List<LivelistBean.ListData> datalist) {
        this.context = context;
        this.datalist=datalist;
        inflater=LayoutInflater.from(this.context);
    }

    Context context;

    @Override
    public MyHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        // The listener is handed over when the holder is built, so setOnItemClickListener must be
        // called before rows are created; holders made earlier keep the listener they got.
        return new MyHolder(inflater.inflate(R.layout.livelist_item,parent,false), mItemClickListener);
    }

    @Override
    public void onBindViewHolder(MyHolder holder, final int position) {
        LivelistBean.ListData bean = datalist.get(position);
        // A null image still goes through Glide, with an empty string, so the bg placeholder
        // replaces any cover the recycled row showed before.
        if (bean.getImage()!=null) {
            Glide.with(context).load(bean.getImage()).asBitmap().placeholder(R.drawable.bg).into(holder.live_cover);

        }else{
            Glide.with(context).load("").asBitmap().placeholder(R.drawable.bg).into(holder.live_cover);
        }
        // Both texts are set on every bind, so a recycled row keeps nothing of an earlier item.
        if (bean.getTitle()!=null){
            holder.live_title.setText(bean.getTitle());
        }else{
            holder.live_title.setText("");
        }
        holder.live_Acount.setText(bean.getNum());


    }

    @Override
    public int getItemCount() {
        // A null list counts as zero rows, so onBindViewHolder is never called for it.
        return datalist == null ? 0 : datalist.size();
    }

//给RecyclerView的Item设置点击监听
    MyItemClickListener mItemClickListener ;
    public interface MyItemClickListener {
        void onItemClick(View view, int position);
    }
    public void setOnItemClickListener(MyItemClickListener listener) {
        this.mItemClickListener=listener;
    }
    class MyHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.iv_liveCover) ImageView live_cover;
        @BindView(R.id.tv_live_title) TextView live_title;
        @BindView(R.id.tv_List_Acount) TextView live_Acount;


        public MyHolder(View itemView, final MyItemClickListener listener) {
            super(itemView);
            ButterKnife.bind(this, itemView);

            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        // Reports live_cover rather than the whole row as the clicked view; with a
                        // null listener the tap does nothing.
                        listener.onItemClick(live_cover, getPosition());
                    }
                }
            });
        }

    }
}
