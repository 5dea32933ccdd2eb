package com.evsanor.pressreader.android.localstore;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import com.evsanor.pressreader.android.view.ListLayoutRecyclerView;

/**
 * Holds the local store filter panel (sections list, and search results when the sections list
 * is empty). On tablets it stays expanded; its position is reported to the slide listener.
 */
public class FilterPanelController extends FrameLayout {

	public interface OnPanelSlideListener {
		/** offset: the panel's horizontal offset; width: the panel width, both in pixels. */
		void onPanelSlide(float offset, int width);
	}

	public boolean alwaysExpanded;
	public final LocalStoreDetailedList.FilterPanel panelView;
	public OnPanelSlideListener slideListener;

	public FilterPanelController(Context context, AttributeSet attrs) {
		super(context, attrs);
		panelView = new LocalStoreDetailedList.FilterPanel(context);
		addView(panelView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
	}

	public ListLayoutRecyclerView getSectionsList() {
		return panelView.getListLayout();
	}

	/** The same list as getSectionsList. */
	public ListLayoutRecyclerView getList() {
		return getSectionsList();
	}

	/** The view the list's tips line up with: the panel itself, whose right edge is where the list starts. */
	public View getAnchorView() {
		return this;
	}

	public void setOnPanelSlideListener(OnPanelSlideListener listener) {
		slideListener = listener;
	}

	/**
	 * Brings the panel in step with its content: an expanded panel is shown, and the listener
	 * gets the current position.
	 */
	public void updateState() {
		if (alwaysExpanded) {
			setVisibility(VISIBLE);
			setTranslationX(0);
		}
		if (slideListener != null) {
			slideListener.onPanelSlide(getTranslationX(), getWidth());
		}
	}
}
