/*
 * Connects the five view fields of ArtListActivity, including the ll_show empty view, to the views
 * with the matching ids inside source. unbind clears them again.
 */
package com.dalberio.huajia.mvp.activity.artensemble;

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

public class ArtListActivity_ViewBinding<T extends ArtListActivity> implements Unbinder {
  protected T target;

  @UiThread
  public ArtListActivity_ViewBinding(T target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if the layout lacks one of these ids or holds a view of
    // another type. The string names the field in that error.
    target.mRecycleView = Utils.findRequiredViewAsType(source, R.id.recycler, "field 'mRecycleView'", RecyclerView.class);
    target.mLoad = Utils.findRequiredViewAsType(source, R.id.view_loading, "field 'mLoad'", RotateLoading.class);
    target.srl_fresh = Utils.findRequiredViewAsType(source, R.id.srl_fresh, "field 'srl_fresh'", SwipeRefreshLayout.class);
    target.rl_toolbar = Utils.findRequiredViewAsType(source, R.id.rl_toolba, "field 'rl_toolbar'", RelativeLayout.class);
    target.ll_show = Utils.findRequiredViewAsType(source, R.id.ll_show, "field 'll_show'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // Unbinding twice fails here. After the first call, the activity's view fields and the target
    // reference are null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mRecycleView = null;
    target.mLoad = null;
    target.srl_fresh = null;
    target.rl_toolbar = null;
    target.ll_show = null;

    this.target = null;
  }
}
