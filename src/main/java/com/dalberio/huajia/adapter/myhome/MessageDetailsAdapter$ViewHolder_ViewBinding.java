/*
 * Fills a MessageDetailsAdapter.ViewHolder's title, image, read-count and time fields from a list
 * row view by id, and unbind sets them back to null.
 */
package com.dalberio.huajia.adapter.myhome;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dalberio.huajia.R;

public class MessageDetailsAdapter$ViewHolder_ViewBinding<T extends MessageDetailsAdapter.ViewHolder> implements Unbinder {
  protected T target;

  @UiThread
  public MessageDetailsAdapter$ViewHolder_ViewBinding(T target, View source) {
    this.target = target;

    // Any missing id or view of another type makes the lookup fail at once, so the row layout must
    // contain all four views.
    target.mName = Utils.findRequiredViewAsType(source, R.id.messagedetail_name, "field 'mName'", TextView.class);
    target.mImageView = Utils.findRequiredViewAsType(source, R.id.messagedetail_imag, "field 'mImageView'", ImageView.class);
    target.mCon = Utils.findRequiredViewAsType(source, R.id.messagedetail_con, "field 'mCon'", TextView.class);
    target.mTime = Utils.findRequiredViewAsType(source, R.id.messagedetail_time, "field 'mTime'", TextView.class);
  }

  @Override
  @CallSuper public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mName = null;
    target.mImageView = null;
    target.mCon = null;
    target.mTime = null;

    // Clearing target last is what lets the null check above reject a second unbind.
    this.target = null;
  }
}
