/*
 * Connects EdiPhoneActivity to its layout. The constructor looks up four required views by id,
 * assigns them to the activity's fields, and routes debounced clicks on tv_getcode to getCode.
 * unbind reverses this by clearing the fields and the listener, and it may run only once.
 */
package com.dalberio.huajia.mvp.activity.privatism;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dalberio.huajia.R;

public class EdiPhoneActivity_ViewBinding<T extends EdiPhoneActivity> implements Unbinder {
  protected T target;

  /**
   * Holds the tv_getcode view so that unbind can remove its click listener.
   */
  private View view2131689713;

  @UiThread
  public EdiPhoneActivity_ViewBinding(final T target, View source) {
    this.target = target;

    target.rl_toolbar = Utils.findRequiredViewAsType(source, R.id.rl_toolba, "field 'rl_toolbar'", RelativeLayout.class);
    target.edi_phone = Utils.findRequiredViewAsType(source, R.id.edi_phone, "field 'edi_phone'", EditText.class);
    target.edi_code = Utils.findRequiredViewAsType(source, R.id.edi_code, "field 'edi_code'", EditText.class);
    View view = Utils.findRequiredView(source, R.id.tv_getcode, "field 'tv_getcode' and method 'getCode'");
    target.tv_getcode = Utils.castView(view, R.id.tv_getcode, "field 'tv_getcode'", TextView.class);
    view2131689713 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.getCode();
      }
    });
  }

  @CallSuper
  @Override
  public void unbind() {
    T target = this.target;
    // A second unbind finds target already null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.rl_toolbar = null;
    target.edi_phone = null;
    target.edi_code = null;
    target.tv_getcode = null;

    // Removes the click listener so the view no longer calls back into the activity.
    view2131689713.setOnClickListener(null);
    view2131689713 = null;

    this.target = null;
  }
}
