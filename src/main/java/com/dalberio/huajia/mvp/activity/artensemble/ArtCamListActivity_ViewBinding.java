/*
 * Connects the four view fields of ArtCamListActivity to the views with the matching ids inside
 * source, and releases them again on unbind. ButterKnife.bind(this) in onCreate is what fills
 * these fields.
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

public class ArtCamListActivity_ViewBinding<T extends ArtCamListActivity> implements Unbinder {
  protected T target;

  @UiThread
  public ArtCamListActivity_ViewBinding(T target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if an id is missing from the layout or the view has another
    // type. The string names the field in that error.
    target.rl_toolbar = Utils.findRequiredViewAsType(source, R.id.rl_toolba, "field 'rl_toolbar'", RelativeLayout.class);
    target.mRecycleView = Utils.findRequiredViewAsType(source, R.id.recycler, "field 'mRecycleView'", RecyclerView.class);
    target.mLoading = Utils.findRequiredViewAsType(source, R.id.view_loading, "field 'mLoading'", RotateLoading.class);
    target.mRefresh = Utils.findRequiredViewAsType(source, R.id.srl_fresh, "field 'mRefresh'", SwipeRefreshLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second unbind fails here. After the first call, the activity's view fields and the target
    // reference are null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.rl_toolbar = null;
    target.mRecycleView = null;
    target.mLoading = null;
    target.mRefresh = null;

    this.target = null;
  }
}
