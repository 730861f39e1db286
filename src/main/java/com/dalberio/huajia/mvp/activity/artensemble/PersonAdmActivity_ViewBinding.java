/*
 * Binds the RadioGroup and its two RadioButtons from source into a PersonAdmActivity's fields, and
 * clears them again in unbind; a second unbind throws because target is already null.
 */
package com.dalberio.huajia.mvp.activity.artensemble;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dalberio.huajia.R;

public class PersonAdmActivity_ViewBinding<T extends PersonAdmActivity> implements Unbinder {
  protected T target;

  @UiThread
  public PersonAdmActivity_ViewBinding(T target, View source) {
    this.target = target;

    // Each lookup fails when the id is absent from source or the view has another type, so the
    // layout must contain all three views.
    target.rg_buttom = Utils.findRequiredViewAsType(source, R.id.rg_buttom, "field 'rg_buttom'", RadioGroup.class);
    target.rb_list = Utils.findRequiredViewAsType(source, R.id.rb_list, "field 'rb_list'", RadioButton.class);
    target.rb_check = Utils.findRequiredViewAsType(source, R.id.rb_check, "field 'rb_check'", RadioButton.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.rg_buttom = null;
    target.rb_list = null;
    target.rb_check = null;

    this.target = null;
  }
}
