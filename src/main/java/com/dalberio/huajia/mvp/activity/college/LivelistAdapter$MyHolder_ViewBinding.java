/*
 * Binds a LivelistAdapter.MyHolder to its row view: the constructor fills the holder's cover image
 * and two text fields from required ids, and unbind nulls them and clears target, so a second
 * unbind throws.
 */
package com.dalberio.huajia.mvp.activity.college;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dalberio.huajia.R;

public class LivelistAdapter$MyHolder_ViewBinding<T extends LivelistAdapter.MyHolder> implements Unbinder {
    protected T target;

    @UiThread
    public LivelistAdapter$MyHolder_ViewBinding(T target, View source) {
        this.target = target;

        // Each lookup throws when the id is missing or the view is of another type.
        target.live_cover = Utils.findRequiredViewAsType(source, R.id.iv_liveCover, "field 'live_cover'", ImageView.class);
        target.live_title = Utils.findRequiredViewAsType(source, R.id.tv_live_title, "field 'live_title'", TextView.class);
        target.live_Acount = Utils.findRequiredViewAsType(source, R.id.tv_List_Acount, "field 'live_Acount'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        T target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.live_cover = null;
        target.live_title = null;
        target.live_Acount = null;

        this.target = null;
    }
}
