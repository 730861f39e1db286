/*
 * Connects LivePulishActivity to its layout. The constructor looks up four required views into the
 * activity's fields and attaches debounced click listeners that forward live_back, Change_carema
 * and Live_share taps to onClick, tochange and share. unbind reverses this by nulling the fields
 * and listeners, and the stored target also guards against unbinding twice.
 */
package com.dalberio.huajia.mvp.activity.college;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dalberio.huajia.R;

public class LivePulishActivity_ViewBinding<T extends LivePulishActivity> implements Unbinder {
    protected T target;

    /**
     * The three clicked views are kept only so unbind can detach their listeners.
     */
    private View view2131689731;

    private View view2131689736;

    private View view2131689739;

    @UiThread
    public LivePulishActivity_ViewBinding(final T target, View source) {
        this.target = target;

        View view;
        // Each lookup throws if the id is missing or the view has another type; the quoted text
        // names the field or method in that error.
        target.tv_Live_title = Utils.findRequiredViewAsType(source, R.id.tv_live_title, "field 'tv_Live_title'", TextView.class);
        target.btn_close = Utils.findRequiredViewAsType(source, R.id.live_Close, "field 'btn_close'", ImageButton.class);
        target.RL_Live_player = Utils.findRequiredViewAsType(source, R.id.activity_live_player, "field 'RL_Live_player'", RelativeLayout.class);
        target.tv_num = Utils.findRequiredViewAsType(source, R.id.liveNum, "field 'tv_num'", TextView.class);
        view = Utils.findRequiredView(source, R.id.live_back, "method 'onClick'");
        view2131689731 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.Change_carema, "method 'tochange'");
        view2131689736 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.tochange(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.Live_share, "method 'share'");
        view2131689739 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.share();
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        T target = this.target;
        // A second call finds target already null and throws here, before it would touch the
        // cleared view fields.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.tv_Live_title = null;
        target.btn_close = null;
        target.RL_Live_player = null;
        target.tv_num = null;

        view2131689731.setOnClickListener(null);
        view2131689731 = null;
        view2131689736.setOnClickListener(null);
        view2131689736 = null;
        view2131689739.setOnClickListener(null);
        view2131689739 = null;

        this.target = null;
    }
}
