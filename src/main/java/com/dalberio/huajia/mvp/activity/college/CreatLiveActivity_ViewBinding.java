/*
 * Finds the creation screen's views under a root view and puts them into the fields of
 * CreatLiveActivity, then sends clicks on the start button to the activity's onClick. The
 * constructor fills every field first, and unbind clears them all again. Unbind works once: it
 * ends by setting target to null, so a second call throws.
 */
package com.dalberio.huajia.mvp.activity.college;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dalberio.huajia.R;

public class CreatLiveActivity_ViewBinding<T extends CreatLiveActivity> implements Unbinder {
  protected T target;

  /**
   * Keeps the start button as a plain View so unbind can remove its listener after the target's
   * typed field has been set to null.
   */
  private View btnLiveBeginView;

  @UiThread
  public CreatLiveActivity_ViewBinding(final T target, View source) {
    this.target = target;

    target.Rl_toolbar = Utils.findRequiredViewAsType(source, R.id.rl_toolba, "field 'Rl_toolbar'", RelativeLayout.class);
    target.et_Live_title = Utils.findRequiredViewAsType(source, R.id.et_Live_title, "field 'et_Live_title'", EditText.class);
    View view;
    // Looks up the view only once, then uses it three ways: it is cast into btn_Live_begin, kept
    // for unbind, and given the click listener.
    view = Utils.findRequiredView(source, R.id.btn_Live_begin, "field 'btn_Live_begin' and method 'onClick'");
    target.btn_Live_begin = Utils.castView(view, R.id.btn_Live_begin, "field 'btn_Live_begin'", Button.class);
    btnLiveBeginView = view;
    // The debouncing listener drops a click that follows another one right away, so a quick double
    // tap calls onClick only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.iv_Live_photo = Utils.findRequiredViewAsType(source, R.id.Live_photo, "field 'iv_Live_photo'", ImageView.class);
    target.rl_live = Utils.findRequiredViewAsType(source, R.id.rl_live, "field 'rl_live'", RelativeLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second unbind fails loudly here rather than touching fields that were already cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.Rl_toolbar = null;
    target.et_Live_title = null;
    target.btn_Live_begin = null;
    target.iv_Live_photo = null;
    target.rl_live = null;

    // The listener is removed through the kept view because target.btn_Live_begin was already set
    // to null a few lines above.
    btnLiveBeginView.setOnClickListener(null);
    btnLiveBeginView = null;

    this.target = null;
  }
}
