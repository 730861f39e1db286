/*
 * Gives TroupeLineAdapter the title of each of my activities for the first line and an empty
 * second line; inflation, binding and tap reporting come from the base class.
 */
package com.dalberio.huajia.adapter.artensemble;

import android.content.Context;

import com.dalberio.huajia.mvp.model.artensemble.MyArtPlayBean;

import java.util.List;

/** My activities: title. */
public class MyArtPlayListAdapter extends TroupeLineAdapter<MyArtPlayBean.ActBean> {
    public MyArtPlayListAdapter(Context context, List<MyArtPlayBean.ActBean> list) {
        super(context, list);
    }

    @Override
    String title(MyArtPlayBean.ActBean bean) {
        return bean.getTitle();
    }

    @Override
    String info(MyArtPlayBean.ActBean bean) {
        return "";
    }
}
