/*
 * Feeds a ListView with the hot wishes, showing for each a rank, the author or the anonymous
 * label, the text and the like count. The rank is not read from the data but is the row's place in
 * the list, so the list's order is the ranking.
 */
package com.dalberio.huajia.adapter.wishwall;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.dalberio.huajia.R;
import com.dalberio.huajia.mvp.model.wishwall.WishHotBean;

import java.util.List;

/** Rows of the hot wish ranking: rank, author (or "匿名用户"), text and likes. */
public class WishHotAdapter extends BaseAdapter {
    private final List<WishHotBean.DataBean> list;
    private final Context context;

    public WishHotAdapter(List<WishHotBean.DataBean> list, Context context) {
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
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            // Inflated only when the ListView has no row to reuse.
            convertView = LayoutInflater.from(context).inflate(R.layout.item_wish_hot, parent, false);
        }
        // Rank is position plus one, so the first row shows 1 and the tenth shows 10. nflag "1"
        // hides the nickname behind 匿名用户.
        WishHotBean.DataBean bean = list.get(position);
        ((TextView) convertView.findViewById(R.id.tv_rank)).setText(String.valueOf(position + 1));
        ((TextView) convertView.findViewById(R.id.tv_name))
                .setText("1".equals(bean.getNflag()) ? "匿名用户" : bean.getNickname());
        ((TextView) convertView.findViewById(R.id.tv_content)).setText(bean.getContent());
        ((TextView) convertView.findViewById(R.id.tv_likenum)).setText(bean.getUp_count());
        return convertView;
    }
}
