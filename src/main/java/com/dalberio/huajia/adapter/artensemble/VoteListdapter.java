/*
 * Gives TroupeLineAdapter each vote's title for the first line and an empty second line;
 * inflation, binding and tap reporting come from the base class.
 */
package com.dalberio.huajia.adapter.artensemble;

import android.content.Context;

import com.dalberio.huajia.mvp.model.artensemble.VoteListBean;

import java.util.List;

/** Votes of a troupe: title. */
public class VoteListdapter extends TroupeLineAdapter<VoteListBean.DataBean> {
    public VoteListdapter(Context context, List<VoteListBean.DataBean> list) {
        super(context, list);
    }

    @Override
    String title(VoteListBean.DataBean bean) {
        return bean.getTitle();
    }

    @Override
    String info(VoteListBean.DataBean bean) {
        return "";
    }
}
