/*
 * Lists message detail entries in an AdapterView; each row shows a title, picture, read count and
 * creation date from one InfoBean. getView reuses a recycled row view when given one and keeps its
 * ViewHolder in the view's tag, so the four child views are looked up only when a row is first
 * inflated.
 */
package com.dalberio.huajia.adapter.myhome;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.dalberio.huajia.R;
import com.dalberio.huajia.mvp.model.MyHome.MessageDetailBean;

import java.util.List;

/**
 * 消息详情适配器
 */

public class MessageDetailsAdapter extends BaseAdapter {
    Context context;
    List<MessageDetailBean.InfoBean> paramList;

    public MessageDetailsAdapter(List<MessageDetailBean.InfoBean> strList, Context context) {
        this.paramList = strList;
        this.context = context;
    }

    @Override
    public int getCount() {
        // A null list counts as empty, giving zero rows.
        return paramList == null ? 0 : paramList.size();
    }

    @Override
    public Object getItem(int position) {
        return paramList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup viewGroup) {
        ViewHolder viewHolder = null;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.list_messagedetail, null);
            viewHolder = new ViewHolder(convertView);
            // The tag carries the holder to later calls that get this view back as convertView.
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        
        MessageDetailBean.InfoBean itemBean=paramList.get(position);

        // Every field is set on each call, to empty text when data is missing, because a recycled
        // view still shows the previous row's values.
        if (itemBean.getTitle() != null) {
            viewHolder.mName.setText(itemBean.getTitle());
        } else {
            viewHolder.mName.setText("");
        }
        
        if (itemBean.getImage() != null) {
            Glide.with(context).load(itemBean.getImage()).asBitmap().placeholder(R.drawable.image_placholder).into(viewHolder.mImageView);
        } else {
            viewHolder.mImageView.setImageResource(R.drawable.image_placholder);
        }
        
        if (itemBean.getHit_count() != null) {
            // A count of 12 shows as the label, a tab, then 12; a null count leaves just the label
            // and tab.
            viewHolder.mCon.setText("阅读数:\t"+itemBean.getHit_count());
        } else {
            viewHolder.mCon.setText("阅读数:\t" );
        }
        
        if (itemBean.getCreate_date() != null) {
            viewHolder.mTime.setText(itemBean.getCreate_date());
        } else {
            viewHolder.mTime.setText("");
        }
        return convertView;
    }
    
    class ViewHolder {
        @BindView(R.id.messagedetail_name)
        TextView mName;
        @BindView(R.id.messagedetail_imag)
        ImageView mImageView;
        @BindView(R.id.messagedetail_con)
        TextView mCon;
        @BindView(R.id.messagedetail_time)
        TextView mTime;
        
        public ViewHolder(View view) {
           ButterKnife.bind(this, view);
        }
    }
}
