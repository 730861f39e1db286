/*
 * Gives TroupeLineAdapter each troupe's name (getAname) for the title line and its introduction
 * for the second line; inflation, binding and tap reporting stay in the base class.
 */
package com.dalberio.huajia.adapter.artensemble;

import android.content.Context;

import com.dalberio.huajia.mvp.model.artensemble.ArtListBean;

import java.util.List;

/** Troupes of the troupe hall: name and introduction. */
public class ArtListAdapter extends TroupeLineAdapter<ArtListBean.DataBean> {
    public ArtListAdapter(Context context, List<ArtListBean.DataBean> list) {
        super(context, list);
    }

    @Override
    String title(ArtListBean.DataBean bean) {
        return bean.getAname();
    }

    @Override
    String info(ArtListBean.DataBean bean) {
        return bean.getIntro();
    }
}
