/*
 * Connects the activity's annotated view fields to the inflated layout. The constructor looks up
 * each view by id in source and stores it on the target, and ButterKnife's required lookup fails
 * when a view is missing or of another type. unbind nulls those fields and drops the target.
 */
package com.dalberio.huajia.mvp.activity.artensemble;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dalberio.huajia.R;

public class ArtPresentActivity_ViewBinding<T extends ArtPresentActivity> implements Unbinder {
  protected T target;

  @UiThread
  public ArtPresentActivity_ViewBinding(T target, View source) {
    this.target = target;

    // The quoted field names appear only in the error raised when a lookup fails, so they should
    // follow any field rename.
    target.rl_toobar = Utils.findRequiredViewAsType(source, R.id.rl_toolba, "field 'rl_toobar'", RelativeLayout.class);
    target.lv_show = Utils.findRequiredViewAsType(source, R.id.rv_show, "field 'lv_show'", ListView.class);
    target.ima_art = Utils.findRequiredViewAsType(source, R.id.ima_art, "field 'ima_art'", ImageView.class);
    target.tv_mtitle = Utils.findRequiredViewAsType(source, R.id.tv_mtitle, "field 'tv_mtitle'", TextView.class);
    target.tv_data = Utils.findRequiredViewAsType(source, R.id.tv_data, "field 'tv_data'", TextView.class);
    target.srl_fresh = Utils.findRequiredViewAsType(source, R.id.srl_fresh, "field 'srl_fresh'", SwipeRefreshLayout.class);
    target.ll_detail = Utils.findRequiredViewAsType(source, R.id.ll_detail, "field 'll_detail'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second unbind throws, because the first one clears target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.rl_toobar = null;
    target.lv_show = null;
    target.ima_art = null;
    target.tv_mtitle = null;
    target.tv_data = null;
    target.srl_fresh = null;
    target.ll_detail = null;

    this.target = null;
  }
}
