/*
 * Binds the views of a MyHomeActivity layout to the activity's fields and sends clicks to its
 * handler methods, then undoes both in unbind. The constructor finds each view by id under the
 * given source view, casts it, and stores it on the target. For clickable views it keeps the view
 * in a private field and installs a DebouncingOnClickListener that calls one target method. unbind
 * is meant to follow the constructor exactly once; a second call throws IllegalStateException.
 */
package com.dalberio.huajia.mvp.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.facebook.drawee.view.SimpleDraweeView;
import com.dalberio.huajia.R;
import com.dalberio.huajia.utils.view.DragIndicatorView;
import com.dalberio.huajia.utils.view.VerticalSwipeRefreshLayout;

public class MyHomeActivity_ViewBinding<T extends MyHomeActivity> implements Unbinder {
  /**
   * Holds the activity until unbind; null here marks the bindings as already cleared.
   */
  protected T target;

  /**
   * Each of these nine fields keeps a view that got a click listener, so unbind can detach it. Six
   * of them (card, friend, hope, news, health, home_dog) have no field on the target, so this is
   * their only reference.
   */
  private View view2131689774;

  private View view2131689783;

  private View view2131689786;

  private View view2131689777;

  private View view2131689780;

  private View view2131689778;

  private View view2131689775;

  private View view2131689776;

  private View view2131689784;

  /**
   * Must run on the UI thread; a missing id or wrong view type makes the Utils lookup throw, so
   * the layout must contain every id used here.
   */
  @UiThread
  public MyHomeActivity_ViewBinding(final T target, View source) {
    this.target = target;

    target.ima_man = Utils.findRequiredViewAsType(source, R.id.ima_man, "field 'ima_man'", SimpleDraweeView.class);
    target.rl_show = Utils.findRequiredViewAsType(source, R.id.rl_show, "field 'rl_show'", RelativeLayout.class);
    target.ima_woman = Utils.findRequiredViewAsType(source, R.id.ima_woman, "field 'ima_woman'", SimpleDraweeView.class);
    target.tv_redpoint = Utils.findRequiredViewAsType(source, R.id.tv_redpoint, "field 'tv_redpoint'", DragIndicatorView.class);
    // Looked up once and then cast, because this one view serves both as a field and as a click
    // source; the description string names both for the error message.
    View view = Utils.findRequiredView(source, R.id.ima_trends, "field 'ima_trends' and method 'toTrends'");
    target.ima_trends = Utils.castView(view, R.id.ima_trends, "field 'ima_trends'", ImageView.class);
    view2131689774 = view;
    // The debouncing listener collapses rapid repeat clicks into one; it captures the final
    // target, which is why the parameter is final.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.toTrends();
      }
    });
    // The view with id home_bub fills the field ima_dog and calls toCommunity, while home_dog
    // below calls the separate handler toCommunity1.
    view = Utils.findRequiredView(source, R.id.home_bub, "field 'ima_dog' and method 'toCommunity'");
    target.ima_dog = Utils.castView(view, R.id.home_bub, "field 'ima_dog'", ImageView.class);
    view2131689783 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.toCommunity();
      }
    });
    target.rl_black = Utils.findRequiredViewAsType(source, R.id.rl_black, "field 'rl_black'", RelativeLayout.class);
    target.viewPager = Utils.findRequiredViewAsType(source, R.id.tuijian_pager, "field 'viewPager'", ViewPager.class);
    target.btn_rg = Utils.findRequiredViewAsType(source, R.id.radioGroup1, "field 'btn_rg'", RadioGroup.class);
    view = Utils.findRequiredView(source, R.id.close_vp, "field 'ima_close' and method 'toback'");
    target.ima_close = Utils.castView(view, R.id.close_vp, "field 'ima_close'", ImageView.class);
    view2131689786 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.toback();
      }
    });
    target.srl_fresh = Utils.findRequiredViewAsType(source, R.id.srl_fresh, "field 'srl_fresh'", VerticalSwipeRefreshLayout.class);
    view = Utils.findRequiredView(source, R.id.ima_card, "method 'toCard'");
    view2131689777 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.toCard();
      }
    });
    view = Utils.findRequiredView(source, R.id.ima_friend, "method 'toFriend'");
    view2131689780 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.toFriend();
      }
    });
    view = Utils.findRequiredView(source, R.id.ima_hope, "method 'toHope'");
    view2131689778 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.toHope();
      }
    });
    view = Utils.findRequiredView(source, R.id.ima_news, "method 'toNews'");
    view2131689775 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.toNews();
      }
    });
    view = Utils.findRequiredView(source, R.id.ima_health, "method 'toHealth'");
    view2131689776 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.toHealth();
      }
    });
    view = Utils.findRequiredView(source, R.id.home_dog, "method 'toCommunity1'");
    view2131689784 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.toCommunity1();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.ima_man = null;
    target.rl_show = null;
    target.ima_woman = null;
    target.tv_redpoint = null;
    target.ima_trends = null;
    target.ima_dog = null;
    target.rl_black = null;
    target.viewPager = null;
    target.btn_rg = null;
    target.ima_close = null;
    target.srl_fresh = null;

    // Removing each listener drops the anonymous class that points at the target, so the views no
    // longer keep the activity reachable.
    view2131689774.setOnClickListener(null);
    view2131689774 = null;
    view2131689783.setOnClickListener(null);
    view2131689783 = null;
    view2131689786.setOnClickListener(null);
    view2131689786 = null;
    view2131689777.setOnClickListener(null);
    view2131689777 = null;
    view2131689780.setOnClickListener(null);
    view2131689780 = null;
    view2131689778.setOnClickListener(null);
    view2131689778 = null;
    view2131689775.setOnClickListener(null);
    view2131689775 = null;
    view2131689776.setOnClickListener(null);
    view2131689776 = null;
    view2131689784.setOnClickListener(null);
    view2131689784 = null;

    // Clearing target makes any later unbind call fail at the guard above.
    this.target = null;
  }
}
