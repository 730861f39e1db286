/*
 * Butter Knife binding for MoreMessageActivity. The constructor looks up the toolbar and eight
 * text rows and assigns them to the activity's fields, then attaches click listeners to six rows
 * that call the matching toEdi method on the activity. Each clickable row view is kept in its own
 * field so unbind can detach its listener. unbind then clears every bound field and drops the
 * target, and it may be called only once.
 */
package com.dalberio.huajia.mvp.activity.privatism;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dalberio.huajia.R;

public class MoreMessageActivity_ViewBinding<T extends MoreMessageActivity> implements Unbinder {
  protected T target;

  /**
   * Holds the rl_phone row so unbind can remove its listener; the five fields below do the same
   * for the sex, address, username, birthday and area rows, in binding order.
   */
  private View view2131689759;

  private View view2131689755;

  private View view2131689763;

  private View view2131689754;

  private View view2131689757;

  private View view2131689761;

  /**
   * target is final because the anonymous listeners capture it, so each click reaches the activity
   * instance this binding was made for.
   */
  @UiThread
  public MoreMessageActivity_ViewBinding(final T target, View source) {
    this.target = target;

    target.rl_toolbar = Utils.findRequiredViewAsType(source, R.id.rl_toolba, "field 'rl_toolbar'", RelativeLayout.class);
    target.tv_name = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'tv_name'", TextView.class);
    target.tv_sex = Utils.findRequiredViewAsType(source, R.id.tv_sex, "field 'tv_sex'", TextView.class);
    target.tv_birthday = Utils.findRequiredViewAsType(source, R.id.tv_birthday, "field 'tv_birthday'", TextView.class);
    target.tv_phone = Utils.findRequiredViewAsType(source, R.id.tv_phone, "field 'tv_phone'", TextView.class);
    target.tv_area = Utils.findRequiredViewAsType(source, R.id.tv_area, "field 'tv_area'", TextView.class);
    target.tv_address = Utils.findRequiredViewAsType(source, R.id.tv_address, "field 'tv_address'", TextView.class);
    target.tv_school = Utils.findRequiredViewAsType(source, R.id.tv_school, "field 'tv_school'", TextView.class);
    target.tv_art = Utils.findRequiredViewAsType(source, R.id.tv_art, "field 'tv_art'", TextView.class);
    // findRequiredView throws if the row is missing from the layout, and its message names the
    // handler method that needed it.
    View view = Utils.findRequiredView(source, R.id.rl_phone, "method 'toEdiPhone'");
    view2131689759 = view;
    // DebouncingOnClickListener drops further clicks until the main thread runs its posted
    // re-enable, so a quick double tap starts one editor rather than two.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.toEdiPhone();
      }
    });
    // The local view variable is reused for each row; the field assignment right after it is what
    // keeps each row reachable for unbind.
    view = Utils.findRequiredView(source, R.id.rl_sex, "method 'toEdiSex'");
    view2131689755 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.toEdiSex();
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_address, "method 'toEdiText'");
    view2131689763 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.toEdiText();
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_username, "method 'toEdiName'");
    view2131689754 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.toEdiName();
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_birthday, "method 'toEdiBirthday'");
    view2131689757 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.toEdiBirthday();
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_area, "method 'toEdiArea'");
    view2131689761 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.toEdiArea();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // Checked first, so a repeated call fails before it touches views that are already cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.rl_toolbar = null;
    target.tv_name = null;
    target.tv_sex = null;
    target.tv_birthday = null;
    target.tv_phone = null;
    target.tv_area = null;
    target.tv_address = null;
    target.tv_school = null;
    target.tv_art = null;

    // Listeners are removed before the references are dropped, so rows still on screen no longer
    // call into a released activity.
    view2131689759.setOnClickListener(null);
    view2131689759 = null;
    view2131689755.setOnClickListener(null);
    view2131689755 = null;
    view2131689763.setOnClickListener(null);
    view2131689763 = null;
    view2131689754.setOnClickListener(null);
    view2131689754 = null;
    view2131689757.setOnClickListener(null);
    view2131689757 = null;
    view2131689761.setOnClickListener(null);
    view2131689761 = null;

    this.target = null;
  }
}
