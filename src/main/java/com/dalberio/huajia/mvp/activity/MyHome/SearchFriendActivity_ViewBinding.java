/*
 * Binds and clears SearchFriendActivity's five annotated view fields as a ButterKnife Unbinder.
 * The constructor looks up each id in the source view and casts it to the field's type, and unbind
 * sets the fields back to null. unbind may be called only once.
 */
package com.dalberio.huajia.mvp.activity.MyHome;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dalberio.huajia.R;
import com.victor.loading.rotate.RotateLoading;

public class SearchFriendActivity_ViewBinding<T extends SearchFriendActivity> implements Unbinder {
  protected T target;

  @UiThread
  public SearchFriendActivity_ViewBinding(T target, View source) {
    this.target = target;

    // findRequiredViewAsType throws, naming the field, when the id is missing from the layout or
    // the view has another type.
    target.mRecycleView = Utils.findRequiredViewAsType(source, R.id.recycler, "field 'mRecycleView'", RecyclerView.class);
    target.viewLoading = Utils.findRequiredViewAsType(source, R.id.view_loading, "field 'viewLoading'", RotateLoading.class);
    target.tv_search = Utils.findRequiredViewAsType(source, R.id.search_button, "field 'tv_search'", TextView.class);
    target.edi_name = Utils.findRequiredViewAsType(source, R.id.search_name, "field 'edi_name'", EditText.class);
    target.search_return = Utils.findRequiredViewAsType(source, R.id.search_return, "field 'search_return'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second unbind call throws, because the first one clears target at its end.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mRecycleView = null;
    target.viewLoading = null;
    target.tv_search = null;
    target.edi_name = null;
    target.search_return = null;

    this.target = null;
  }
}
