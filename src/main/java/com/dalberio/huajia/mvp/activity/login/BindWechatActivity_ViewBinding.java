/*
 * Connects BindWechatActivity's annotated fields and click methods to the inflated layout. The
 * constructor looks up each required view in source, casts it and assigns it to the target. It
 * attaches debounced click listeners that call getCode and toLogin. unbind reverses this by
 * clearing each field and listener, and it throws if called a second time.
 */
package com.dalberio.huajia.mvp.activity.login;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dalberio.huajia.R;
import com.victor.loading.rotate.RotateLoading;

public class BindWechatActivity_ViewBinding<T extends BindWechatActivity> implements Unbinder {
    protected T target;

    /**
     * Kept so unbind can remove the send-code view's listener.
     */
    private View view2131689753;

    /**
     * Kept so unbind can remove the login view's listener.
     */
    private View view2131689741;

    @UiThread
    public BindWechatActivity_ViewBinding(T target, View source) {
        this.target = target;

        View view;
        // A missing id or a view of the wrong type makes the lookup fail, and the quoted
        // description names the field in the error.
        target.rl_toolbar = Utils.findRequiredViewAsType(source, R.id.rl_toolba, "field 'rl_toolbar'", RelativeLayout.class);
        view = Utils.findRequiredView(source, R.id.tv_sendcode, "field 'tv_sendcode' and method 'getCode'");
        target.tv_sendcode = Utils.castView(view, R.id.tv_sendcode, "field 'tv_sendcode'", TextView.class);
        view2131689753 = view;
        // DebouncingOnClickListener ignores rapid repeat clicks, so one tap triggers one getCode
        // call.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.getCode();
            }
        });
        target.edi_phone = Utils.findRequiredViewAsType(source, R.id.edi_phone, "field 'edi_phone'", EditText.class);
        target.edi_code = Utils.findRequiredViewAsType(source, R.id.edi_code, "field 'edi_code'", EditText.class);
        view = Utils.findRequiredView(source, R.id.tv_login, "field 'tv_login' and method 'toLogin'");
        target.tv_login = Utils.castView(view, R.id.tv_login, "field 'tv_login'", TextView.class);
        view2131689741 = view;
        // The login button gets the same debouncing, which keeps a double tap from sending two
        // bind requests.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.toLogin();
            }
        });
        target.viewLoading = Utils.findRequiredViewAsType(source, R.id.view_loading, "field 'viewLoading'", RotateLoading.class);
        target.tv_pact = Utils.findRequiredViewAsType(source, R.id.tv_pact, "field 'tv_pact'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        T target = this.target;
        // A second unbind throws instead of failing silently on the already cleared fields.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.rl_toolbar = null;
        target.tv_sendcode = null;
        target.edi_phone = null;
        target.edi_code = null;
        target.tv_login = null;
        target.viewLoading = null;
        target.tv_pact = null;

        // Listeners are removed before the references are dropped, so the views no longer call
        // into the cleared target.
        view2131689753.setOnClickListener(null);
        view2131689753 = null;
        view2131689741.setOnClickListener(null);
        view2131689741 = null;

        this.target = null;
    }
}
