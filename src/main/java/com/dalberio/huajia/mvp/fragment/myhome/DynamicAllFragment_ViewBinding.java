/*
 * Binds DynamicAllFragment's toolbar, list and refresh layout by id for ButterKnife, and sets no
 * click handlers. A required view missing from the layout makes Utils.findRequiredViewAsType fail
 * while binding. unbind nulls the three fields and then the target, so calling it twice throws
 * IllegalStateException.
 */
package com.dalberio.huajia.mvp.fragment.myhome;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.ListView;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dalberio.huajia.R;

public class DynamicAllFragment_ViewBinding<T extends DynamicAllFragment> implements Unbinder {
  protected T target;

  @UiThread
  public DynamicAllFragment_ViewBinding(T target, View source) {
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
