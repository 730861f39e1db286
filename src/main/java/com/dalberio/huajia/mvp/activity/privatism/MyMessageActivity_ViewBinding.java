/*
 * Butter Knife view binder for MyMessageActivity. The constructor finds four required views and
 * stores them in the activity's fields. It also wires five row views to the activity's click
 * methods through DebouncingOnClickListener, keeping each row view in a field. unbind nulls the
 * activity fields, detaches each listener and finally clears target, so a second unbind throws
 * IllegalStateException.
 */
package com.dalberio.huajia.mvp.activity.privatism;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dalberio.huajia.R;
import com.dalberio.huajia.utils.view.CircleImageView;

public class MyMessageActivity_ViewBinding<T extends MyMessageActivity> implements Unbinder {
  protected T target;

  /**
   * Each of these five fields holds one clickable row so unbind can later remove its listener.
   */
  private View view2131689801;

  private View view2131689799;

  private View view2131689797;

  private View view2131689796;

  private View view2131689802;

  @UiThread
  public MyMessageActivity_ViewBinding(final T target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if the id is absent or the view has another type; the quoted
    // text names the field in that error.
    target.rl_toolbar = Utils.findRequiredViewAsType(source, R.id.rl_toolba, "field 'rl_toolbar'", RelativeLayout.class);
    target.ima_show = Utils.findRequiredViewAsType(source, R.id.ima_headshow, "field 'ima_show'", CircleImageView.class);
    target.tv_nickname = Utils.findRequiredViewAsType(source, R.id.tv_nickname, "field 'tv_nickname'", TextView.class);
    target.tv_idcode = Utils.findRequiredViewAsType(source, R.id.tv_idcode, "field 'tv_idcode'", TextView.class);
    View view;
    view = Utils.findRequiredView(source, R.id.rl_more, "method 'toMoreActivity'");
    view2131689801 = view;
    // The debouncing listener drops a click that arrives while an earlier one is still pending, so
    // a double tap does not start the target screen twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.toMoreActivity();
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_imcode, "method 'toCodeActivity'");
    view2131689799 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.toCodeActivity();
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_nickname, "method 'toEdiText'");
    view2131689797 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.toEdiText();
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_heard, "method 'toEdiHeard'");
    view2131689796 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.toEdiHeard();
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_setting, "method 'toSetting'");
    view2131689802 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.toSetting();
      }
    });
  }

  @CallSuper
  @Override
  public void unbind() {
    T target = this.target;
    // target is nulled at the end of unbind, so this check rejects a repeated call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.rl_toolbar = null;
    target.ima_show = null;
    target.tv_nickname = null;
    target.tv_idcode = null;

    // Removing the listeners drops the anonymous classes' references to the activity.
    view2131689801.setOnClickListener(null);
    view2131689801 = null;
    view2131689799.setOnClickListener(null);
    view2131689799 = null;
    view2131689797.setOnClickListener(null);
    view2131689797 = null;
    view2131689796.setOnClickListener(null);
    view2131689796 = null;
    view2131689802.setOnClickListener(null);
    view2131689802 = null;

    this.target = null;
  }
}
