/*
 * Connects a ReleaseVoteActivity to its layout. Seven required views are looked up in source and
 * stored in the activity's fields, and the ll_type and ll_time rows get click listeners that call
 * toTypeActivity and toTime. Those two rows are kept in view2131689836 and view2131689837 so
 * unbind can remove their listeners. unbind then clears every field and the target, and calling it
 * twice throws.
 */
package com.dalberio.huajia.mvp.activity.artensemble;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.SwitchCompat;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dalberio.huajia.R;
import com.dalberio.huajia.utils.view.ScrolListView;

public class ReleaseVoteActivity_ViewBinding<T extends ReleaseVoteActivity> implements Unbinder {
  protected T target;

  private View view2131689836;

  private View view2131689837;

  @UiThread
  public ReleaseVoteActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    target.ed_votetitle = Utils.findRequiredViewAsType(source, R.id.ed_votetitle, "field 'ed_votetitle'", EditText.class);
    target.lv_show = Utils.findRequiredViewAsType(source, R.id.lv_show, "field 'lv_show'", ScrolListView.class);
    target.tv_listadd = Utils.findRequiredViewAsType(source, R.id.tv_listadd, "field 'tv_listadd'", TextView.class);
    target.tv_time = Utils.findRequiredViewAsType(source, R.id.tv_time, "field 'tv_time'", TextView.class);
    target.tv_type = Utils.findRequiredViewAsType(source, R.id.tv_type, "field 'tv_type'", TextView.class);
    target.rl_bar = Utils.findRequiredViewAsType(source, R.id.rl_toolba, "field 'rl_bar'", RelativeLayout.class);
    target.switch_item = Utils.findRequiredViewAsType(source, R.id.switch_item, "field 'switch_item'", SwitchCompat.class);
    view = Utils.findRequiredView(source, R.id.ll_type, "method 'toTypeActivity'");
    view2131689836 = view;
    // A DebouncingOnClickListener drops further clicks that arrive before the current one has been
    // handled, so rapid repeated taps start one picker rather than several.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.toTypeActivity();
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_time, "method 'toTime'");
    view2131689837 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.toTime();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.ed_votetitle = null;
    target.lv_show = null;
    target.tv_listadd = null;
    target.tv_time = null;
    target.tv_type = null;
    target.rl_bar = null;
    target.switch_item = null;

    // Removing the listeners releases the anonymous classes that hold target, which nulling the
    // fields alone would not do.
    view2131689836.setOnClickListener(null);
    view2131689836 = null;
    view2131689837.setOnClickListener(null);
    view2131689837 = null;

    this.target = null;
  }
}
