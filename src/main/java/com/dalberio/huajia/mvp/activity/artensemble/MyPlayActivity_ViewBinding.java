/*
 * Wires an existing MyPlayActivity to its layout. The constructor looks up four required views in
 * source and stores them in the activity's fields, and unbind later clears those fields and drops
 * the reference to the activity. Construction must come before unbind, and unbind can run only
 * once.
 */
package com.dalberio.huajia.mvp.activity.artensemble;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dalberio.huajia.R;
import com.victor.loading.rotate.RotateLoading;

public class MyPlayActivity_ViewBinding<T extends MyPlayActivity> implements Unbinder {
  protected T target;

  @UiThread
  public MyPlayActivity_ViewBinding(T target, View source) {
    this.target = target;

    target.rl_toolbar = Utils.findRequiredViewAsType(source, R.id.rl_toolba, "field 'rl_toolbar'", RelativeLayout.class);
    target.mRecycleView = Utils.findRequiredViewAsType(source, R.id.recycler, "field 'mRecycleView'", RecyclerView.class);
    target.mLoading = Utils.findRequiredViewAsType(source, R.id.view_loading, "field 'mLoading'", RotateLoading.class);
    target.mRefresh = Utils.findRequiredViewAsType(source, R.id.srl_fresh, "field 'mRefresh'", SwipeRefreshLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A null target means unbind already ran, so a second call fails here instead of silently
    // doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.rl_toolbar = null;
    target.mRecycleView = null;
    target.mLoading = null;
    target.mRefresh = null;

    this.target = null;
  }
}
