/*
 * Gives TroupeLineAdapter each notice's title for the first line and its creation date string for
 * the second; inflation, binding and tap reporting come from the base class.
 */
package com.dalberio.huajia.adapter.artensemble;

import android.content.Context;

import com.dalberio.huajia.mvp.model.artensemble.ArtCamBean;

import java.util.List;

/** Notices: title and date. */
public class ArtCamListAdapter extends TroupeLineAdapter<ArtCamBean.DataBean> {
    public ArtCamListAdapter(Context context, List<ArtCamBean.DataBean> list) {
        super(context, list);
    }

    @Override
    String title(ArtCamBean.DataBean bean) {
        return bean.getTitle();
    }

    @Override
    String info(ArtCamBean.DataBean bean) {
        return bean.getCreate_date();
    }
}
