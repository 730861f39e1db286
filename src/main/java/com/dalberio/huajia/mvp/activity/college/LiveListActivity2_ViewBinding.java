/*
 * Binds LiveListActivity2's toolbar, refresh-layout and list fields to views in the given layout,
 * and sends clicks on the right toolbar image to toCreatLive; unbind undoes both. ButterKnife.bind
 * in onCreate runs this constructor, so the fields are set before the rest of onCreate reads them.
 */
package com.dalberio.huajia.mvp.activity.college;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dalberio.huajia.R;

public class LiveListActivity2_ViewBinding<T extends LiveListActivity2> implements Unbinder {
	protected T target;

	private View imaRightView;

	@UiThread
	public LiveListActivity2_ViewBinding(final T target, View source) {
		this.target = target;

		// Each lookup fails with the quoted description if the id is missing from the layout or
		// names a view of another type.
		target.Rl_toolbar = Utils.findRequiredViewAsType(source, R.id.rl_toolba, "field 'Rl_toolbar'", RelativeLayout.class);
		target.swipeRefreshLayout = Utils.findRequiredViewAsType(source, R.id.swipe_refresh_layout_list, "field 'swipeRefreshLayout'", SwipeRefreshLayout.class);
		target.mRecycleView = Utils.findRequiredViewAsType(source, R.id.recycler, "field 'mRecycleView'", RecyclerView.class);
		View view = Utils.findRequiredView(source, R.id.ima_right, "method 'toCreatLive'");
		imaRightView = view;
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View p0) {
				target.toCreatLive();
			}
		});
	}

	@Override
	@CallSuper
	public void unbind() {
		T target = this.target;
		// A second unbind throws, because the first one ends by clearing target.
		if (target == null) throw new IllegalStateException("Bindings already cleared.");

		target.Rl_toolbar = null;
		target.swipeRefreshLayout = null;
		target.mRecycleView = null;

		imaRightView.setOnClickListener(null);
		imaRightView = null;

		this.target = null;
	}
}
