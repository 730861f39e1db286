/*
 * Binds AddVedioNewActivity's views: the constructor finds the text field, toolbar, video view and
 * type label in source and stores them in the target's fields. tv_address is found once and used
 * twice: it is cast into its field and also gets a debouncing listener that calls toAddRess.
 * unbind clears all five fields, removes that listener and drops the target, so a second unbind
 * throws IllegalStateException.
 */
package com.dalberio.huajia.mvp.activity.MyHome;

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
import com.tencent.rtmp.ui.TXCloudVideoView;

public class AddVedioNewActivity_ViewBinding<T extends AddVedioNewActivity> implements Unbinder {
  protected T target;

  /**
   * Kept so unbind can remove the listener from the same view.
   */
  private View tvAddressView;

  @UiThread
  public AddVedioNewActivity_ViewBinding(final T target, View source) {
    this.target = target;

    target.editText = Utils.findRequiredViewAsType(source, R.id.edi_text, "field 'editText'", EditText.class);
    target.Rl_toolbar = Utils.findRequiredViewAsType(source, R.id.rl_toolba, "field 'Rl_toolbar'", RelativeLayout.class);
    target.videoView = Utils.findRequiredViewAsType(source, R.id.video_view, "field 'videoView'", TXCloudVideoView.class);
    target.tv_type = Utils.findRequiredViewAsType(source, R.id.tv_type, "field 'tv_type'", TextView.class);
    View view;
    // The description names both the field and the method, so a missing tv_address view produces
    // an error that mentions both.
    view = Utils.findRequiredView(source, R.id.tv_address, "field 'tv_address' and method 'toAddRess'");
    // castView checks the found view is a TextView before it is stored in the target's field.
    target.tv_address = Utils.castView(view, R.id.tv_address, "field 'tv_address'", TextView.class);
    tvAddressView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.toAddRess();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.editText = null;
    target.Rl_toolbar = null;
    target.videoView = null;
    target.tv_type = null;
    target.tv_address = null;

    tvAddressView.setOnClickListener(null);
    tvAddressView = null;

    this.target = null;
  }
}
