/*
 * Binds VotePeopleActivity's toolbar, list and refresh views in the Butter Knife pattern. The
 * constructor looks up each required view in source by id and type and stores it in the activity's
 * field. unbind nulls those fields and drops target, so calling it a second time throws
 * IllegalStateException.
 */
package com.dalberio.huajia.mvp.activity.artensemble;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.ListView;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dalberio.huajia.R;

public class VotePeopleActivity_ViewBinding <T extends VotePeopleActivity> implements Unbinder {
    protected T target;
    @UiThread
    public VotePeopleActivity_ViewBinding(T target, View source) {
        this.target = target;
        // findRequiredViewAsType throws when the id is absent from source or the view has another
        // type; its description string names the field in that error.
        target.rl_toolbar = Utils.findRequiredViewAsType(source, R.id.rl_toolba, "field 'rl_toolbar'", RelativeLayout.class);
        target.lv_show = Utils.findRequiredViewAsType(source,R.id.lv_show,"field 'lv_show'", ListView.class);
        target.mRefresh = Utils.findRequiredViewAsType(source, R.id.srl_fresh,"field 'mRefresh'", SwipeRefreshLayout.class);
    }
    @Override
    @CallSuper
    public void unbind() {
        T target = this.target;
        // target is null only after an earlier unbind, which makes repeat calls fail loudly.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        target.rl_toolbar=null;
        target.lv_show=null;
        target.mRefresh=null;
        this.target = null;
    }


}
