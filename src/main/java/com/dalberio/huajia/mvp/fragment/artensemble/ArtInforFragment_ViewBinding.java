/*
 * Connects ArtInforFragment to its inflated views. The constructor finds each required view by id,
 * stores the toolbar and admin row into the fragment's fields, and attaches click listeners that
 * forward to adm, Vote and Chat. Each clicked view is kept in a field so unbind can later detach
 * its listener and drop every reference. After that the binding cannot be used again.
 */
package com.dalberio.huajia.mvp.fragment.artensemble;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dalberio.huajia.R;

public class ArtInforFragment_ViewBinding<T extends ArtInforFragment> implements Unbinder {
  protected T target;

  private View view2131690047;

  private View view2131690046;

  private View view2131690044;

  @UiThread
  public ArtInforFragment_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    target.Rl_toolbar = Utils.findRequiredViewAsType(source, R.id.rl_toolba, "field 'Rl_toolbar'", RelativeLayout.class);
    // ll_adm is both a field and a click target, so it is found once and then cast, instead of
    // being looked up twice.
    view = Utils.findRequiredView(source, R.id.ll_adm, "field 'll_adm' and method 'adm'");
    target.ll_adm = Utils.castView(view, R.id.ll_adm, "field 'll_adm'", LinearLayout.class);
    view2131690047 = view;
    // The debouncing listener drops repeated taps that arrive in quick succession, so one tap
    // starts one activity.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.adm();
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_vote, "method 'Vote'");
    view2131690046 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.Vote();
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
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second unbind finds target already null and throws rather than silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.Rl_toolbar = null;
    target.ll_adm = null;

    view2131690047.setOnClickListener(null);
    view2131690047 = null;
    view2131690046.setOnClickListener(null);
    view2131690046 = null;
    view2131690044.setOnClickListener(null);
    view2131690044 = null;

    this.target = null;
  }
}
