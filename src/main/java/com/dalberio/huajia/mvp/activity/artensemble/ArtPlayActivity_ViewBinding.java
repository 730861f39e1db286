/*
 * Binds each @BindView field of an ArtPlayActivity to its view under the given root, and sets them
 * all back to null on unbind. Utils.findRequiredViewAsType throws when a view is missing or has
 * the wrong type, so the layout must contain all nine ids.
 */
package com.dalberio.huajia.mvp.activity.artensemble;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dalberio.huajia.R;

public class ArtPlayActivity_ViewBinding<T extends ArtPlayActivity> implements Unbinder {
  protected T target;

  /**
   * Each description string names the field, for the message Utils gives when that lookup fails.
   */
  @UiThread
  public ArtPlayActivity_ViewBinding(T target, View source) {
    this.target = target;

    target.tv_titele = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tv_titele'", TextView.class);
    target.tv_time = Utils.findRequiredViewAsType(source, R.id.tv_time, "field 'tv_time'", TextView.class);
    target.tv_ard = Utils.findRequiredViewAsType(source, R.id.tv_ard, "field 'tv_ard'", TextView.class);
    target.tv_intro = Utils.findRequiredViewAsType(source, R.id.tv_intro, "field 'tv_intro'", TextView.class);
    target.tv_joinoff = Utils.findRequiredViewAsType(source, R.id.tv_joinoff, "field 'tv_joinoff'", TextView.class);
    target.tv_joinon = Utils.findRequiredViewAsType(source, R.id.tv_joinon, "field 'tv_joinon'", TextView.class);
    target.tv_playwhy = Utils.findRequiredViewAsType(source, R.id.tv_playwhy, "field 'tv_playwhy'", TextView.class);
    target.tv_noshow = Utils.findRequiredViewAsType(source, R.id.tv_noshow, "field 'tv_noshow'", TextView.class);
    target.sc_show = Utils.findRequiredViewAsType(source, R.id.sc_show, "field 'sc_show'", ScrollView.class);
  }

  /**
   * Works once only: it clears target at the end, so a second call throws IllegalStateException.
   */
  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.tv_titele = null;
    target.tv_time = null;
    target.tv_ard = null;
    target.tv_intro = null;
    target.tv_joinoff = null;
    target.tv_joinon = null;
    target.tv_playwhy = null;
    target.tv_noshow = null;
    target.sc_show = null;

    this.target = null;
  }
}
