/*
 * Binds a CollegeTypeAdapter holder to its item view. The constructor finds the image and name
 * views by id and stores them on the holder, and unbind nulls both fields and its target.
 */
package com.dalberio.huajia.adapter.college;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dalberio.huajia.R;

public class CollegeTypeAdapter$MyHolder_ViewBinding<T extends CollegeTypeAdapter.MyHolder> implements Unbinder {
  protected T target;

  @UiThread
  public CollegeTypeAdapter$MyHolder_ViewBinding(T target, View source) {
    this.target = target;

    // Each lookup throws when the id is absent or the view has another type, and the error names
    // the quoted field.
    target.ima_show = Utils.findRequiredViewAsType(source, R.id.ima_typeima, "field 'ima_show'", ImageView.class);
    target.tv_show = Utils.findRequiredViewAsType(source, R.id.tv_typename, "field 'tv_show'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ima_show = null;
    target.tv_show = null;
  }
}
