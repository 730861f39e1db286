/*
 * Connects ArtNewFragment to its views. The constructor finds the toolbar, list and refresh layout
 * by id and stores them in the fragment's fields, failing if any is absent or of another type.
 * unbind clears those fields and the target, and throws if called a second time.
 */
package com.dalberio.huajia.mvp.fragment.artensemble;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.ListView;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dalberio.huajia.R;

public class ArtNewFragment_ViewBinding<T extends ArtNewFragment> implements Unbinder {
  protected T target;

  @UiThread
  public ArtNewFragment_ViewBinding(T target, View source) {
    this.target = target;

    target.rl_toolbar = Utils.findRequiredViewAsType(source, R.id.rl_toolba, "field 'rl_toolbar'", RelativeLayout.class);
    target.lv_show = Utils.findRequiredViewAsType(source, R.id.lv_show, "field 'lv_show'", ListView.class);
    // The field srl_fresh is filled from the view whose id is srl_fresh2.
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
