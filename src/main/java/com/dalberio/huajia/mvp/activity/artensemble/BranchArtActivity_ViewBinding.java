/*
 * Binds BranchArtActivity's four views from a source view into its fields, looking each up by id
 * as a required view of the given type. unbind nulls those fields and drops the target. A second
 * unbind therefore finds no target and throws IllegalStateException.
 */
package com.dalberio.huajia.mvp.activity.artensemble;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dalberio.huajia.R;

public class BranchArtActivity_ViewBinding<T extends BranchArtActivity> implements Unbinder {
  protected T target;

  @UiThread
  public BranchArtActivity_ViewBinding(T target, View source) {
    this.target = target;

    target.lv_show = Utils.findRequiredViewAsType(source, R.id.lv_show, "field 'lv_show'", ListView.class);
    target.edi_search = Utils.findRequiredViewAsType(source, R.id.edi_search, "field 'edi_search'", EditText.class);
    target.srl_fresh = Utils.findRequiredViewAsType(source, R.id.srl_fresh, "field 'srl_fresh'", SwipeRefreshLayout.class);
    // The rl_toolbar field is bound to the view id rl_toolba, the same id named in the activity's
    // annotation.
    target.rl_toolbar = Utils.findRequiredViewAsType(source, R.id.rl_toolba, "field 'rl_toolbar'", RelativeLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.lv_show = null;
    target.edi_search = null;
    target.srl_fresh = null;
    target.rl_toolbar = null;

    this.target = null;
  }
}
