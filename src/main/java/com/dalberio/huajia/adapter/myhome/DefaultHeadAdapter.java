/*
 * Shows default avatar images in a RecyclerView and marks the selected ones. Each row loads its
 * picture from dataList and shows the type marker when the entry at the same index in typeList is
 * "1"; setType rewrites typeList and redraws all rows. Taps on an avatar go to the listener that
 * each holder captured when it was created.
 */
package com.dalberio.huajia.adapter.myhome;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.dalberio.huajia.R;
import com.dalberio.huajia.mvp.model.MyHome.GetHeadImaBean;
import com.dalberio.huajia.utils.daily.StringUtil;
import com.dalberio.huajia.utils.view.CircleImageView;

import java.util.ArrayList;
import java.util.List;

public class DefaultHeadAdapter extends RecyclerView.Adapter<DefaultHeadAdapter.MyHolder> {
    Context context;    //上下文
    List<GetHeadImaBean.DefaultHeadImgBean> dataList;  //信息列表
    private LayoutInflater inflater;
    /**
     * Holds one "1" or "0" per row; it needs at least as many entries as dataList, or binding a
     * later row throws.
     */
    List<String> typeList = new ArrayList<String>();  //当前选中类型


    public DefaultHeadAdapter(Context context, List<GetHeadImaBean.DefaultHeadImgBean> dataList, List<String> typeList) {
        this.context = context;
        this.dataList = dataList;
        inflater = LayoutInflater.from(this.context);
        this.typeList = typeList;
    }

    @Override
    public MyHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The listener is captured per holder, so setOnItemClickListener has to come before rows
        // are created; later calls don't reach existing holders.
        return new MyHolder(inflater.inflate(R.layout.item_default_head, parent, false), mItemClickListener);
    }

    @Override
    public void onBindViewHolder(final MyHolder holder, final int position) {
        final GetHeadImaBean.DefaultHeadImgBean bean = dataList.get(position);
        // Without an image URL the placeholder is set directly and no load starts.
        if (!StringUtil.isEmpty(bean.getImage1())) {
            Glide.with(context).load(bean.getImage1()).asBitmap().placeholder(R.drawable.image_placholder).into(holder.ima_headshow);
        } else {
            holder.ima_headshow.setImageResource(R.drawable.image_placholder);
        }
        
        if(typeList.get(position).equals("1")){
            holder.ima_type.setVisibility(View.VISIBLE);
        }else{
            // INVISIBLE keeps the marker's space, so rows don't shift when the selection changes.
            holder.ima_type.setVisibility(View.INVISIBLE);
        }
    }

    @Override
    public int getItemCount() {
        return dataList == null ? 0 : dataList.size();
    }

    class MyHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.ima_headshow)
        CircleImageView ima_headshow;
        @BindView(R.id.ima_type)
        ImageView ima_type;

        public MyHolder(final View itemView, final MyItemClickListener listener) {
            super(itemView);
            ButterKnife.bind(this, itemView);
            ima_headshow.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        // Passes the whole row view, not the tapped image, together with the
                        // holder's current position.
                        listener.onItemClick(itemView, getPosition());
                    }
                }
            });
        }
    }

    //define interface
    public static interface MyItemClickListener {
        public void onItemClick(View view, int postion);
    }

    MyItemClickListener mItemClickListener;

    public void setOnItemClickListener(MyItemClickListener listener) {
        this.mItemClickListener = listener;
    }
    
    /**
     * 设置选定状态
     * @param position
     */
    public void setType(int position,int type){
        // Type 0 marks only position, e.g. ["0","1","0"] with setType(2, 0) becomes ["0","0","1"];
        // an out-of-range position leaves every row "0". Any other type clears all marks.
        if(type==0) {
            for (int i = 0; i < typeList.size(); i++) {
                if (i == position) {
                    typeList.set(position, "1");
                } else {
                    typeList.set(i, "0");
                }
            }
        }else{
            for (int i = 0; i < typeList.size(); i++) {
               typeList.set(i,"0");
            }
        }
        notifyDataSetChanged();
    }
}
