/*
 * Feeds a ListView with wish-wall entries: author, creation date, text, like count and a like
 * CheckBox. Each bound row gets a fresh click listener that reads the entry's upflag at tap time
 * and calls wishUp or wishUpCancel with its wid. The adapter changes no data itself, so the caller
 * must update the entries and refresh the list for the box and count to follow.
 */
package com.dalberio.huajia.adapter.wishwall;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.TextView;

import com.dalberio.huajia.R;
import com.dalberio.huajia.mvp.model.wishwall.WishWallBean;

import java.util.List;

/** Rows of the wish wall: author (or "匿名用户"), date, text and a like toggle. */
public class WashAdapter extends BaseAdapter {
    private final List<WishWallBean.DataBean> list;
    private final Context context;
    private wishLikeUp listener;

    public interface wishLikeUp {
        void wishUp(String wid);

        void wishUpCancel(String wid);
    }

    public WashAdapter(List<WishWallBean.DataBean> list, Context context) {
        this.list = list;
        this.context = context;
    }

    public void SetOnClick(wishLikeUp listener) {
        this.listener = listener;
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    // WishWallFragment uses the id as the index into its list.
    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Rows are recycled, so an existing view is reused and every field below is set again on
        // each call.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_wish_wall, parent, false);
        }
        final WishWallBean.DataBean bean = list.get(position);
        ((TextView) convertView.findViewById(R.id.tv_name))
                .setText("1".equals(bean.getNflag()) ? "匿名用户" : bean.getNickname());
        ((TextView) convertView.findViewById(R.id.tv_time)).setText(bean.getCreate_date());
        ((TextView) convertView.findViewById(R.id.tv_content)).setText(bean.getContent());
        CheckBox like = convertView.findViewById(R.id.tv_likenum);
        like.setText(bean.getUp_count());
        // upflag "1" means already liked, so the box starts checked; any other value, including
        // null, leaves it unchecked.
        like.setChecked("1".equals(bean.getUpflag()));
        // Replaced on every bind, since a recycled row must act on the entry now at this position,
        // not the one it showed before.
        like.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener == null) return;
                if ("1".equals(bean.getUpflag())) {
                    listener.wishUpCancel(bean.getWid());
                } else {
                    listener.wishUp(bean.getWid());
                }
            }
        });
        return convertView;
    }
}
