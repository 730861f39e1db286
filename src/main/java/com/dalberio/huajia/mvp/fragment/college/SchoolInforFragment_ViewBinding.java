/*
 * Wires SchoolInforFragment's views for ButterKnife. The constructor looks up each required view
 * by id, assigns the two bound fields, and attaches debouncing click listeners that call play,
 * Chat and Students on the fragment. Each clicked view is kept in its own field so that unbind can
 * detach its listener and drop every reference in the reverse direction.
 */
package com.dalberio.huajia.mvp.fragment.college;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dalberio.huajia.R;

public class SchoolInforFragment_ViewBinding<T extends SchoolInforFragment> implements Unbinder {
  protected T target;

  private View view2131690047;

  private View view2131690044;

  private View view2131690050;

  @UiThread
  public SchoolInforFragment_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    target.Rl_toolbar = Utils.findRequiredViewAsType(source, R.id.rl_toolba, "field 'Rl_toolbar'", RelativeLayout.class);
    // The ll_adm view is looked up once and used both for the field and as the click target for
    // play.
    view = Utils.findRequiredView(source, R.id.ll_adm, "field 'll_adm' and method 'play'");
    target.ll_adm = Utils.castView(view, R.id.ll_adm, "field 'll_adm'", LinearLayout.class);
    view2131690047 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.play();
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_chat, "method 'Chat'");
    view2131690044 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.Chat();
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_students, "method 'Students'");
    view2131690050 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.Students();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // Because target is nulled at the end of this method, a second call throws instead of touching
    // the fragment again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.Rl_toolbar = null;
    target.ll_adm = null;

    // Each listener captures the fragment, so clearing it stops the views from keeping the
    // fragment reachable.
    view2131690047.setOnClickListener(null);
    view2131690047 = null;
    view2131690044.setOnClickListener(null);
    view2131690044 = null;
    view2131690050.setOnClickListener(null);
    view2131690050 = null;

    this.target = null;
  }
}
