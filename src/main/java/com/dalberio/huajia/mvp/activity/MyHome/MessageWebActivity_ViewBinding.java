/*
 * Binding class for MessageWebActivity: it fills tv_title, ima_back and tv_right, wires tv_right's
 * view to share() through a debouncing listener, and clears all of it in unbind.
 */
package com.dalberio.huajia.mvp.activity.MyHome;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dalberio.huajia.R;

public class MessageWebActivity_ViewBinding<T extends MessageWebActivity> implements Unbinder {
  protected T target;

  private View view2131689897;

  @UiThread
  public MessageWebActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    target.tv_title = Utils.findRequiredViewAsType(source, R.id.tv_title_bass, "field 'tv_title'", TextView.class);
    target.ima_back = Utils.findRequiredViewAsType(source, R.id.ima_back, "field 'ima_back'", ImageView.class);
    // One lookup serves both the tv_right field and the share click, since both use ima_right.
    view = Utils.findRequiredView(source, R.id.ima_right, "field 'tv_right' and method 'share'");
    // castView throws when the view under ima_right is not a TextView.
    target.tv_right = Utils.castView(view, R.id.ima_right, "field 'tv_right'", TextView.class);
    view2131689897 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.share();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second unbind throws, because the first one cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.tv_title = null;
    target.ima_back = null;
    target.tv_right = null;

    view2131689897.setOnClickListener(null);
    view2131689897 = null;

    this.target = null;
  }
}
