/*
 * Builds the My Library screen on top of LocalStoreDetailedListBase. The constructor stores the
 * shared callback, flipper and search view, sets a date-ordered SortSettings filter and registers
 * a list-change listener that calls loadAdapter. loadAdapter creates the section adapter once,
 * asynchronously, and afterwards only notifies it; when that adapter is ready, updateToolbar
 * rebuilds the toolbar title from the flipper's pages. onReload restarts the section load task and
 * either reapplies the view mode to the existing list adapter or creates a LibraryFilterAdapter.
 * addMenuItems and showCleanupDialog expose edit mode and the auto-cleanup setting read from user
 * settings.
 */
package com.evsanor.pressreader.android.mylibrary;

import android.app.Activity;
import android.content.Context;
import android.graphics.Typeface;
import android.os.AsyncTask;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.ContextThemeWrapper;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.ViewFlipper;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import app.core.ScreenNavigator;
import app.core.StyleRes;
import app.di.providers.PressApp;
import i.a.a.a.dialog.PopupDialog;
import app.localstore.list.LocalStoreState;
import app.localstore.list.ToolBarScrollTask;
import app.localstore.list.ViewMode;
import app.mylibrary.DismissClickListener;
import app.mylibrary.DownloadState;
import app.mylibrary.LibraryAdapterListener;
import app.mylibrary.LibraryFilterAdapter;
import app.mylibrary.LibraryListAdapter;
import app.mylibrary.LibraryTipsHelper;
import app.mylibrary.LoadSectionsTask;
import app.mylibrary.MyLibraryController;
import app.mylibrary.SectionAdapter;
import app.mylibrary.SortOptionClickListener;
import app.mylibrary.SortSettings;
import app.shared.common.core.res.AttrIds;
import app.resources2.ColorRes;
import app.resources2.DimenRes;
import app.resources2.DrawableIds;
import app.resources2.LayoutRes;
import app.resources2.StringResources;
import app.shared.common.core.res.StyleIds;
import app.settings.SettingsFragment2;
import app.article.util.ArticleUtils;
import app.publications.flow.PagesPopupMenu;
import app.feed.menu.PopupMenuItem;

import com.evsanor.pressreader.android.localstore.LocalStoreDetailedListBase;
import com.evsanor.pressreader.android.localstore.LocalStoreToolBar;
import com.evsanor.pressreader.android.search.SearchView;
import com.evsanor.pressreader.android.view.ListLayoutRecyclerView;
import com.evsanor.pressreader.android.viewcontroller.MyLibraryViewController;

import java.util.List;

public class MyLibraryLayout extends LocalStoreDetailedListBase {

	public MyLibraryViewController viewController;
	public ViewFlipper viewFlipper;
	public String title;
	public SearchView searchView;
	/**
	 * viewCallback and itemCallback hold the same object, seen through two interfaces.
	 */
	public final LibraryAdapterListener viewCallback;
	public final MyLibraryController itemCallback;

	public PopupDialog tooltip;
	public SortSettings filter;

	public MyLibraryLayout(Context context, AttributeSet attrs, MyLibraryController callback, LocalStoreState state, String title, String filterText, SearchView searchView, ViewFlipper viewFlipper, MyLibraryViewController viewController) {
		super(context, attrs);

		this.searchView = searchView;
		this.viewFlipper = viewFlipper;
		this.viewController = viewController;
		this.title = title;
		this.viewCallback = callback;
		this.itemCallback = callback;
		this.localStoreState = state;

		listView.setEmptyHint(getContext().getString(StringResources.my_library_noitems));

		// The default sort is by date, and the caller's filter text narrows the list.
		filter = new SortSettings(SortSettings.SortOrder.OrderDate);
		filter.filterText = filterText;

		tooltip = new LibraryTipsHelper(this, ScreenNavigator.getActivityFromContext(getContext()), LayoutInflater.from(getContext()).inflate(LayoutRes.tooltip_mylibrary, null));
		// The tips helper is refreshed with 0 at construction and with 7000 from scheduleRefresh.
		// onDetachedFromWindow cancels it before the base detach runs.
		tooltip.refresh(0L);

		initViews();

		// On tablets the filter panel stays expanded with its header shown. On phones its parent
		// is hidden only if the inflated layout contains it, hence the null check.
		if (ArticleUtils.isNormalOrLarger()) {
			filterPanel.alwaysExpanded = true;
			filterPanel.panelView.setHeaderVisibility(VISIBLE);
		} else if (findViewById(app.resources2.ViewIds.filterPanelParent) != null) {
			findViewById(app.resources2.ViewIds.filterPanelParent).setVisibility(GONE);
		}

		// Every change of the list rebuilds or refreshes the section adapter through loadAdapter.
		listView.setListener(new ListLayoutRecyclerView.ChangeListener() {
			@Override
			public void onListChanged() {
				loadAdapter();
			}
		});
	}

