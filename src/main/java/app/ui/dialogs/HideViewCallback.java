/*
 * Load listener that sets the given view to GONE each time a paged adapter reports that loading
 * finished.
 */
package app.ui.dialogs;

import android.view.View;

import app.ui.paging.LoadMoreAdapter;

public final class HideViewCallback implements LoadMoreAdapter.OnLoadListener {
	private final View view;

	@Override
	public final void onLoaded() {
		this.view.setVisibility(View.GONE);
	}

	public HideViewCallback(View view) {
		this.view = view;
	}
}
