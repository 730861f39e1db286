/*
 * Connects the view fields of a CollegeListActivity to the views with matching ids in a given root
 * view, and sets those fields back to null on unbind.
 */
package com.dalberio.huajia.mvp.activity.college;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dalberio.huajia.R;
import com.victor.loading.rotate.RotateLoading;

public class CollegeListActivity_ViewBinding<T extends CollegeListActivity> implements Unbinder {
  protected T target;

  @UiThread
  public CollegeListActivity_ViewBinding(T target, View source) {
    this.target = target;

    // Each lookup is required: a missing id, or a view of another type, fails here with an
    // exception that names the field.
    target.mRecycleView = Utils.findRequiredViewAsType(source, R.id.recycler, "field 'mRecycleView'", RecyclerView.class);
    target.mLoad = Utils.findRequiredViewAsType(source, R.id.view_loading, "field 'mLoad'", RotateLoading.class);
    target.mRefresh = Utils.findRequiredViewAsType(source, R.id.srl_fresh, "field 'mRefresh'", SwipeRefreshLayout.class);
    target.rl_toolbar = Utils.findRequiredViewAsType(source, R.id.rl_toolba, "field 'rl_toolbar'", RelativeLayout.class);
    target.ll_show = Utils.findRequiredViewAsType(source, R.id.ll_show, "field 'll_show'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second unbind throws, because target is nulled at the end of the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mRecycleView = null;
    target.mLoad = null;
    target.mRefresh = null;
    target.rl_toolbar = null;
    target.ll_show = null;

    this.target = null;
  }
}
