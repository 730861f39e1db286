/*
 * Sets LivePlayerActivity's tv_num from the layout and sends clicks on live_back to toback, which
 * stops playback and finishes. unbind clears both, and a second unbind throws. The title view is
 * not bound here; onCreate finds it by id.
 */
package com.dalberio.huajia.mvp.activity.college;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dalberio.huajia.R;

public class LivePlayerActivity_ViewBinding<T extends LivePlayerActivity> implements Unbinder {
	protected T target;

	private View liveBackView;

	@UiThread
	public LivePlayerActivity_ViewBinding(final T target, View source) {
		this.target = target;

		target.tv_num = Utils.findRequiredViewAsType(source, R.id.tv_num, "field 'tv_num'", TextView.class);
		View view = Utils.findRequiredView(source, R.id.live_back, "method 'toback'");
		liveBackView = view;
		// Debounced, so taps that arrive together call toback only once.
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View p0) {
				target.toback();
			}
		});
	}

	@Override
	@CallSuper
	public void unbind() {
		T target = this.target;
		if (target == null) throw new IllegalStateException("Bindings already cleared.");

		target.tv_num = null;

		liveBackView.setOnClickListener(null);
		liveBackView = null;

		this.target = null;
	}
}
