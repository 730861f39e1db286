/*
 * Connects ArtCamConActivity's annotated fields and click handlers to views found in the given
 * source view, and undoes that in unbind. Each click goes through DebouncingOnClickListener to the
 * activity's toEdit or Share method.
 */
package com.dalberio.huajia.mvp.activity.artensemble;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dalberio.huajia.R;

public class ArtCamConActivity_ViewBinding<T extends ArtCamConActivity> implements Unbinder {
  protected T target;

  /**
   * The two clickable views are kept so unbind can clear their listeners.
   */
  private View view2131689665;

  private View view2131689896;

  @UiThread
  public ArtCamConActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws when the id is missing, and the description names the field or
    // method that needed it.
    view = Utils.findRequiredView(source, R.id.tv_edi, "field 'tv_edi' and method 'toEdit'");
    target.tv_edi = Utils.castView(view, R.id.tv_edi, "field 'tv_edi'", TextView.class);
    view2131689665 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.toEdit();
      }
    });
    target.tv_title = Utils.findRequiredViewAsType(source, R.id.tv_arttitle, "field 'tv_title'", TextView.class);
    target.tv_context = Utils.findRequiredViewAsType(source, R.id.tv_context, "field 'tv_context'", TextView.class);
    target.tv_time = Utils.findRequiredViewAsType(source, R.id.tv_time, "field 'tv_time'", TextView.class);
    target.rl_toolbar = Utils.findRequiredViewAsType(source, R.id.rl_toolba, "field 'rl_toolbar'", RelativeLayout.class);
    view = Utils.findRequiredView(source, R.id.tv_second, "method 'Share'");
    view2131689896 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.Share();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A cleared target marks bindings that are already released, so a second unbind throws instead
    // of touching nulled views.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.tv_edi = null;
    target.tv_title = null;
    target.tv_context = null;
    target.tv_time = null;
    target.rl_toolbar = null;

    view2131689665.setOnClickListener(null);
    view2131689665 = null;
    view2131689896.setOnClickListener(null);
    view2131689896 = null;

    // Dropping the target reference releases the activity and makes later unbind calls fail fast.
    this.target = null;
  }
}
