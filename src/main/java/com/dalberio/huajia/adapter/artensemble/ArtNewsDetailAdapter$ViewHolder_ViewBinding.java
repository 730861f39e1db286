/*
 * Wires the twelve view fields of an ArtNewsDetailAdapter row holder to views inside one inflated
 * row, and later drops those references. The constructor runs once per holder on the UI thread.
 * unbind undoes it and may run only once, because it clears the stored target.
 */
package com.dalberio.huajia.adapter.artensemble;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.CheckBox;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dalberio.huajia.R;
import com.dalberio.huajia.utils.view.CircleImageView;

public class ArtNewsDetailAdapter$ViewHolder_ViewBinding<T extends ArtNewsDetailAdapter.ViewHolder> implements Unbinder {
  /**
   * Held only so unbind can reach the holder; it becomes null after unbind, which is what marks
   * the bindings as cleared.
   */
  protected T target;

  @UiThread
  public ArtNewsDetailAdapter$ViewHolder_ViewBinding(T target, View source) {
    this.target = target;

    // Each lookup searches the source view tree by id. Following ButterKnife, it throws an
    // IllegalStateException naming the field when the view is missing, so a layout without any of
    // these ids fails at binding time.
    target.rv_ima = Utils.findRequiredViewAsType(source, R.id.rv_ima, "field 'rv_ima'", RecyclerView.class);
    target.tv_name = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'tv_name'", TextView.class);
    target.tv_time = Utils.findRequiredViewAsType(source, R.id.tv_time, "field 'tv_time'", TextView.class);
    target.tv_title = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tv_title'", TextView.class);
    target.tv_likenum = Utils.findRequiredViewAsType(source, R.id.tv_likenum, "field 'tv_likenum'", CheckBox.class);
    target.tv_comnum = Utils.findRequiredViewAsType(source, R.id.tv_comnum, "field 'tv_comnum'", TextView.class);
    target.ima_shielded = Utils.findRequiredViewAsType(source, R.id.ima_shielded, "field 'ima_shielded'", RelativeLayout.class);
    target.ima_heard = Utils.findRequiredViewAsType(source, R.id.ima_heard, "field 'ima_heard'", CircleImageView.class);
    target.tv_locaton = Utils.findRequiredViewAsType(source, R.id.tv_locaton, "field 'tv_locaton'", TextView.class);
    target.tv_lattice = Utils.findRequiredViewAsType(source, R.id.tv_lattice, "field 'tv_lattice'", TextView.class);
    target.tv_hitnum = Utils.findRequiredViewAsType(source, R.id.tv_hitnum, "field 'tv_hitnum'", TextView.class);
    // tv_line needs no cast because the holder declares it as a plain View.
    target.tv_line = Utils.findRequiredView(source, R.id.tv_line, "field 'tv_line'");
  }

  @CallSuper
  @Override
  public void unbind() {
    T target = this.target;
    // A second unbind reaches this line with target already null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.rv_ima = null;
    target.tv_name = null;
    target.tv_time = null;
    target.tv_title = null;
    target.tv_likenum = null;
    target.tv_comnum = null;
    target.ima_shielded = null;
    target.ima_heard = null;
    target.tv_locaton = null;
    target.tv_lattice = null;
    target.tv_hitnum = null;
    target.tv_line = null;

    this.target = null;
  }
}
