/*
 * Connects SelectAdrActivity's three views to its fields and routes clicks on the two location
 * options to NoAdr and HasAdr. The constructor looks up each view by id in source and casts it to
 * the field's type. It keeps the two clickable views in fields so that unbind can detach their
 * listeners later. unbind clears the target's fields, removes both listeners and drops the target;
 * a second call finds target null and throws IllegalStateException.
 */
package com.dalberio.huajia.mvp.activity.college;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dalberio.huajia.R;

public class SelectAdrActivity_ViewBinding<T extends SelectAdrActivity> implements Unbinder {
  protected T target;

  private View view2131689842;

  private View view2131689843;

  @UiThread
  public SelectAdrActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.tv_noadr, "field 'tv_noadr' and method 'NoAdr'");
    target.tv_noadr = Utils.castView(view, R.id.tv_noadr, "field 'tv_noadr'", TextView.class);
    view2131689842 = view;
    // DebouncingOnClickListener forwards the click through doClick and guards against rapid
    // repeated taps.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.NoAdr();
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_hasadr, "field 'tv_hasadr' and method 'HasAdr'");
    target.tv_hasadr = Utils.castView(view, R.id.tv_hasadr, "field 'tv_hasadr'", TextView.class);
    view2131689843 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.HasAdr();
      }
    });
    target.Rl_toolbar = Utils.findRequiredViewAsType(source, R.id.rl_toolba, "field 'Rl_toolbar'", RelativeLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.tv_noadr = null;
    target.tv_hasadr = null;
    target.Rl_toolbar = null;

    view2131689842.setOnClickListener(null);
    view2131689842 = null;
    view2131689843.setOnClickListener(null);
    view2131689843 = null;

    this.target = null;
  }
}
