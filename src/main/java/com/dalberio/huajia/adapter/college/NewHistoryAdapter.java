/*
 * Lists dated entries in an AdapterView, each row showing the day and month of its creation time
 * and an intro text. When an entry has images, the row also shows the first image and a count.
 * getView reuses a recycled row and the ViewHolder kept in its tag when one is available, and
 * inflates and binds a new one otherwise. Tapping the image opens a photo pager on all of the
 * entry's image URLs, starting at the first, with saving enabled.
 */
package com.dalberio.huajia.adapter.college;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.awen.photo.photopick.controller.PhotoPagerConfig;
import com.bumptech.glide.Glide;
import com.dalberio.huajia.R;
import com.dalberio.huajia.mvp.model.artensemble.DynamicBean;
import com.dalberio.huajia.utils.daily.StringUtil;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class NewHistoryAdapter extends BaseAdapter {
    Context context;
    List<DynamicBean.DataBean> datalist;
    public NewHistoryAdapter(List<DynamicBean.DataBean> datalist, Context context) {
        this.datalist=datalist;
        this.context=context;
    }

    @Override
    public int getCount() {
        return datalist == null ? 0 : datalist.size();
    }

    @Override
    public Object getItem(int i) {
        return datalist.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        ViewHolder viewHolder = null;
        if (view == null) {
            view = LayoutInflater.from(context).inflate(R.layout.item_new_history, null);
            viewHolder = new ViewHolder(view);
            view.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) view.getTag();
        }
        final DynamicBean.DataBean linkBean=datalist.get(i);
        if(!StringUtil.isEmpty(""+linkBean.getCreate_date())){
            Calendar calendar=Calendar.getInstance();
            SimpleDateFormat sdf=new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            // The creation time is taken as seconds. The long cast applies before the
            // multiplication by 1000, so the millisecond value is computed in long arithmetic.
            String dateStr=sdf.format((long)linkBean.getCreate_date()*1000);
            Date date=null;
            try {
                // Parsing the formatted string back gives a Date at the same second, which then
                // fills the Calendar.
                date=sdf.parse(dateStr);
                calendar.setTime(date);
                // Calendar.MONTH counts from zero, so the first month shows as 1月 after adding
                // one. The month goes into tv_data and the day of the month into tv_mouth.
                int month= calendar.get(Calendar.MONTH)+1;
                viewHolder.tv_data.setText(month+"月");
                int day = calendar.get(Calendar.DATE);
                viewHolder.tv_mouth.setText(day+"");
            } catch (ParseException e) {
                e.printStackTrace();
            }
        }else {
            viewHolder.tv_mouth.setText("");
            viewHolder.tv_data.setText("");
        }
        if(linkBean.getIntro()!=null){
            viewHolder.tv_context.setText(linkBean.getIntro());
        }else {
            viewHolder.tv_context.setText("");
        }
        // getImage must not be null here. An empty list hides both the image and the count, while
        // a list of 3 shows the first image with the text 共3张.
        if(linkBean.getImage().size()>0){
            viewHolder.ima_show.setVisibility(View.VISIBLE);
            viewHolder.tv_imanum.setVisibility(View.VISIBLE);
            Glide.with(context).load(linkBean.getImage().get(0)).asBitmap().placeholder(R.drawable.image_placholder).into(viewHolder.ima_show);
            viewHolder.tv_imanum.setText("共"+linkBean.getImage().size()+"张");
        }else {
            viewHolder.ima_show.setVisibility(View.GONE);
            viewHolder.tv_imanum.setVisibility(View.GONE);
        }

        // The listener is attached even when the image is hidden. It needs context to be an
        // Activity and getImage to return an ArrayList at runtime for the two casts to succeed.
        viewHolder.ima_show.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                new PhotoPagerConfig.Builder((Activity)context)
                        .setBigImageUrls(((ArrayList<String>) linkBean.getImage()))
                        .setSavaImage(true)
                        .setPosition(0)
                        .setSaveImageLocalPath("huajiaimg")
                        .build();
            }
        });
        return view;
    }

    class ViewHolder {
        @BindView(R.id.tv_mouth)
        public TextView tv_mouth;
        @BindView(R.id.ima_show)
        public ImageView ima_show;
        @BindView(R.id.tv_data)
        public TextView tv_data;
        @BindView(R.id.tv_context)
        public TextView tv_context;
        @BindView(R.id.tv_imanum)
        public TextView tv_imanum;

        public ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }

}
