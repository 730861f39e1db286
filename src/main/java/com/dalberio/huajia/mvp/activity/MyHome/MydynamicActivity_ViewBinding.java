/*
 * Looks up MydynamicActivity's two radio buttons and radio group by id, failing on a missing or
 * mistyped view. It also wires the back and add views to the activity's back and toAddWish
 * methods. Those two views are kept in fields so that unbind can remove their click listeners as
 * well as clear the activity's fields.
 */
package com.dalberio.huajia.mvp.activity.MyHome;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dalberio.huajia.R;

public class MydynamicActivity_ViewBinding<T extends MydynamicActivity> implements Unbinder {
  protected T target;

  private View view2131689656;

  private View view2131689772;

  @UiThread
  public MydynamicActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    target.rb_wish_wall = Utils.findRequiredViewAsType(source, R.id.rb_wish_wall, "field 'rb_wish_wall'", RadioButton.class);
    target.rb_wish_hot = Utils.findRequiredViewAsType(source, R.id.rb_wish_hot, "field 'rb_wish_hot'", RadioButton.class);
    target.rg_buttom = Utils.findRequiredViewAsType(source, R.id.rg_buttom, "field 'rg_buttom'", RadioGroup.class);
    view = Utils.findRequiredView(source, R.id.ima_back, "method 'back'");
    view2131689656 = view;
    // DebouncingOnClickListener ignores a click that arrives right after another, so a quick
    // double tap runs the handler once.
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
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.rb_wish_wall = null;
    target.rb_wish_hot = null;
    target.rg_buttom = null;

    // The listeners are removed before the view references are dropped, so those views no longer
    // call into the activity.
    view2131689656.setOnClickListener(null);
    view2131689656 = null;
    view2131689772.setOnClickListener(null);
    view2131689772 = null;

    this.target = null;
  }
}
