/*
 * Gives TroupeLineAdapter each pending activity's title for the first line and the fixed "审核中"
 * label for the second; rows and taps come from the base class.
 */
package com.dalberio.huajia.adapter.artensemble;

import android.content.Context;

import com.dalberio.huajia.mvp.model.artensemble.ArtActivityListBean;

import java.util.List;

/** Activities waiting for review: title. */
public class VotePlayListAdapter extends TroupeLineAdapter<ArtActivityListBean.DataBean> {
    public VotePlayListAdapter(Context context, List<ArtActivityListBean.DataBean> list) {
        super(context, list);
    }

    @Override
    String title(ArtActivityListBean.DataBean bean) {
        return bean.getTitle();
    }

    @Override
    String info(ArtActivityListBean.DataBean bean) {
        return "审核中";
    }
}
