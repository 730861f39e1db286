/*
 * Fills a DefaultHeadAdapter.MyHolder's avatar and type-marker fields from its row view by id, and
 * unbind clears them again.
 */
package com.dalberio.huajia.adapter.myhome;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dalberio.huajia.R;
import com.dalberio.huajia.utils.view.CircleImageView;

public class DefaultHeadAdapter$MyHolder_ViewBinding<T extends DefaultHeadAdapter.MyHolder> implements Unbinder {
  protected T target;

  @UiThread
  public DefaultHeadAdapter$MyHolder_ViewBinding(T target, View source) {
    this.target = target;

    // Each lookup fails at once if the layout lacks the id or holds a view of another type.
    target.ima_headshow = Utils.findRequiredViewAsType(source, R.id.ima_headshow, "field 'ima_headshow'", CircleImageView.class);
    target.ima_type = Utils.findRequiredViewAsType(source, R.id.ima_type, "field 'ima_type'", ImageView.class);
  }

  @Override
  @CallSuper public void unbind() {
    T target = this.target;
    // Because target is nulled at the end, a second unbind throws here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.ima_headshow = null;
    target.ima_type = null;

    this.target = null;
  }
}
