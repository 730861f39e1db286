/*
 * ListView adapter that shows each troupe in list with its name on the title line and its
 * introduction on the second, using the shared item_troupe_line layout.
 */
package com.dalberio.huajia.adapter.artensemble;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.dalberio.huajia.R;
import com.dalberio.huajia.mvp.model.artensemble.ArtListBean;

import java.util.List;

/** Branch troupes; nameList holds the current search term at 0. */
public class BranchArtAdapter extends BaseAdapter {
    private final List<ArtListBean.DataBean> list;
    private final Context context;
    private final List<String> nameList;

    public BranchArtAdapter(List<ArtListBean.DataBean> list, Context context, List<String> nameList) {
        this.list = list;
        this.context = context;
        this.nameList = nameList;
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
        // Inflates only when the ListView passes no view to reuse; both texts are set on every
        // call, so a recycled row never keeps another troupe's text.
        if (view == null) {
            view = LayoutInflater.from(context).inflate(R.layout.item_troupe_line, parent, false);
        }
        ((TextView) view.findViewById(R.id.tv_title)).setText(list.get(i).getAname());
        ((TextView) view.findViewById(R.id.tv_info)).setText(list.get(i).getIntro());
        return view;
    }
}
