/*
 * Butter Knife view binder for AddWishActivity that only finds six required views and stores them
 * in the activity's fields. It wires no clicks, because the activity sets its own listeners in
 * initdata. unbind nulls those fields and then target, so a second call throws
 * IllegalStateException.
 */
package com.dalberio.huajia.mvp.activity.wishwall;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dalberio.huajia.R;

public class AddWishActivity_ViewBinding<T extends AddWishActivity> implements Unbinder {
  protected T target;

  @UiThread
  public AddWishActivity_ViewBinding(T target, View source) {
    this.target = target;

    // Each lookup throws if the id is missing from the inflated layout or the view has another
    // type.
    target.rl_toolbar = Utils.findRequiredViewAsType(source, R.id.rl_toolba, "field 'rl_toolbar'", RelativeLayout.class);
    target.edi_context = Utils.findRequiredViewAsType(source, R.id.edi_context, "field 'edi_context'", EditText.class);
    target.checkBox = Utils.findRequiredViewAsType(source, R.id.checkBox, "field 'checkBox'", CheckBox.class);
    target.tv_bottlenum = Utils.findRequiredViewAsType(source, R.id.tv_bottlenum, "field 'tv_bottlenum'", TextView.class);
    target.tv_sub = Utils.findRequiredViewAsType(source, R.id.tv_sub, "field 'tv_sub'", TextView.class);
    target.tv_perfect = Utils.findRequiredViewAsType(source, R.id.tv_perfect, "field 'tv_perfect'", TextView.class);
  }

  @CallSuper
  @Override
  public void unbind() {
    T target = this.target;
    // Guards against unbinding twice, since target is cleared at the end.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.rl_toolbar = null;
    target.edi_context = null;
    target.checkBox = null;
    target.tv_bottlenum = null;
    target.tv_sub = null;
    target.tv_perfect = null;

    this.target = null;
  }
}
