/*
 * Feeds a ListView with the comments of a wish, setting nickname, creation date and text on each
 * row. The row layout is inflated only when the ListView offers no view to reuse.
 */
package com.dalberio.huajia.adapter.wishwall;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.dalberio.huajia.R;
import com.dalberio.huajia.mvp.model.wishwall.WishComBean;

import java.util.List;

/** Comments under a wish: author, date and text. */
public class WishComAdapter extends BaseAdapter {
    private final List<WishComBean.DataBean> list;
    private final Context context;

    public WishComAdapter(List<WishComBean.DataBean> list, Context context) {
        this.list = list;
        this.context = context;
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The row position doubles as the id, so ids do not stay with an entry when the list
        // changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled row is reused as is and fully overwritten below, so no old comment text is
        // left behind.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_wish_com, parent, false);
        }
        WishComBean.DataBean bean = list.get(position);
        ((TextView) convertView.findViewById(R.id.tv_name)).setText(bean.getNickname());
        ((TextView) convertView.findViewById(R.id.tv_time)).setText(bean.getCreate_date());
        ((TextView) convertView.findViewById(R.id.tv_content)).setText(bean.getContent());
        return convertView;
    }
}
