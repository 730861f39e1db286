/*
 * Binds the wish detail screen's views into fields of the target activity and routes taps on the
 * claim view to the activity's wishClaim method. The constructor finds each required view by id in
 * the source view and assigns it, typed, to a target field. unbind nulls those same fields,
 * removes the click listener and clears the target. Construction must come first, and unbind can
 * succeed only once.
 */
package com.dalberio.huajia.mvp.activity.wishwall;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dalberio.huajia.R;
import com.dalberio.huajia.utils.view.CircleImageView;

public class WishDetailActivity_ViewBinding<T extends WishDetailActivity> implements Unbinder {
  protected T target;

  private View tvWishclaimView;

  @UiThread
  public WishDetailActivity_ViewBinding(final T target, View source) {
    this.target = target;

    target.tv_name = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'tv_name'", TextView.class);
    target.tv_time = Utils.findRequiredViewAsType(source, R.id.tv_time, "field 'tv_time'", TextView.class);
    target.tv_title = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tv_title'", TextView.class);
    target.tv_likenum = Utils.findRequiredViewAsType(source, R.id.tv_likenum, "field 'tv_likenum'", CheckBox.class);
    target.tv_comnum = Utils.findRequiredViewAsType(source, R.id.tv_comnum, "field 'tv_comnum'", CheckBox.class);
    target.ima_heard = Utils.findRequiredViewAsType(source, R.id.ima_heard, "field 'ima_heard'", CircleImageView.class);
    target.tv_Read = Utils.findRequiredViewAsType(source, R.id.tv_read_num, "field 'tv_Read'", TextView.class);
    target.mListView = Utils.findRequiredViewAsType(source, R.id.lv_show, "field 'mListView'", ListView.class);
    target.rl_toolbar = Utils.findRequiredViewAsType(source, R.id.rl_toolba, "field 'rl_toolbar'", RelativeLayout.class);
    // The claim view is fetched once as a plain View and kept in tvWishclaimView, so unbind can
    // still remove its listener after the typed target field has been nulled.
    View view = Utils.findRequiredView(source, R.id.tv_wishclaim, "field 'tv_wishclaim' and method 'wishClaim'");
    target.tv_wishclaim = Utils.castView(view, R.id.tv_wishclaim, "field 'tv_wishclaim'", TextView.class);
    tvWishclaimView = view;
    // The debouncing listener forwards a tap to wishClaim, so rapid repeated taps are not each
    // passed on.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.wishClaim();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // The first unbind sets target to null at its end, so any later call fails here instead of
    // touching views that were already released.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.tv_name = null;
    target.tv_time = null;
    target.tv_title = null;
    target.tv_likenum = null;
    target.tv_comnum = null;
    target.ima_heard = null;
    target.tv_Read = null;
    target.mListView = null;
    target.rl_toolbar = null;
    target.tv_wishclaim = null;

    // The listener is detached before the reference is dropped, so the view no longer holds the
    // anonymous listener and, through it, the activity.
    tvWishclaimView.setOnClickListener(null);
    tvWishclaimView = null;

    this.target = null;
  }
}
