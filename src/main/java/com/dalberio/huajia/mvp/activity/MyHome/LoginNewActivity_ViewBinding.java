/*
 * Binding class for LoginNewActivity: it fills viewLoading and tv_pact and routes clicks on
 * tv_message and tv_wechat to messageLogin and wxLogin. The clicks go through
 * DebouncingOnClickListener, and unbind undoes every assignment.
 */
package com.dalberio.huajia.mvp.activity.MyHome;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dalberio.huajia.R;
import com.victor.loading.rotate.RotateLoading;

public class LoginNewActivity_ViewBinding<T extends LoginNewActivity> implements Unbinder {
  protected T target;

  /**
   * Kept only so unbind can remove the listener it installed.
   */
  private View view2131689746;

  private View view2131689747;

  @UiThread
  public LoginNewActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    target.viewLoading = Utils.findRequiredViewAsType(source, R.id.view_loading, "field 'viewLoading'", RotateLoading.class);
    target.tv_pact = Utils.findRequiredViewAsType(source, R.id.tv_pact, "field 'tv_pact'", TextView.class);
    // findRequiredView throws when the layout lacks this id, and the quoted text names the binding
    // in that error.
    view = Utils.findRequiredView(source, R.id.tv_message, "method 'messageLogin'");
    view2131689746 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.messageLogin();
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_wechat, "method 'wxLogin'");
    view2131689747 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.wxLogin();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second unbind throws, because the first one cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.viewLoading = null;
    target.tv_pact = null;

    view2131689746.setOnClickListener(null);
    view2131689746 = null;
    view2131689747.setOnClickListener(null);
    view2131689747 = null;

    this.target = null;
  }
}
