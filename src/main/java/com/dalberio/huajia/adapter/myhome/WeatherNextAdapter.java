/*
 * Shows upcoming-day weather rows in an AdapterView, one per WeatherBean.DataBean, with the
 * weekday, daytime weather and a night-to-day temperature range. getView inflates a row only when
 * no recycled view is given and keeps its ViewHolder in the view's tag for reuse.
 */
package com.dalberio.huajia.adapter.myhome;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.dalberio.huajia.R;
import com.dalberio.huajia.mvp.model.MyHome.WeatherBean;

import java.util.List;

/**
 * 未来天气适配器
 */

public class WeatherNextAdapter extends BaseAdapter {
    Context context;
    List<WeatherBean.DataBean> strList;

    public WeatherNextAdapter(List<WeatherBean.DataBean> strList, Context context) {
        this.strList = strList;
        this.context = context;
    }

    @Override
    public int getCount() {
        // A null list counts as empty, giving zero rows.
        return strList == null ? 0 : strList.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns the bean itself; item ids are simply the row position.
        return strList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup viewGroup) {
        ViewHolder viewHolder = null;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_weather_next, null);
            viewHolder = new ViewHolder(convertView);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        // Each text is reset to empty when its value is missing, since a recycled view otherwise
        // keeps the previous row's text.
        if (strList.get(position).getWeek() != null) {
            viewHolder.tv_week.setText(strList.get(position).getWeek());
        } else {
            viewHolder.tv_week.setText("");
        }

        if (strList.get(position).getDay_weather() != null) {
            viewHolder.tv_next_weather.setText(strList.get(position).getDay_weather());
        } else {
            viewHolder.tv_next_weather.setText("");
        }

        // Both ends are needed: night 12 and day 20 show as "12-20℃"; if either is null the range
        // is left blank rather than half-filled.
        if (strList.get(position).getNight_air_temperature() != null&&strList.get(position).getDay_air_temperature()!=null) {
            viewHolder.tv_next_tem.setText(strList.get(position).getNight_air_temperature()+"-"+strList.get(position).getDay_air_temperature()+ "℃");
        } else {
            viewHolder.tv_next_tem.setText("");
        }

        return convertView;
    }

    class ViewHolder {
        @BindView(R.id.tv_week)
        public TextView tv_week;
        @BindView(R.id.tv_next_weather)
        public TextView tv_next_weather;
        @BindView(R.id.tv_next_tem)
        public TextView tv_next_tem;

        public ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }
}
