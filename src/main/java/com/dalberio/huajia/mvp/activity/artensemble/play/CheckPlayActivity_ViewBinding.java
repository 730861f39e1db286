/*
 * Butter Knife binding for CheckPlayActivity. The constructor looks up the recycler, loading view,
 * refresh layout and toolbar in the given root view and writes them into the activity's
 * package-visible fields; each view is required and must have the stated class. unbind nulls those
 * same four fields and drops the target, so a second call throws IllegalStateException.
 */
package com.dalberio.huajia.mvp.activity.artensemble.play;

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

public class CheckPlayActivity_ViewBinding<T extends CheckPlayActivity> implements Unbinder {
  protected T target;

  @UiThread
  public CheckPlayActivity_ViewBinding(T target, View source) {
    this.target = target;

    target.mRecycleView = Utils.findRequiredViewAsType(source, R.id.recycler, "field 'mRecycleView'", RecyclerView.class);
    target.mLoading = Utils.findRequiredViewAsType(source, R.id.view_loading, "field 'mLoading'", RotateLoading.class);
    target.mRefresh = Utils.findRequiredViewAsType(source, R.id.srl_fresh, "field 'mRefresh'", SwipeRefreshLayout.class);
    target.rl_toolbar = Utils.findRequiredViewAsType(source, R.id.rl_toolba, "field 'rl_toolbar'", RelativeLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mRecycleView = null;
    target.mLoading = null;
    target.mRefresh = null;
    target.rl_toolbar = null;

    this.target = null;
  }
}
