/*
 * Connects WeacherActivity's annotated fields and back-button handler to views found under a
 * source view, and undoes that on unbind. The constructor looks up each required view by id and
 * casts it to the field's type. It also keeps the back icon so that unbind can remove the click
 * listener it set.
 */
package com.dalberio.huajia.mvp.activity.MyHome;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dalberio.huajia.R;
import com.dalberio.huajia.utils.view.ScrolListView;

public class WeacherActivity_ViewBinding<T extends WeacherActivity> implements Unbinder {
  protected T target;

  /**
   * Holds the back icon found in the constructor so unbind can detach its listener.
   */
  private View view2131689656;

  @UiThread
  public WeacherActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType fails with an exception if the id is absent or the view has another
    // type; the quoted text names the field in that message.
    target.tv_topmap = Utils.findRequiredViewAsType(source, R.id.tv_title_bass, "field 'tv_topmap'", TextView.class);
    target.tv_tem = Utils.findRequiredViewAsType(source, R.id.tv_tem, "field 'tv_tem'", TextView.class);
    target.tv_air = Utils.findRequiredViewAsType(source, R.id.tv_air, "field 'tv_air'", TextView.class);
    target.tv_wind = Utils.findRequiredViewAsType(source, R.id.tv_wind, "field 'tv_wind'", TextView.class);
    target.tv_time = Utils.findRequiredViewAsType(source, R.id.tv_time, "field 'tv_time'", TextView.class);
    target.mRecycleView = Utils.findRequiredViewAsType(source, R.id.gl_show, "field 'mRecycleView'", RecyclerView.class);
    target.listView = Utils.findRequiredViewAsType(source, R.id.lv_show, "field 'listView'", ScrolListView.class);
    target.ima_weather = Utils.findRequiredViewAsType(source, R.id.ima_weather, "field 'ima_weather'", ImageView.class);
    target.tv_weather = Utils.findRequiredViewAsType(source, R.id.tv_weather, "field 'tv_weather'", TextView.class);
    view = Utils.findRequiredView(source, R.id.ima_back, "method 'onBack'");
    view2131689656 = view;
    // DebouncingOnClickListener ignores further clicks until it re-enables itself on a later
    // main-thread pass, so a quick double tap calls onBack once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onBack();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // Can run only once, because target is set to null at the end; a second call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.tv_topmap = null;
    target.tv_tem = null;
    target.tv_air = null;
    target.tv_wind = null;
    target.tv_time = null;
    target.mRecycleView = null;
    target.listView = null;
    target.ima_weather = null;
    target.tv_weather = null;

    // Removing the listener drops the anonymous listener's reference to the activity along with
    // the view.
    view2131689656.setOnClickListener(null);
    view2131689656 = null;

    this.target = null;
  }
}