	private void showCleanupDialog() {
		final Context context = getContext();
		ContextThemeWrapper contextThemeWrapper = new ContextThemeWrapper(context, StyleRes.Theme_Pressreader);
		AlertDialog.Builder builder = new AlertDialog.Builder(contextThemeWrapper);
		builder.setTitle(StringResources.pref_cleanup);

		SettingsFragment2.CleanupOptions options = new SettingsFragment2.CleanupOptions();
		int daysBack = PressApp.instance.getUserSettings().getAutoCleanup();

		// The preselected row is the index of the current auto-cleanup days among the option
		// labels, and the SortOptionClickListener receives the same options object to act on the
		// choice.
		builder.setSingleChoiceItems(options.dayLabels, options.indexForDays(daysBack), new SortOptionClickListener(this, options));

		builder.setNegativeButton(StringResources.btn_cancel, new DismissClickListener(this));
		builder.show();
	}

	@Override
	public void loadAdapter() {
		SectionAdapter sectionAdapter = (SectionAdapter) filterPanel.getSectionsList().getAdapter();
		// The first call builds the section adapter off the main path through loadAdapterAsync.
		// Later calls only notify the existing adapter, so the sort filter and click listener are
		// set up once.
		if (sectionAdapter == null) {
			filterPanel.getSectionsList().loadAdapterAsync(new ListLayoutRecyclerView.AdapterLoader() {
				@Override
				public RecyclerView.Adapter createAdapter() {
					SectionAdapter sectionAdapter = new SectionAdapter(MyLibraryLayout.this.getContext(), filter) {
						@Override
						public void refresh() {
							// The override keeps the filter panel in step whenever the section
							// data is refreshed, including from onReload.
							notifyDataSetChanged();
							MyLibraryLayout.this.filterPanel.updateState();
						}
					};
					sectionAdapter.sectionClickListener = new SectionAdapter.OnSectionClickListener() {
						@Override
						public void onSectionClick(DownloadState state) {
							viewCallback.onStateChanged(state);
						}
					};
					return sectionAdapter;
				}

				@Override
				public void onAdapterReady(RecyclerView.Adapter adapter) {
					MyLibraryLayout.this.filterPanel.updateState();
					// The toolbar is rebuilt only after the section adapter exists.
					updateToolbar();
				}
			});
		} else {
			sectionAdapter.notifyDataSetChanged();
		}
	}

	@Override
	public ViewFlipper getActivityViewFlipper() {
		return viewFlipper;
	}

	public LibraryListAdapter getAdapter() {
		return (LibraryListAdapter) listView.getAdapter();
	}

    public SortSettings getFilter() {
        return filter;
    }

	@Override
	public int getPhoneTopMargin() {
		return PressApp.instance.appContext.getResources().getDimensionPixelOffset(DimenRes.abc_action_bar_default_height_material);
	}

	@Override
	public SearchView getSearchView() {
		return searchView;
	}

	@Override
	public String getTitle() {
		return title;
	}

	@Override
	public ViewType getViewType() {
		return ViewType.MyLibrary;
	}

	@Override
	public void inflateLayout() {
		LayoutInflater.from(getContext()).inflate(LayoutRes.local_store_detailed, this);
	}

	public void scheduleRefresh() {
		LibraryListAdapter adapter = getAdapter();
		if (adapter != null) {
			adapter.refresh();
		}
		// The tooltip refresh runs even when no list adapter exists yet.
		tooltip.refresh(7000L);
	}

	/**
	 * False when either the list adapter or the section adapter is missing, or when its getItemCount() is 0.
	 */
	public boolean hasItems() {
		RecyclerView.Adapter adapter = listView.getAdapter();
		if (adapter == null || adapter.getItemCount() == 0) {
			return false;
		}

		SectionAdapter sectionAdapter = (SectionAdapter) filterPanel.getSectionsList().getAdapter();
		if (sectionAdapter == null || sectionAdapter.getItemCount() == 0) {
			return false;
		}

		return true;
	}

