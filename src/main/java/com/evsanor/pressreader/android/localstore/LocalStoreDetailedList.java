package com.evsanor.pressreader.android.localstore;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.ViewSwitcher;

import app.localstore.list.FilterMenuAdapter;
import app.localstore.list.IssueGridLayout;
import app.localstore.list.LocalStoreState;

import com.evsanor.pressreader.android.core.catalog.NewspaperFilter;
import com.evsanor.pressreader.android.view.ListLayoutRecyclerView;

import io.reactivex.disposables.CompositeDisposable;

import java.util.List;

/**
 * Local store list page with a category menu: the filter panel's sections come from the catalog.
 */
public abstract class LocalStoreDetailedList extends LocalStoreDetailedListBase {

	/** The catalog query of the page; its sort is the order the sort menu rows choose. */
	public final NewspaperFilter filter = new NewspaperFilter();
	/** The page header: the filter panel, at whose right edge the list starts. */
	public final FilterPanelController header;

	public LocalStoreDetailedList(Context context, AttributeSet attrs) {
		super(context, attrs);
		header = filterPanel;
	}

	/** A sort menu row's choice: the list is ordered anew and reloaded. */
	public static void sortBy(LocalStoreDetailedList list, NewspaperFilter.Sort sort) {
		list.filter.setSort(sort);
		list.onReload(true);
	}

	/** Puts a loaded list into the holder that the page's list load emits. */
	public static void applyList(ListHolder holder, List list) {
		holder.items = list;
	}

	/** The items of one load of the page's list. */
	public static class ListHolder {
		public List items;
	}

	/**
	 * The panel view: a header over a switcher whose child 0 is the sections list and child 1 the
	 * search results list.
	 */
	public static class FilterPanel extends LinearLayout {

		/** A filter chosen in the panel. */
		public interface PanelListener extends FilterMenuAdapter.FilterSelectListener {
			void onFilterSelected(FilterMenuAdapter.FilterItem item);
		}

		/** The adapter of the panel's sections list. */
		public abstract static class PanelAdapter extends CategoryMenu.CategoriesAdapter {
			public PanelAdapter(CategoryMenu parent, Context context, NewspaperFilter filter, IssueGridLayout config, LocalStoreState state, CompositeDisposable disposables) {
				super(parent, context, filter, config, state, disposables);
			}
		}

		public final TextView header;
		public final ViewSwitcher switcher;
		public final ListLayoutRecyclerView listLayout;
		public final ListLayoutRecyclerView listLayout2;

		public FilterPanel(Context context) {
			super(context);
			setOrientation(VERTICAL);
			header = new TextView(context);
			header.setVisibility(View.GONE);
			addView(header, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
			switcher = new ViewSwitcher(context);
			listLayout = new ListLayoutRecyclerView(context, null);
			listLayout2 = new ListLayoutRecyclerView(context, null);
			switcher.addView(listLayout);
			switcher.addView(listLayout2);
			addView(switcher, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
		}

		public void setHeaderVisibility(int visibility) {
			header.setVisibility(visibility);
		}

		public ViewSwitcher getSwitcher() {
			return switcher;
		}

		public ListLayoutRecyclerView getListLayout() {
			return listLayout;
		}

		public ListLayoutRecyclerView getListLayout2() {
			return listLayout2;
		}
	}

	/** The category menu of a local store page. */
	public static class CategoryMenu {

		/** Category sections of the menu; parent leads back to the page. */
		public abstract static class CategoriesAdapter extends FilterMenuAdapter {
			public final CategoryMenu parent;

			public CategoriesAdapter(CategoryMenu parent, Context context, NewspaperFilter filter, IssueGridLayout config, LocalStoreState state, CompositeDisposable disposables) {
				super(context, filter, config, state, disposables);
				this.parent = parent;
			}
		}

		public final LocalStoreDetailedListBase owner;

		public CategoryMenu(LocalStoreDetailedListBase owner) {
			this.owner = owner;
		}
	}
}
