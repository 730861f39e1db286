/*
 * Connects AddPlayActivity's view fields and click handlers to the views under a given root, and
 * undoes that in unbind. The constructor looks up each view by id, casts it where a field needs a
 * specific type, and attaches debouncing listeners that forward taps to the activity's handler
 * methods. Every view with a listener is kept in a field so that unbind can detach it. unbind
 * nulls the activity's view fields, removes the listeners and clears the target; a second call
 * throws.
 */
package com.dalberio.huajia.mvp.activity.artensemble.play;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dalberio.huajia.R;

public class AddPlayActivity_ViewBinding<T extends AddPlayActivity> implements Unbinder {
  /**
   * Held until unbind; a null value marks the bindings as cleared.
   */
  protected T target;

  /**
   * Each of these fields keeps a view that got a click listener, so unbind can remove that
   * listener later.
   */
  private View view2131689642;

  private View view2131689633;

  private View view2131689635;

  private View view2131689625;

  private View view2131689637;

  private View view2131689639;

  @UiThread
  public AddPlayActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType fails if the id is absent or the view is of the wrong type; the
    // string names the field in that error.
    target.rl_toolbar = Utils.findRequiredViewAsType(source, R.id.rl_toolba, "field 'rl_toolbar'", RelativeLayout.class);
    target.ima_show = Utils.findRequiredViewAsType(source, R.id.ima_show, "field 'ima_show'", ImageView.class);
    target.edi_title = Utils.findRequiredViewAsType(source, R.id.edi_title, "field 'edi_title'", EditText.class);
    // ima_del is both a field and a click target, so it is looked up once, cast to ImageView, and
    // then given its listener.
    view = Utils.findRequiredView(source, R.id.ima_del, "field 'ima_del' and method 'toDelIma'");
    target.ima_del = Utils.castView(view, R.id.ima_del, "field 'ima_del'", ImageView.class);
    view2131689642 = view;
    // A DebouncingOnClickListener ignores repeated taps that arrive in quick succession, which
    // keeps toDelIma from running several times for one gesture.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.toDelIma();
      }
    });
    target.tv_begintime = Utils.findRequiredViewAsType(source, R.id.tv_begintime, "field 'tv_begintime'", TextView.class);
    target.tv_endtime = Utils.findRequiredViewAsType(source, R.id.tv_endtime, "field 'tv_endtime'", TextView.class);
    target.tv_addres = Utils.findRequiredViewAsType(source, R.id.tv_addres, "field 'tv_addres'", TextView.class);
    target.tv_intro = Utils.findRequiredViewAsType(source, R.id.tv_intro, "field 'tv_intro'", TextView.class);
    target.tv_tointro = Utils.findRequiredViewAsType(source, R.id.tv_tointro, "field 'tv_tointro'", TextView.class);
    // The remaining rows are click targets only; their views are kept here just so that unbind can
    // detach them.
    view = Utils.findRequiredView(source, R.id.rl_begintime, "method 'toBtime'");
    view2131689633 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.toBtime();
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_endtime, "method 'toEtime'");
    view2131689635 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.toEtime();
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_addima, "method 'toAddIma'");
    view2131689625 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.toAddIma();
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_addres, "method 'toAddress'");
    view2131689637 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.toAddress();
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_intro, "method 'toIntro'");
    view2131689639 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.toIntro();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second unbind reaches this check and throws, because the first call set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.rl_toolbar = null;
    target.ima_show = null;
    target.edi_title = null;
    target.ima_del = null;
    target.tv_begintime = null;
    target.tv_endtime = null;
    target.tv_addres = null;
    target.tv_intro = null;
    target.tv_tointro = null;

    // Listeners are removed before each reference is dropped, so the views no longer call into the
    // activity.
    view2131689642.setOnClickListener(null);
    view2131689642 = null;
    view2131689633.setOnClickListener(null);
    view2131689633 = null;
    view2131689635.setOnClickListener(null);
    view2131689635 = null;
    view2131689625.setOnClickListener(null);
    view2131689625 = null;
    view2131689637.setOnClickListener(null);
    view2131689637 = null;
    view2131689639.setOnClickListener(null);
    view2131689639 = null;

    // Clearing target marks these bindings as done, which is what the check at the top of unbind
    // tests.
    this.target = null;
  }
}
