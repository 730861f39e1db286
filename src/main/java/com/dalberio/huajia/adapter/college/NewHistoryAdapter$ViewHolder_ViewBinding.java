/*
 * Binds a NewHistoryAdapter holder to its row view. The constructor finds five views by id, namely
 * the two date texts, the image, the intro text and the image-count text, and assigns them to the
 * holder. unbind nulls all five fields and the target.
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

public class NewHistoryAdapter$ViewHolder_ViewBinding<T extends NewHistoryAdapter.ViewHolder> implements Unbinder {
  protected T target;

  @UiThread
  public NewHistoryAdapter$ViewHolder_ViewBinding(T target, View source) {
    this.target = target;

    // A missing id or a view of the wrong type makes the lookup throw, naming the quoted field.
    target.tv_mouth = Utils.findRequiredViewAsType(source, R.id.tv_mouth, "field 'tv_mouth'", TextView.class);
    target.ima_show = Utils.findRequiredViewAsType(source, R.id.ima_show, "field 'ima_show'", ImageView.class);
    target.tv_data = Utils.findRequiredViewAsType(source, R.id.tv_data, "field 'tv_data'", TextView.class);
    target.tv_context = Utils.findRequiredViewAsType(source, R.id.tv_context, "field 'tv_context'", TextView.class);
    target.tv_imanum = Utils.findRequiredViewAsType(source, R.id.tv_imanum, "field 'tv_imanum'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // The null target check makes a second unbind throw.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tv_mouth = null;
    target.ima_show = null;
    target.tv_data = null;
    target.tv_context = null;
    target.tv_imanum = null;
  }
}
