/*
 * Looks up MyNewActivity's toolbar, list and refresh layout by id and assigns them to its fields.
 * Any missing view, or one of the wrong type, fails with the quoted field name. unbind sets those
 * fields back to null.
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

public class MyNewActivity_ViewBinding<T extends MyNewActivity> implements Unbinder {
  protected T target;

  @UiThread
  public MyNewActivity_ViewBinding(T target, View source) {
    this.target = target;

    target.rl_toolbar = Utils.findRequiredViewAsType(source, R.id.rl_toolba, "field 'rl_toolbar'", RelativeLayout.class);
    target.lv_show = Utils.findRequiredViewAsType(source, R.id.lv_show, "field 'lv_show'", ListView.class);
    target.srl_fresh = Utils.findRequiredViewAsType(source, R.id.srl_fresh2, "field 'srl_fresh'", SwipeRefreshLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second unbind throws, because the first one sets target to null at its end.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.rl_toolbar = null;
    target.lv_show = null;
    target.srl_fresh = null;

    this.target = null;
  }
}
