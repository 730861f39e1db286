/*
 * RecyclerView adapter that shows a list of college categories, each item made of an image loaded
 * with Glide and a name. The click listener given to setOnItemClickListener is handed to each
 * holder as the holder is created. The holder calls that listener with the image view and the
 * item's position when the image is tapped.
 */
package com.dalberio.huajia.adapter.college;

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
import com.dalberio.huajia.mvp.model.college.CollegeTypeBean;
import com.dalberio.huajia.utils.daily.StringUtil;

import java.util.List;

public class CollegeTypeAdapter extends RecyclerView.Adapter<CollegeTypeAdapter.MyHolder> {

    Context context;
    List<CollegeTypeBean.InfoBean> datalist;
    private LayoutInflater inflater;

    public CollegeTypeAdapter(Context context, List<CollegeTypeBean.InfoBean> datalist) {
        this.context = context;
        this.datalist = datalist;
        //初始化创建很多工作中需要用到的对象
        this.inflater = LayoutInflater.from(this.context);
    }

    @Override
    public CollegeTypeAdapter.MyHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        //绑定item加载view获取holder对象
        View view = inflater.inflate(R.layout.item_collegetype, parent, false);
        // The listener is captured here, so it must be set before holders are created. Holders
        // built earlier keep whatever listener, possibly null, was current at that time.
        return new MyHolder(view,mItemClickListener);
    }

    @Override
    public void onBindViewHolder(final CollegeTypeAdapter.MyHolder holder, final int position) {
        //数据加载适配
        final CollegeTypeBean.InfoBean databean = datalist.get(position);
        // Both branches set the image and the text, so a reused holder is overwritten even when
        // the new item's fields are empty.
        if (!StringUtil.isEmpty(databean.getImg())) {
            Glide.with(context).load(databean.getImg()).asBitmap().placeholder(R.drawable.image_placholder).into(holder.ima_show);
        } else {
            holder.ima_show.setImageResource(R.drawable.image_placholder);
        }
        if (!StringUtil.isEmpty(databean.getCdname())) {
            holder.tv_show.setText(databean.getCdname());
        } else {
            holder.tv_show.setText("");
        }
    }

    @Override
    public int getItemCount() {
        //获取数量
        return datalist == null ? 0 : datalist.size();
    }

    class MyHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.ima_typeima)
        ImageView ima_show;
        @BindView(R.id.tv_typename)
        TextView tv_show;

        public MyHolder(View itemView, final MyItemClickListener listene) {
            super(itemView);
            //初始化布局中的控件
            ButterKnife.bind(this, itemView);
            ima_show.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Only the image view reacts to taps, and nothing is reported when no listener
                    // was given.
                    if(listene!=null){
                        // getPosition is read at tap time, so it reflects the holder's current
                        // place rather than the position it was last bound at.
                        listene.onItemClick(ima_show,getPosition());
                    }
                }
            });
        }
    }

    MyItemClickListener mItemClickListener;

    /** 图片点击回调接口*/
    public interface MyItemClickListener {
        public void onItemClick(View view  , int position);
    }

    /** 定义设置点击事件的方法给外部使用*/
    public void setOnItemClickListener(MyItemClickListener listener) {
        this.mItemClickListener = listener;
    }

}
