/*
 * Feeds a list of comment entries to an AdapterView, one row per entry, showing the author name
 * followed by a colon and then the comment text. getView reuses a recycled row when it is given
 * one, and keeps that row's ViewHolder in the view's tag. It only inflates and binds a new holder
 * when there is no row to reuse. The holder's constructor reads the "textsize" preference and sets
 * both text sizes once, so a row keeps the size it had when it was first built.
 */
package com.dalberio.huajia.adapter.artensemble;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.dalberio.huajia.R;
import com.dalberio.huajia.mvp.model.artensemble.ConmentBean;
import com.dalberio.huajia.utils.LayoutUtils;
import com.dalberio.huajia.utils.SPUtils;
import com.dalberio.huajia.utils.daily.StringUtil;

import java.util.List;

public class NewComAdapter extends BaseAdapter {
    Context context;
    List<ConmentBean.InfoBean.DataBean> datalist;
    public NewComAdapter(List<ConmentBean.InfoBean.DataBean> datalist, Context context) {
        this.datalist=datalist;
        this.context=context;
    }

    @Override
    public int getCount() {
        // A null list counts as empty, so the list shows no rows instead of failing.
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
            // Inflating with a null parent means the layout params of the row's root are not taken
            // from the list.
            view = LayoutInflater.from(context).inflate(R.layout.item_new_com, null);
            viewHolder = new ViewHolder(view);
            view.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) view.getTag();
        }
        final ConmentBean.InfoBean.DataBean linkBean=datalist.get(i);
        if(!StringUtil.isEmpty(linkBean.getUsername())){
            viewHolder.tv_name.setText(linkBean.getUsername()+":");
        }else {
            viewHolder.tv_name.setText(":");
        }
        // Clearing the text for an empty comment matters because a recycled row would otherwise
        // still show the previous entry's text.
        if(!StringUtil.isEmpty(linkBean.getContent())){
            viewHolder.com_detail.setText(linkBean.getContent());
        }else {
            viewHolder.com_detail.setText("");
        }
        return view;
    }

    class ViewHolder {
        @BindView(R.id.com_name)
        public TextView tv_name;
        @BindView(R.id.com_detail)
        public TextView com_detail;

        public ViewHolder(View view) {
            ButterKnife.bind(this, view);
            // Flag values 0 to 3 pick s24, s26, s30 or s50, and an unset key reads as 0 and so
            // gets s24. Any other value matches no case and leaves the layout's own sizes.
            int flag = (int) SPUtils.get(context, "textsize", 0);
            switch (flag) {
                case 0:
                    LayoutUtils.getUtils().reviseTextSize(tv_name, R.dimen.s24,context);
                    LayoutUtils.getUtils().reviseTextSize(com_detail, R.dimen.s24,context);
                    break;
                case 1:
                    LayoutUtils.getUtils().reviseTextSize(tv_name, R.dimen.s26,context);
                    LayoutUtils.getUtils().reviseTextSize(com_detail, R.dimen.s26,context);
                    break;
                case 2:
                    LayoutUtils.getUtils().reviseTextSize(tv_name, R.dimen.s30,context);
                    LayoutUtils.getUtils().reviseTextSize(com_detail, R.dimen.s30,context);
                    break;
                case 3:
                    LayoutUtils.getUtils().reviseTextSize(tv_name, R.dimen.s50,context);
                    LayoutUtils.getUtils().reviseTextSize(com_detail, R.dimen.s50,context);
                    break;
            }
        }
    }

}