	public void updateToolbar() {
		ViewFlipper flipper = getActivityViewFlipper();
		LocalStoreToolBar localStoreToolbar = localStoreState.toolBar;
		localStoreToolbar.clearTitle();
		// hasBack is true once the flipper holds more than one page, for example a section opened
		// from the library root.
		localStoreToolbar.setState(false, flipper.getChildCount() > 1);
		if (ArticleUtils.isNormalOrLarger()) {
			ViewFlipper localStoreViewFlipper = getActivityViewFlipper();
			getLocalStoreToolbar().setState(false, localStoreViewFlipper.getChildCount() > 1);

			if (ArticleUtils.isNormalOrLarger()) {
				getLocalStoreToolbar().clearTitle();

				// If the theme does not resolve the attribute, the value stays 0, and
				// setBackgroundResource(0) leaves the breadcrumb views without a background.
				int selectableItemBackgroundBorderless = 0;
				TypedValue out = new TypedValue();
				if (getContext().getTheme().resolveAttribute(AttrIds.selectableItemBackgroundBorderless, out, true)) {
					selectableItemBackgroundBorderless = out.resourceId;
				}

				// Builds a breadcrumb of the titles of every page in the flipper
				int pageCount = 0;
				// Pages with an empty title are skipped, and a " / " separator goes before every
				// title except the first. For example, three pages titled "Library", "" and
				// "Sections" give LIBRARY / SECTIONS, with tags 0 and 2, because a tag is the
				// flipper index, not the breadcrumb position.
				for (int i = 0; i < localStoreViewFlipper.getChildCount(); i++) {

					String s = getViewTitle(localStoreViewFlipper.getChildAt(i));

					if (!TextUtils.isEmpty(s)) {

						if (pageCount > 0) {

							TextView centerText = new TextView(getContext());
							centerText.setText(" / ");
							centerText.setTextColor(getResources().getColor(ColorRes.grey_dark));
							centerText.setLayoutParams(new LinearLayout.LayoutParams(
									LinearLayout.LayoutParams.WRAP_CONTENT,
									LinearLayout.LayoutParams.MATCH_PARENT));
							centerText.setGravity(Gravity.CENTER);
							LocalStoreToolBar localStoreToolbar1 = getLocalStoreToolbar();
							localStoreToolbar1.titleContainer.addView(centerText);
							// Each view added posts a ToolBarScrollTask after 100 ms on the
							// toolbar, so one update can queue several tasks.
							localStoreToolbar1.postDelayed(new ToolBarScrollTask(localStoreToolbar1), 100);
						}
						pageCount++;

						TextView view = new TextView(getContext());
						view.setLayoutParams(new LinearLayout.LayoutParams(
								LinearLayout.LayoutParams.WRAP_CONTENT,
								LinearLayout.LayoutParams.MATCH_PARENT));
						view.setBackgroundResource(selectableItemBackgroundBorderless);
						view.setGravity(Gravity.CENTER);
						view.setTextAppearance(getContext(), StyleIds.TextAppearance_AppCompat_Widget_ActionBar_Title);
						view.setTextColor(0xffA8A8A8);
						view.setPadding(getResources().getDimensionPixelOffset(DimenRes.default_padding), 0, getResources().getDimensionPixelOffset(DimenRes.default_padding), 0);
						view.setTypeface(view.getTypeface(), Typeface.NORMAL);
						view.setTextSize(12);
						view.setText(s.toUpperCase());
						// The flipper index stored here is what onBreadcrumbClick receives through
						// the clicked view.
						view.setTag(i);

						view.setOnClickListener(this::onBreadcrumbClick);
						LocalStoreToolBar localStoreToolbar1 = getLocalStoreToolbar();
						localStoreToolbar1.titleContainer.addView(view);
						localStoreToolbar1.postDelayed(new ToolBarScrollTask(localStoreToolbar1), 100);
					}
				}

			} else {
				getLocalStoreToolbar().clearTitle();
				getLocalStoreToolbar().setCenterTitle(getViewTitle(getActivityViewFlipper().getCurrentView()));
			}
		} else {
			// On phones the current flipper page must be a MyLibraryLayout, or the cast throws.
			MyLibraryLayout topView = (MyLibraryLayout) flipper.getCurrentView();
			localStoreToolbar.setCenterTitle(topView.getTitle());
			// The more icon beside the title shows only at the single root page.
			localStoreToolbar.setCenterTitleMoreIconVisibility(flipper.getChildCount() == 1 ? View.VISIBLE : View.INVISIBLE);
		}
	}

	@Override
	public void onDetachedFromWindow() {
		tooltip.cancelRefresh();
		super.onDetachedFromWindow();
	}

