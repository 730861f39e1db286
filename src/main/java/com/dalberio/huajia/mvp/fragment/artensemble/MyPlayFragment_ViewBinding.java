/*
 * Connects MyPlayFragment's three bound fields to views in its inflated layout, and unbind clears
 * them again.
 */
package com.dalberio.huajia.mvp.fragment.artensemble;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dalberio.huajia.R;
import com.victor.loading.rotate.RotateLoading;

public class MyPlayFragment_ViewBinding<T extends MyPlayFragment> implements Unbinder {
    protected T target;

    @UiThread
    public MyPlayFragment_ViewBinding(T target, View source) {
        this.target = target;

        target.mRecycleView = Utils.findRequiredViewAsType(source, R.id.recycler, "field 'mRecycleView'", RecyclerView.class);
        target.mLoading = Utils.findRequiredViewAsType(source, R.id.view_loading, "field 'mLoading'", RotateLoading.class);
        target.mRefresh = Utils.findRequiredViewAsType(source, R.id.srl_fresh, "field 'mRefresh'", SwipeRefreshLayout.class);    }

    @CallSuper
    @Override
    public void unbind() {
        T target = this.target;
        // A second call throws, since the first sets target to null.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.mRecycleView = null;
        target.mLoading = null;
        target.mRefresh = null;
        this.target = null;
    }
}
