/*
 * Adds a popup action menu to the publications toolbar for choosing sort order and view mode,
 * along with a back action and an optional book-genre filter button. The seven-argument bind calls
 * the base bind and then the three-argument bind, which sets the title, rebuilds actionMenuData
 * and, when genres are given, swaps the filter buttons for the genre button. Each menu row's
 * handler changes the shared filter or mode, reports the change to detailsListener, then rebuilds
 * the menu so the checked marks follow the new state. init wires the navigation and tools icons to
 * ToolbarClickListener, which reads backClickListener and actionMenuData from this toolbar.
 */
package com.evsanor.pressreader.android.publications.view

import android.content.Context
import android.util.AttributeSet
import android.view.View

import com.evsanor.pressreader.android.core.catalog.NewspaperFilter
import com.evsanor.pressreader.android.publications.model.RegionsInfo

import app.resources2.BoolResources
import app.resources2.DimenRes
import app.resources2.DrawableIds
import app.resources2.StringResources
import app.resources2.ViewIds
import app.publications.details.observers.FilterClickListener
import app.publications.hub.FilterableVM
import app.book.model.BookGenre
import app.catalog.Category
import app.catalog.Country
import app.catalog.Language
import app.feed.menu.PopupMenuItem
import app.publications.flow.PagesPopupMenu
import app.localstore.list.FilterMenuAdapter
import app.localstore.list.ViewMode

import java.util.ArrayList

class PublicationsListToolbar(context: Context, attrs: AttributeSet?)
    : PublicationsToolbar(context, attrs) {

    interface Listener : PublicationsToolbar.Listener {
        fun onSortingChanged(filter: NewspaperFilter)
        fun onViewModeChanged(mode: ViewMode)
    }

    /**
     * Reads the base class's listener as this toolbar's Listener, and setting it writes to that
     * same base field.
     */
    var detailsListener: Listener?
        get() = listener as Listener
        set(value) {
            listener = value as Listener
        }

    var backClickListener: (() -> Unit)? = null

    /**
     * Rebuilt in place by updateContextMenu and passed to the popup adapter on each tools click,
     * so it is the only source of menu rows.
     */
    val actionMenuData: ArrayList<PopupMenuItem> = ArrayList()
    /**
     * Only decides which view-mode row is checked, and a change made from outside shows up in the
     * menu only after the next updateContextMenu call.
     */
    @JvmField var mode: ViewMode = ViewMode.Grid

    /**
     * Keeps the popup most recently opened by the tools icon.
     */
    var actionWindow: PagesPopupMenu? = null

    override fun isBackIconHidden(): Boolean = false

    // The base's search-view flag (isSearchIconVisible / setSearchViewVisible) starts off here.
    init { searchViewVisible = false }

    override fun bind(
        model: FilterableVM,
        filter: NewspaperFilter,
        countries: List<Country>,
        categories: List<Category>,
        languages: List<Language>,
        regions: RegionsInfo?,
        topLevelFilters: List<FilterMenuAdapter.FilterItem>?
    ) {
        super.bind(model, filter, countries, categories, languages, regions, topLevelFilters)
        // Passing an empty genre list skips the genre branch, so the filter buttons stay as
        // super.bind left them.
        bind(model, filter, emptyList())
    }

    fun updateContextMenu(filter: NewspaperFilter) {
        // Clearing first stops the handlers, which call this method again, from stacking duplicate
        // rows.
        actionMenuData.clear()

        if (resources.getBoolean(BoolResources.publications_details_show_sorting)) {
            // The first argument is 1 for section title rows with no icon and no handler, and 0
            // for selectable rows, whose checked flag compares against the current state.
            actionMenuData.add(PopupMenuItem(1, 0, context.getString(StringResources.sorting), null, null))
            // The handler changes the caller's filter object itself. For example, if sort is Title
            // and Rate is picked, the rebuild checks the Rate row and unchecks Title.
            actionMenuData.add(PopupMenuItem(0, DrawableIds.am_sorting_alphabet, context.getString(StringResources.sort_alphabet), null, filter.sort == NewspaperFilter.Sort.Title) { _, _, _ ->
                filter.sort = NewspaperFilter.Sort.Title
                detailsListener?.onSortingChanged(filter)
                updateContextMenu(filter)
            })
            actionMenuData.add(PopupMenuItem(0, DrawableIds.am_sorting_popular, context.getString(StringResources.most_popular), null, filter.sort == NewspaperFilter.Sort.Rate) { _, _, _ ->
                filter.sort = NewspaperFilter.Sort.Rate
                detailsListener?.onSortingChanged(filter)
                updateContextMenu(filter)
            })
            actionMenuData.add(PopupMenuItem(0, DrawableIds.ic_sorting_recent_black_24dp, context.getString(StringResources.most_current), null, filter.sort == NewspaperFilter.Sort.Date) { _, _, _ ->
                filter.sort = NewspaperFilter.Sort.Date
                detailsListener?.onSortingChanged(filter)
                updateContextMenu(filter)
            })
        }

        if (resources.getBoolean(BoolResources.publications_details_show_view_modes)) {
            actionMenuData.add(PopupMenuItem(1, 0, context.getString(StringResources.view), null, null))
            actionMenuData.add(PopupMenuItem(0, DrawableIds.am_view_list, context.getString(StringResources.list), null, mode == ViewMode.List) { _, _, _ ->
                mode = ViewMode.List
                detailsListener?.onViewModeChanged(ViewMode.List)
                updateContextMenu(filter)
            })
            actionMenuData.add(PopupMenuItem(0, DrawableIds.am_view_grid, context.getString(StringResources.grid), null, mode == ViewMode.Grid) { _, _, _ ->
                mode = ViewMode.Grid
                detailsListener?.onViewModeChanged(ViewMode.Grid)
                updateContextMenu(filter)
            })
        }

        // When both resource flags are false the list is empty, so the tools icon is hidden.
        findCachedView(ViewIds.icon_tools).visibility = if (actionMenuData.isEmpty()) View.GONE else View.VISIBLE
    }

    override fun init() {
        setTitleOffsetX(context.resources.getDimension(DimenRes.publications_title_offset_x))

        // Both listeners hold this toolbar as their target, and the kind constant decides what a
        // click does.
        toolbarTools.setNavigationOnClickListener(ToolbarClickListener(ToolbarClickListener.EV_BACK_BTN, this))
        findCachedView(ViewIds.icon_tools).setOnClickListener(ToolbarClickListener(ToolbarClickListener.EV_MORE_BTN, this))
    }

    fun setOnBackClickListener(listener: () -> Unit) {
        backClickListener = listener
    }

    /**
     * Sets the title and rebuilds the menu on every call, whether or not any genres are given.
     */
    fun bind(model: FilterableVM, filter: NewspaperFilter, bookGenres: List<Pair<BookGenre, Boolean>>) {
        toolbarTitle.text = filter.title
        updateContextMenu(filter)

        // Book genres replace the other filter buttons
        if (bookGenres.isNotEmpty()) {
            // With the other buttons gone, this padding moves the genre button in from the left
            // edge.
            findCachedView(ViewIds.filters).setPadding(resources.getDimensionPixelOffset(DimenRes.publications_edge_padding), 0, 0, 0)
            categoriesButton.visibility = View.GONE
            countriesButton.visibility = View.GONE
            languagesButton.visibility = View.GONE
            regionsButton.visibility = View.GONE
            genresButton.visibility = View.VISIBLE
            // The click listener gets the same model, filter and genre list, so its choices act on
            // this filter.
            genresButton.setOnClickListener(FilterClickListener(model, filter, bookGenres))
        }
    }
}