	@Override
	public void onReload(boolean force) {
		Activity activity = ScreenNavigator.getActivityFromContext(getContext());
		// Nothing reloads after release, without a list, or while the activity is missing or
		// finishing.
		if (isReleased || listView == null || activity == null || activity.isFinishing()) {
			return;
		}

		try {
			// When no section adapter exists yet, the null dereference is caught below and the
			// section reload is skipped. The rest of the method still runs.
			SectionAdapter adapter = SectionAdapter.class.cast(filterPanel.getSectionsList().getAdapter());
			if (adapter.loadTask != null) {
				// cancel(false) lets a running load finish but stops its result handling, and the
				// new task is stored so the next reload can cancel it in turn.
				adapter.loadTask.cancel(false);
			}

			adapter.refresh();
			adapter.loadTask = new LoadSectionsTask(adapter).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
		} catch (Exception ignored) {}

		final LibraryListAdapter listAdapter = getAdapter();
		if (listAdapter != null) {
			// An existing adapter takes the layout's current view mode and redraws, without
			// rebuilding its data.
			listAdapter.viewMode = viewMode;
			listAdapter.applyViewMode();
			listAdapter.notifyDataSetChanged();
		} else {
			// Before a new adapter is created, any action mode subtitle is cleared.
			if (itemCallback.getActionMode() != null) {
				itemCallback.getActionMode().setSubtitle(null);
			}
			listView.loadAdapterAsync(new ListLayoutRecyclerView.AdapterLoader() {
				@Override
				public RecyclerView.Adapter createAdapter() {
					MyLibraryLayout libraryLayout = MyLibraryLayout.this;
					// The new adapter is built from the list's current data, the list settings,
					// the shared filter and the item callback.
					return new LibraryFilterAdapter(libraryLayout, libraryLayout.getContext(), libraryLayout.listView.getCurrentList(), libraryLayout.listSettings, libraryLayout.filter, libraryLayout.itemCallback, libraryLayout.viewMode);
				}

				@Override
				public void onAdapterReady(RecyclerView.Adapter adapter) {
					if (viewCallback != null) {
						// Passes true when the new adapter's getItemCount() is 0.
						viewCallback.onSelectionModeChanged(adapter.getItemCount() == 0);
					}
					MyLibraryLayout.this.filterPanel.updateState();
				}
			});
		}
	}
	
	@Override
	public ViewMode getViewMode() {
		// The view mode is persisted under the preference key "mylibrary_view_mode" and defaults
		// to Grid when nothing has been saved.
		return ArticleUtils.loadEnumPreference("mylibrary_view_mode", ViewMode.Grid);
	}

	@Override
	public void setViewMode(ViewMode viewMode) {
		// setViewMode only saves the preference; it does not reload the list.
		ArticleUtils.saveEnumPreference(viewMode, "mylibrary_view_mode");
	}

	@Override
	public void onBackRequested(int flipperRootTag) {
		// flipperRootTag is ignored. Back is forwarded only when there is a page to return to, so
		// at the root this call does nothing.
		if (getActivityViewFlipper().getChildCount() > 1) {
			ScreenNavigator.getActivityFromContext(getContext()).onBackPressed();
		}
	}

	@Override
	public void addMenuItems(List<PopupMenuItem> items, PagesPopupMenu menu) {
		// The Edit row is added on phones only. It is enabled only when a list adapter exists and
		// its getItemCount() is above 0.
		if (!ArticleUtils.isNormalOrLarger()) {
			PopupMenuItem popupMenuItem = new PopupMenuItem(0, DrawableIds.i_edit_dark, getContext().getString(StringResources.edit), null, new PopupMenuItem.RowClickListener() {
				@Override
				public void onClick(View view, PopupMenuItem item, int itemView) {
					menu.dismiss();
					viewController.setEditMode(true);
				}
			});


			LibraryListAdapter adapter = getAdapter();
			popupMenuItem.enabled = adapter != null && adapter.getItemCount() > 0;
			popupMenuItem.layoutRes = LayoutRes.menu_list_item_light;
			items.add(popupMenuItem);
		}
		addCommonMenuItems(items, menu);
		
		// A row with id 1 and no listener, placed before the cleanup row.
		items.add(new PopupMenuItem(1, 0, getContext().getString(StringResources.main_settings), null, null));
		PopupMenuItem cleanupMenuItem = new PopupMenuItem(0, DrawableIds.am_removeissues, getContext().getString(StringResources.pref_cleanup), null, false, new PopupMenuItem.RowClickListener() {
			@Override
			public void onClick(View view, PopupMenuItem item, int itemView) {
				menu.dismiss();
				showCleanupDialog();
			}
		});
		int days = PressApp.instance.getUserSettings().getAutoCleanup();
		// A stored value of -1 shows the "never" label; any other value is formatted into the
		// keep-back-issues text as the number of days.
		if (days == -1) {
			cleanupMenuItem.countText = getContext().getString(StringResources.cleanup_never);
		} else {
			cleanupMenuItem.countText = getContext().getString(StringResources.keep_back_issues, days);
		}
		cleanupMenuItem.layoutRes = LayoutRes.menu_list_item_light;
		items.add(cleanupMenuItem);
	}

	public void onItemSelected(DownloadState item) {
		// The filter popup is hidden before the new download state is passed to the callback.
		localStoreState.filterPopup.setShowPopup(false);
		viewCallback.onStateChanged(item);
	}
}
