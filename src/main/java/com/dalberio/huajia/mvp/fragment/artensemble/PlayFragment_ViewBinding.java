/*
 * Binds PlayFragment's views and click handlers from a root view and undoes them in unbind. Each
 * click goes through a DebouncingOnClickListener that calls the matching fragment method. Views
 * with listeners are kept in fields so unbind can detach them.
 */
package com.dalberio.huajia.mvp.fragment.artensemble;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.CheckBox;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dalberio.huajia.R;

public class PlayFragment_ViewBinding<T extends PlayFragment> implements Unbinder {
  protected T target;

  private View imaAddView;

  private View tvVerifyplayView;

  private View imaBackView;

  private View tvAddplayView;

  /**
   * findRequiredView fails at bind time if any id is missing from the layout, so the fragment
   * never runs with a null bound field.
   */
  @UiThread
  public PlayFragment_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    target.rb_wish_wall = Utils.findRequiredViewAsType(source, R.id.rb_wish_wall, "field 'rb_wish_wall'", RadioButton.class);
    target.rb_wish_hot = Utils.findRequiredViewAsType(source, R.id.rb_wish_hot, "field 'rb_wish_hot'", RadioButton.class);
    target.rg_buttom = Utils.findRequiredViewAsType(source, R.id.rg_buttom, "field 'rg_buttom'", RadioGroup.class);
    // ima_add is both a field and a click target, so it is found once, cast to CheckBox and given
    // the listener.
    view = Utils.findRequiredView(source, R.id.ima_add, "field 'ima_add' and method 'toAddWish'");
    target.ima_add = Utils.castView(view, R.id.ima_add, "field 'ima_add'", CheckBox.class);
    imaAddView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.toAddWish();
      }
    });
    target.rl_show = Utils.findRequiredViewAsType(source, R.id.rl_show, "field 'rl_show'", RelativeLayout.class);
    view = Utils.findRequiredView(source, R.id.tv_verifyplay, "field 'tv_verifyplay' and method 'verifyplay'");
    target.tv_verifyplay = Utils.castView(view, R.id.tv_verifyplay, "field 'tv_verifyplay'", TextView.class);
    tvVerifyplayView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.verifyplay();
      }
    });
    // tv_show is the mask that toAddWish shows or hides.
    target.tv_show = Utils.findRequiredView(source, R.id.tv_show, "field 'tv_show'");
    view = Utils.findRequiredView(source, R.id.ima_back, "method 'back'");
    imaBackView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.back();
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_addplay, "method 'addPlay'");
    tvAddplayView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.addPlay();
      }
    });
  }

  /**
   * A second call throws. It nulls the fragment's fields and listeners so the views are not kept
   * alive after unbinding.
   */
  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.rb_wish_wall = null;
    target.rb_wish_hot = null;
    target.rg_buttom = null;
    target.ima_add = null;
    target.rl_show = null;
    target.tv_verifyplay = null;
    target.tv_show = null;

    imaAddView.setOnClickListener(null);
    imaAddView = null;
    tvVerifyplayView.setOnClickListener(null);
    tvVerifyplayView = null;
    imaBackView.setOnClickListener(null);
    imaBackView = null;
    tvAddplayView.setOnClickListener(null);
    tvAddplayView = null;

    this.target = null;
  }
}
