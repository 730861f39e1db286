/*
 * Binds NewHistoryActivity's three @BindView fields (toolbar, list and refresh layout) from the
 * root view. unbind sets them back to null and clears target. A second unbind therefore throws
 * IllegalStateException, and each lookup fails when its id is missing or has the wrong view type.
 */
package com.dalberio.huajia.mvp.activity.MyHome;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.ListView;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dalberio.huajia.R;

public class NewHistoryActivity_ViewBinding<T extends NewHistoryActivity> implements Unbinder {
  protected T target;

  @UiThread
  public NewHistoryActivity_ViewBinding(T target, View source) {
    this.target = target;

    target.rl_toolbar = Utils.findRequiredViewAsType(source, R.id.rl_toolba, "field 'rl_toolbar'", RelativeLayout.class);
    target.lv_show = Utils.findRequiredViewAsType(source, R.id.lv_show, "field 'lv_show'", ListView.class);
    target.srl_fresh = Utils.findRequiredViewAsType(source, R.id.srl_fresh2, "field 'srl_fresh'", SwipeRefreshLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.rl_toolbar = null;
    target.lv_show = null;
    target.srl_fresh = null;

    this.target = null;
  }
}
