/*
 * Binds a NewComAdapter row holder to its row view. The constructor looks up two TextViews by id
 * and stores them on the holder, and unbind sets them back to null.
 */
package com.dalberio.huajia.adapter.artensemble;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dalberio.huajia.R;

public class NewComAdapter$ViewHolder_ViewBinding<T extends NewComAdapter.ViewHolder> implements Unbinder {
  protected T target;

  @UiThread
  public NewComAdapter$ViewHolder_ViewBinding(T target, View source) {
    this.target = target;

    // A missing id or a view of another type makes the lookup throw, and the quoted field name
    // appears in that error message.
    target.tv_name = Utils.findRequiredViewAsType(source, R.id.com_name, "field 'tv_name'", TextView.class);
    target.com_detail = Utils.findRequiredViewAsType(source, R.id.com_detail, "field 'com_detail'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tv_name = null;
    target.com_detail = null;
  }
}
