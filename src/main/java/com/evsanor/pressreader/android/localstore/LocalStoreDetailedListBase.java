package com.evsanor.pressreader.android.localstore;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.ViewFlipper;

import app.feed.menu.PopupMenuItem;
import app.localstore.list.IssueGridLayout;
import app.localstore.list.LocalStoreState;
import app.localstore.list.ViewMode;
import app.publications.flow.PagesPopupMenu;
import app.resources2.DrawableIds;
import app.resources2.StringResources;
import app.resources2.ViewIds;

import com.evsanor.pressreader.android.search.SearchView;
import com.evsanor.pressreader.android.view.ListLayoutRecyclerView;

import java.util.List;

/**
 * One page of the local store flipper: a filter panel beside an issue list, under the shared
 * local store toolbar. Subclasses supply the layout, title, view mode storage and list loading.
 */
public abstract class LocalStoreDetailedListBase extends RelativeLayout {

	public enum ViewType {
		MyLibrary
	}

	public LocalStoreState localStoreState;
	public ListLayoutRecyclerView listView;
	/** The same list as listView. */
	public ListLayoutRecyclerView issuesView;
	public FilterPanelController filterPanel;
	/** The same panel as filterPanel. */
	public FilterPanelController leftPanel;
	public IssueGridLayout listSettings;
	public ViewMode viewMode;
	public boolean isReleased;

	/**
	 * Inflates the subclass layout and looks up the list and the filter panel, so a subclass
	 * constructor can use them at once.
	 */
	public LocalStoreDetailedListBase(Context context, AttributeSet attrs) {
		super(context, attrs);
		inflateLayout();
		listView = findViewById(ViewIds.list);
		issuesView = listView;
		filterPanel = findViewById(ViewIds.filterPanel);
		leftPanel = filterPanel;
	}

	public static ListLayoutRecyclerView getListView(LocalStoreDetailedListBase list) {
		return list.listView;
	}

	public static ListLayoutRecyclerView getRecyclerView(LocalStoreDetailedListBase list) {
		return list.listView;
	}

	/**
	 * Called by the subclass once its own fields are set: reads the grid sizes and the stored view
	 * mode. The list itself loads on the first onReload.
	 */
	public void initViews() {
		listSettings = new IssueGridLayout(getContext(), false);
		viewMode = getViewMode();
	}

	public LocalStoreToolBar getLocalStoreToolbar() {
		return localStoreState.toolBar;
	}

	/**
	 * Breadcrumb title of a flipper page; pages that are not local store lists have none.
	 */
	public String getViewTitle(View view) {
		if (view instanceof LocalStoreDetailedListBase) {
			return ((LocalStoreDetailedListBase) view).getTitle();
		}
		return null;
	}

	/**
	 * A breadcrumb carries its flipper index as tag: the pages above it are removed and it is
	 * shown.
	 */
	public void onBreadcrumbClick(View view) {
		int index = (Integer) view.getTag();
		ViewFlipper flipper = getActivityViewFlipper();
		while (flipper.getChildCount() > index + 1) {
			flipper.removeViewAt(flipper.getChildCount() - 1);
		}
		flipper.setDisplayedChild(index);
	}

	/**
	 * View mode rows; the current mode is checked, and choosing one stores it and reloads the list.
	 */
	public void addCommonMenuItems(List<PopupMenuItem> items, final PagesPopupMenu menu) {
		addViewModeItem(items, menu, ViewMode.Grid, DrawableIds.am_view_grid, StringResources.grid);
		addViewModeItem(items, menu, ViewMode.GridSmall, DrawableIds.am_view_smallgrid, StringResources.small_grid);
		addViewModeItem(items, menu, ViewMode.List, DrawableIds.am_view_list, StringResources.list);
		addViewModeItem(items, menu, ViewMode.Newsstand, DrawableIds.am_view_newsstand, StringResources.newsstand);
	}

	private void addViewModeItem(List<PopupMenuItem> items, final PagesPopupMenu menu, final ViewMode mode, int icon, int title) {
		PopupMenuItem item = new PopupMenuItem(0, icon, getContext().getString(title), null, new PopupMenuItem.RowClickListener() {
			@Override
			public void onClick(View view, PopupMenuItem item, int index) {
				menu.dismiss();
				viewMode = mode;
				setViewMode(mode);
				onReload(false);
			}
		});
		item.checked = mode == viewMode;
		items.add(item);
	}

	public abstract void inflateLayout();

	public abstract void loadAdapter();

	public abstract ViewFlipper getActivityViewFlipper();

	public abstract int getPhoneTopMargin();

	public abstract SearchView getSearchView();

	public abstract String getTitle();

	public abstract ViewType getViewType();

	public abstract void onReload(boolean force);

	public abstract ViewMode getViewMode();

	public abstract void setViewMode(ViewMode viewMode);

	public abstract void onBackRequested(int flipperRootTag);

	public abstract void addMenuItems(List<PopupMenuItem> items, PagesPopupMenu menu);
}
