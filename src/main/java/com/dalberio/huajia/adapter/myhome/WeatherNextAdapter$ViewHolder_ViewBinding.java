/*
 * Fills a WeatherNextAdapter.ViewHolder's weekday, weather and temperature text fields from an
 * item view by id, and unbind sets them and the holder reference back to null.
 */
package com.dalberio.huajia.adapter.myhome;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dalberio.huajia.R;

public class WeatherNextAdapter$ViewHolder_ViewBinding<T extends WeatherNextAdapter.ViewHolder> implements Unbinder {
  protected T target;

  @UiThread
  public WeatherNextAdapter$ViewHolder_ViewBinding(T target, View source) {
    this.target = target;

    // Each lookup throws at once if the layout lacks the id or the view is not a TextView.
    target.tv_week = Utils.findRequiredViewAsType(source, R.id.tv_week, "field 'tv_week'", TextView.class);
    target.tv_next_weather = Utils.findRequiredViewAsType(source, R.id.tv_next_weather, "field 'tv_next_weather'", TextView.class);
    target.tv_next_tem = Utils.findRequiredViewAsType(source, R.id.tv_next_tem, "field 'tv_next_tem'", TextView.class);
  }

  @Override
  @CallSuper public void unbind() {
    T target = this.target;
    // Repeated unbind calls fail here because the first call nulled target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.tv_week = null;
    target.tv_next_weather = null;
    target.tv_next_tem = null;

    this.target = null;
  }
}
