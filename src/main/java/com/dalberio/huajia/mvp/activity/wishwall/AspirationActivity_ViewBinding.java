/*
 * Butter Knife view binder for AspirationActivity. It finds the two tab buttons and their radio
 * group and stores them in the activity's fields. It also wires the back and my-wish views to back
 * and toMyWish through debounced listeners, keeping those two views in fields. unbind reverses all
 * of this and clears target, so a second call throws IllegalStateException.
 */
package com.dalberio.huajia.mvp.activity.wishwall;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dalberio.huajia.R;

public class AspirationActivity_ViewBinding<T extends AspirationActivity> implements Unbinder {
  protected T target;

  /**
   * These two fields hold the clickable views so unbind can remove their listeners.
   */
  private View view2131689656;

  private View view2131689684;

  @UiThread
  public AspirationActivity_ViewBinding(final T target, View source) {
    this.target = target;

    // Each lookup throws if the view is missing or of another type, naming the field in the error.
    target.rb_wish_wall = Utils.findRequiredViewAsType(source, R.id.rb_wish_wall, "field 'rb_wish_wall'", RadioButton.class);
    target.rb_wish_hot = Utils.findRequiredViewAsType(source, R.id.rb_wish_hot, "field 'rb_wish_hot'", RadioButton.class);
    target.rg_buttom = Utils.findRequiredViewAsType(source, R.id.rg_buttom, "field 'rg_buttom'", RadioGroup.class);
    View view;
    view = Utils.findRequiredView(source, R.id.ima_back, "method 'back'");
    view2131689656 = view;
    // A click arriving while an earlier one is pending is dropped, so back or toMyWish runs once
    // per tap burst.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.back();
      }
    });
    view = Utils.findRequiredView(source, R.id.ima_mywish, "method 'toMyWish'");
    view2131689684 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.toMyWish();
      }
    });
  }

  @CallSuper
  @Override
  public void unbind() {
    T target = this.target;
    // target is cleared at the end of unbind, so a repeated call fails here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.rb_wish_wall = null;
    target.rb_wish_hot = null;
    target.rg_buttom = null;

    // Clearing the listeners releases the anonymous classes' references to the activity.
    view2131689656.setOnClickListener(null);
    view2131689656 = null;
    view2131689684.setOnClickListener(null);
    view2131689684 = null;

    this.target = null;
  }
}
