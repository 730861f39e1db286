package com.dalberio.huajia.adapter.myhome;

import android.content.Context;

import com.dalberio.huajia.adapter.artensemble.NewComAdapter;
import com.dalberio.huajia.mvp.model.artensemble.ConmentBean;

import java.util.List;

/** The comments under a dynamic: one row per comment, name and text. */
public class DynamicComAdapter extends NewComAdapter {
    public DynamicComAdapter(List<ConmentBean.InfoBean.DataBean> datalist, Context context) {
        super(datalist, context);
    }
}
