/*
 * Connects VoteDetailActivity's annotated fields to views found under a layout root, and undoes
 * that. The constructor looks up each view by id, casts it to the field's type and assigns it to
 * the target. ll_topeople also gets a debounced click listener that calls toPeople. unbind clears
 * every field and that listener, and a second call throws.
 */
package com.dalberio.huajia.mvp.activity.artensemble;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dalberio.huajia.R;
import com.dalberio.huajia.utils.view.CircleImageView;
import com.dalberio.huajia.utils.view.ScrolListView;

/**
 * T lets this binder serve VoteDetailActivity or a subclass of it.
 */
public class VoteDetailActivity_ViewBinding<T extends VoteDetailActivity> implements Unbinder {
  protected T target;

  /**
   * Kept so that unbind can remove the click listener installed on ll_topeople.
   */
  private View view2131689867;

  @UiThread
  public VoteDetailActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // Each lookup fails with an error naming the quoted field if the id is missing under source or
    // the view has another type.
    target.ima_person = Utils.findRequiredViewAsType(source, R.id.ima_person, "field 'ima_person'", CircleImageView.class);
    target.tv_name = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'tv_name'", TextView.class);
    target.tv_time = Utils.findRequiredViewAsType(source, R.id.tv_time, "field 'tv_time'", TextView.class);
    target.tv_votetitle = Utils.findRequiredViewAsType(source, R.id.tv_votetitle, "field 'tv_votetitle'", TextView.class);
    target.tv_vote = Utils.findRequiredViewAsType(source, R.id.tv_vote, "field 'tv_vote'", TextView.class);
    target.tv_endtime = Utils.findRequiredViewAsType(source, R.id.tv_endtime, "field 'tv_endtime'", TextView.class);
    target.lv_show = Utils.findRequiredViewAsType(source, R.id.lv_show, "field 'lv_show'", ScrolListView.class);
    target.rl_toolbar = Utils.findRequiredViewAsType(source, R.id.rl_toolba, "field 'rl_toolbar'", RelativeLayout.class);
    target.tv_picking = Utils.findRequiredViewAsType(source, R.id.tv_picking, "field 'tv_picking'", TextView.class);
    target.tv_votenum = Utils.findRequiredViewAsType(source, R.id.tv_votenum, "field 'tv_votenum'", TextView.class);
    // ll_topeople is found once and used for both the field and the listener, hence the separate
    // find and cast.
    view = Utils.findRequiredView(source, R.id.ll_topeople, "field 'll_topeople' and method 'toPeople'");
    target.ll_topeople = Utils.castView(view, R.id.ll_topeople, "field 'll_topeople'", LinearLayout.class);
    view2131689867 = view;
    // The debouncing listener ignores repeat clicks that come in quick succession, so a double tap
    // opens the voter list once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.toPeople();
      }
    });
    target.ima_1 = Utils.findRequiredViewAsType(source, R.id.ima_1, "field 'ima_1'", CircleImageView.class);
    target.ima_2 = Utils.findRequiredViewAsType(source, R.id.ima_2, "field 'ima_2'", CircleImageView.class);
    target.ima_3 = Utils.findRequiredViewAsType(source, R.id.ima_3, "field 'ima_3'", CircleImageView.class);
    target.ima_4 = Utils.findRequiredViewAsType(source, R.id.ima_4, "field 'ima_4'", CircleImageView.class);
    target.ima_5 = Utils.findRequiredViewAsType(source, R.id.ima_5, "field 'ima_5'", CircleImageView.class);
    target.tv_show = Utils.findRequiredViewAsType(source, R.id.tv_show, "field 'tv_show'", TextView.class);
    target.tv_typename = Utils.findRequiredViewAsType(source, R.id.tv_typename, "field 'tv_typename'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // target is set to null at the end of unbind, so a second call lands here and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.ima_person = null;
    target.tv_name = null;
    target.tv_time = null;
    target.tv_votetitle = null;
    target.tv_vote = null;
    target.tv_endtime = null;
    target.lv_show = null;
    target.rl_toolbar = null;
    target.tv_picking = null;
    target.tv_votenum = null;
    target.ll_topeople = null;
    target.ima_1 = null;
    target.ima_2 = null;
    target.ima_3 = null;
    target.ima_4 = null;
    target.ima_5 = null;
    target.tv_show = null;
    target.tv_typename = null;

    // Removes the listener so the view no longer holds a reference back to target.
    view2131689867.setOnClickListener(null);
    view2131689867 = null;

    this.target = null;
  }
}
