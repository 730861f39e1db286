/*
 * Binds AddFriendActivity's views: the constructor finds the recycler, search and refresh views in
 * source and stores them in the target's fields, then makes a click on rl_code call toCode through
 * a debouncing listener. unbind clears these fields, removes the listener and drops the target, so
 * a second unbind throws IllegalStateException.
 */
package com.dalberio.huajia.mvp.activity.MyHome;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dalberio.huajia.R;

public class AddFriendActivity_ViewBinding<T extends AddFriendActivity> implements Unbinder {
  protected T target;

  /**
   * Kept only so unbind can remove the click listener it set.
   */
  private View rlCodeView;

  @UiThread
  public AddFriendActivity_ViewBinding(final T target, View source) {
    this.target = target;

    target.mRecycleView = Utils.findRequiredViewAsType(source, R.id.recycler, "field 'mRecycleView'", RecyclerView.class);
    target.edi_search = Utils.findRequiredViewAsType(source, R.id.edi_search, "field 'edi_search'", TextView.class);
    target.tv_turn = Utils.findRequiredViewAsType(source, R.id.tv_turn, "field 'tv_turn'", TextView.class);
    View view;
    view = Utils.findRequiredView(source, R.id.rl_code, "method 'toCode'");
    rlCodeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.toCode();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mRecycleView = null;
    target.edi_search = null;
    target.tv_turn = null;

    rlCodeView.setOnClickListener(null);
    rlCodeView = null;

    this.target = null;
  }
}
