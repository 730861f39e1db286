/*
 * Butter Knife binding that fills EdiAddresActivity's toolbar and edit box fields from the root
 * view, requiring both views. unbind clears the two fields again; calling it twice throws
 * IllegalStateException.
 */
package com.dalberio.huajia.mvp.activity.artensemble.play;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dalberio.huajia.R;

public class EdiAddresActivity_ViewBinding<T extends EdiAddresActivity> implements Unbinder {
  protected T target;

  @UiThread
  public EdiAddresActivity_ViewBinding(T target, View source) {
    this.target = target;

    target.rl_toolbar = Utils.findRequiredViewAsType(source, R.id.rl_toolba, "field 'rl_toolbar'", RelativeLayout.class);
    target.edi_text = Utils.findRequiredViewAsType(source, R.id.edi_text, "field 'edi_text'", EditText.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // The target is cleared last, so a null target marks bindings that were already released.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.rl_toolbar = null;
    target.edi_text = null;

    this.target = null;
  }
}
