/*
 * The constructor looks up each view in source with Utils.findRequiredView, keeps it in a field
 * and attaches a DebouncingOnClickListener that forwards the click to the matching handler on
 * target. unbind reverses this and must run after construction.
 */
package com.dalberio.huajia.mvp.activity.MyHome;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dalberio.huajia.R;

/**
 * Binds the seven tv_ views of CommunityActivity to their click handlers, and removes them again
 * on unbind.
 */
public class CommunityActivity_ViewBinding<T extends CommunityActivity> implements Unbinder {
  /**
   * target is cleared by unbind and also serves as the marker that the bindings are still live.
   */
  protected T target;

  /**
   * Each of these view fields is kept only so unbind can detach the listener set on it.
   */
  private View tv1View;

  private View tv2View;

  private View tv3View;

  private View tv4View;

  private View tv5View;

  private View tv6View;

  private View tv7View;

  @UiThread
  public CommunityActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws if the id is not found in source, and the description string names
    // the handler in that error.
    view = Utils.findRequiredView(source, R.id.tv_1, "method 'back'");
    tv1View = view;
    // DebouncingOnClickListener ignores further clicks on any debounced view until a reset posted
    // to the main thread runs, so a quick double tap triggers the handler once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.back();
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_2, "method 'toCollege'");
    tv2View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.toCollege();
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_3, "method 'toLive'");
    tv3View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.toLive();
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_4, "method 'toArtTroupe'");
    tv4View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.toArtTroupe();
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_5, "method 'toHallOfFame'");
    tv5View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.toHallOfFame();
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_6, "method 'toExplore'");
    tv6View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.toExplore();
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_7, "method 'toCharityFund'");
    tv7View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.toCharityFund();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second unbind finds target already null and throws, so unbind may be called only once per
    // binding.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    // Listeners are detached before the references are dropped, so the views no longer hold the
    // anonymous listeners that capture target.
    tv1View.setOnClickListener(null);
    tv1View = null;
    tv2View.setOnClickListener(null);
    tv2View = null;
    tv3View.setOnClickListener(null);
    tv3View = null;
    tv4View.setOnClickListener(null);
    tv4View = null;
    tv5View.setOnClickListener(null);
    tv5View = null;
    tv6View.setOnClickListener(null);
    tv6View = null;
    tv7View.setOnClickListener(null);
    tv7View = null;

    this.target = null;
  }
}
