/*
 * Puts the toolbar, swipe layout and list views of LiveListActivity1 into its fields and sends
 * clicks on ima_right to toCreatLive. The constructor must run on the UI thread. Unbind clears the
 * three fields, removes the listener through the kept view, and then sets target to null, so
 * calling it twice throws.
 */
package com.dalberio.huajia.mvp.activity.college;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dalberio.huajia.R;

public class LiveListActivity1_ViewBinding<T extends LiveListActivity1> implements Unbinder {
  protected T target;

  /**
   * ima_right has no field in the activity, so this reference is the only way unbind can reach it
   * to remove its listener.
   */
  private View imaRightView;

  @UiThread
  public LiveListActivity1_ViewBinding(final T target, View source) {
    this.target = target;

    target.Rl_toolbar = Utils.findRequiredViewAsType(source, R.id.rl_toolba, "field 'Rl_toolbar'", RelativeLayout.class);
    target.swipeRefreshLayout = Utils.findRequiredViewAsType(source, R.id.swipe_refresh_layout_list, "field 'swipeRefreshLayout'", SwipeRefreshLayout.class);
    target.mRecycleView = Utils.findRequiredViewAsType(source, R.id.recycler, "field 'mRecycleView'", RecyclerView.class);
    View view;
    view = Utils.findRequiredView(source, R.id.ima_right, "method 'toCreatLive'");
    imaRightView = view;
    // The debouncing listener ignores a click that follows another one right away, so a double tap
    // opens only one create screen.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.toCreatLive();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.Rl_toolbar = null;
    target.swipeRefreshLayout = null;
    target.mRecycleView = null;

    imaRightView.setOnClickListener(null);
    imaRightView = null;

    this.target = null;
  }
}
