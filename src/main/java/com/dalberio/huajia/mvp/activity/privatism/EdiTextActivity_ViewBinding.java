/*
 * Butter Knife binding for EdiTextActivity. The constructor looks up the toolbar layout and the
 * text box in the inflated view and stores them on the activity, and unbind clears them along with
 * the stored target.
 */
package com.dalberio.huajia.mvp.activity.privatism;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dalberio.huajia.R;

public class EdiTextActivity_ViewBinding<T extends EdiTextActivity> implements Unbinder {
  protected T target;

  @UiThread
  public EdiTextActivity_ViewBinding(T target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if the id is absent or the view is not of the given class, and
    // its message names the field.
    target.rl_toolbar = Utils.findRequiredViewAsType(source, R.id.rl_toolba, "field 'rl_toolbar'", RelativeLayout.class);
    target.edi_text = Utils.findRequiredViewAsType(source, R.id.edi_text, "field 'edi_text'", EditText.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second unbind throws, because the first one nulled target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.rl_toolbar = null;
    target.edi_text = null;

    this.target = null;
  }
}
