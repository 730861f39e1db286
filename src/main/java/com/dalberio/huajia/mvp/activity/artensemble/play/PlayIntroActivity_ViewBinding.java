/*
 * ButterKnife binder for PlayIntroActivity: the constructor looks up the recycler and toolbar
 * views in source by id and stores them in the activity's fields, and unbind clears those fields
 * and the target reference.
 */
package com.dalberio.huajia.mvp.activity.artensemble.play;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dalberio.huajia.R;

public class PlayIntroActivity_ViewBinding<T extends PlayIntroActivity> implements Unbinder {
  protected T target;

  @UiThread
  public PlayIntroActivity_ViewBinding(T target, View source) {
    this.target = target;

    target.mRecyvler = Utils.findRequiredViewAsType(source, R.id.recycler, "field 'mRecyvler'", RecyclerView.class);
    target.Rl_toolbar = Utils.findRequiredViewAsType(source, R.id.rl_toolba, "field 'Rl_toolbar'", RelativeLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second unbind finds target already null and throws instead of silently passing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mRecyvler = null;
    target.Rl_toolbar = null;

    this.target = null;
  }
}
