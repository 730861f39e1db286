/*
 * Connects DynamicFragment's annotated view fields and click methods to an inflated layout. The
 * constructor looks up each required view by id, stores it in the fragment's field, and wires
 * ima_add to toAddWish and ima_back to back through debouncing click listeners. It keeps the two
 * clickable views so unbind can remove their listeners before clearing every field and the target.
 */
package com.dalberio.huajia.mvp.fragment.college;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dalberio.huajia.R;

public class DynamicFragment_ViewBinding<T extends DynamicFragment> implements Unbinder {
  protected T target;

  /**
   * Held only so unbind can detach the toAddWish listener.
   */
  private View view2131689772;

  private View view2131689656;

  @UiThread
  public DynamicFragment_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // Utils.findRequiredViewAsType throws when the id is missing from the layout or the view has
    // another type, and the message names the field.
    target.rb_wish_wall = Utils.findRequiredViewAsType(source, R.id.rb_wish_wall, "field 'rb_wish_wall'", RadioButton.class);
    target.rb_wish_hot = Utils.findRequiredViewAsType(source, R.id.rb_wish_hot, "field 'rb_wish_hot'", RadioButton.class);
    target.rg_buttom = Utils.findRequiredViewAsType(source, R.id.rg_buttom, "field 'rg_buttom'", RadioGroup.class);
    view = Utils.findRequiredView(source, R.id.ima_add, "field 'ima_add' and method 'toAddWish'");
    target.ima_add = Utils.castView(view, R.id.ima_add, "field 'ima_add'", ImageView.class);
    view2131689772 = view;
    // DebouncingOnClickListener filters rapid repeat taps, so a double tap opens one chooser
    // dialog.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.toAddWish();
      }
    });
    view = Utils.findRequiredView(source, R.id.ima_back, "method 'back'");
    view2131689656 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.back();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // target is cleared at the end of this method, so a second unbind throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.rb_wish_wall = null;
    target.rb_wish_hot = null;
    target.rg_buttom = null;
    target.ima_add = null;

    view2131689772.setOnClickListener(null);
    view2131689772 = null;
    view2131689656.setOnClickListener(null);
    view2131689656 = null;

    this.target = null;
  }
}
