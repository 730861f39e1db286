/*
 * Binds VoteTypeActivity's toolbar, its three radio buttons and the group that holds them in the
 * Butter Knife pattern. The constructor resolves each required view by id and type from source and
 * assigns it to the activity's field. unbind nulls all five fields and then target, so the
 * activity must not touch these views afterwards, and a second unbind throws
 * IllegalStateException.
 */
package com.dalberio.huajia.mvp.activity.artensemble;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dalberio.huajia.R;

public class VoteTypeActivity_ViewBinding<T extends VoteTypeActivity> implements Unbinder {
    protected T target;
    @UiThread
    public VoteTypeActivity_ViewBinding(T target, View source) {
        this.target = target;
        // Each lookup throws if the layout lacks the id or the view is of another type, so the
        // layout must provide all five.
        target.rl_toolbar = Utils.findRequiredViewAsType(source, R.id.rl_toolba, "field 'rl_toolbar'", RelativeLayout.class);
        target.rb_small = Utils.findRequiredViewAsType(source, R.id.rb_small,"field 'rb_small'", RadioButton.class);
        target.rb_mean = Utils.findRequiredViewAsType(source, R.id.rb_mean,"field 'rb_mean'", RadioButton.class);
        target.rb_big = Utils.findRequiredViewAsType(source, R.id.rb_big,"field 'rb_big'", RadioButton.class);
        target.rg_show = Utils.findRequiredViewAsType(source, R.id.rg_show,"field 'rg_show'", RadioGroup.class);
    }
    @Override
    @CallSuper
    public void unbind() {
        T target = this.target;
        // A null target means the bindings were already cleared.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        target.rl_toolbar=null;
        target.rb_small=null;
        target.rb_mean=null;
        target.rb_big=null;
        target.rg_show=null;
        this.target = null;
    }


}
