/*
 * ListView adapter showing each voter's nickname on the title line of item_troupe_line, reusing a
 * passed view instead of inflating a new one.
 */
package com.dalberio.huajia.adapter.artensemble;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.dalberio.huajia.R;
import com.dalberio.huajia.mvp.model.artensemble.VotePeopleBean;

import java.util.List;

/** Voters of a vote. */
public class VotePeopleAdapter extends BaseAdapter {
    private final List<VotePeopleBean.DataBean> list;
    private final Context context;

    public VotePeopleAdapter(List<VotePeopleBean.DataBean> list, Context context) {
        this.list = list;
        this.context = context;
    }

    @Override
    public int getCount() {
        // A null list shows as empty.
        return list == null ? 0 : list.size();
    }

    @Override
    public Object getItem(int i) {
        return list.get(i);
    }

    @Override
    public long getItemId(int i) {
        // Row ids are just positions.
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup parent) {
        // Inflates only when no view is passed for reuse; the second line is cleared on every
        // call, so a recycled row never keeps earlier text.
        if (view == null) {
            view = LayoutInflater.from(context).inflate(R.layout.item_troupe_line, parent, false);
        }
        ((TextView) view.findViewById(R.id.tv_title)).setText(list.get(i).getNickname());
        ((TextView) view.findViewById(R.id.tv_info)).setText("");
        return view;
    }
}
