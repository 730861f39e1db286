/*
 * Binds NewDetailActivity's four @BindView fields from the given root view in its constructor and
 * sets them to null again in unbind. Each lookup uses findRequiredViewAsType, which fails with the
 * quoted field description when the id is missing or has another view type. unbind may run once
 * only: target is cleared at its end, so a second call throws.
 */
package com.dalberio.huajia.mvp.activity.MyHome;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dalberio.huajia.R;

public class NewDetailActivity_ViewBinding<T extends NewDetailActivity> implements Unbinder {
  protected T target;

  @UiThread
  public NewDetailActivity_ViewBinding(T target, View source) {
    this.target = target;

    target.rl_toolbar = Utils.findRequiredViewAsType(source, R.id.rl_toolba, "field 'rl_toolbar'", RelativeLayout.class);
    target.lv_comshow = Utils.findRequiredViewAsType(source, R.id.lv_comshow, "field 'lv_comshow'", ListView.class);
    target.edi_context = Utils.findRequiredViewAsType(source, R.id.edi_context, "field 'edi_context'", EditText.class);
    target.tv_true = Utils.findRequiredViewAsType(source, R.id.tv_true, "field 'tv_true'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.rl_toolbar = null;
    target.lv_comshow = null;
    target.edi_context = null;
    target.tv_true = null;

    this.target = null;
  }
}
