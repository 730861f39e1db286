/*
 * Connects MyWishActivity's view fields and click handlers to the views under a layout root. The
 * constructor looks up the three radio views by id and stores them on the target, then attaches
 * debounced listeners that call back() and toAddWish(). It keeps each clicked view so unbind can
 * detach its listener. unbind clears the target's fields and listeners, and a second call throws
 * because target is already null.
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

public class MyWishActivity_ViewBinding<T extends MyWishActivity> implements Unbinder {
  protected T target;

  private View view2131689656;

  private View view2131689772;

  @UiThread
  public MyWishActivity_ViewBinding(final T target, View source) {
    this.target = target;

    // findRequiredViewAsType fails with the quoted field name when the id is missing or has
    // another type, so the layout must contain all three views.
    target.rb_wish_wall = Utils.findRequiredViewAsType(source, R.id.rb_wish_wall, "field 'rb_wish_wall'", RadioButton.class);
    target.rb_wish_hot = Utils.findRequiredViewAsType(source, R.id.rb_wish_hot, "field 'rb_wish_hot'", RadioButton.class);
    target.rg_buttom = Utils.findRequiredViewAsType(source, R.id.rg_buttom, "field 'rg_buttom'", RadioGroup.class);
    View view;
    view = Utils.findRequiredView(source, R.id.ima_back, "method 'back'");
    view2131689656 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.back();
      }
    });
    view = Utils.findRequiredView(source, R.id.ima_add, "method 'toAddWish'");
    view2131689772 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.toAddWish();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // target doubles as the bound flag: it is null after the first unbind, so a later call stops
    // here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.rb_wish_wall = null;
    target.rb_wish_hot = null;
    target.rg_buttom = null;

    view2131689656.setOnClickListener(null);
    view2131689656 = null;
    view2131689772.setOnClickListener(null);
    view2131689772 = null;

    this.target = null;
  }
}
