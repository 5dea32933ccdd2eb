/*
 * Displays the publications hub as one vertical RecyclerView list, creating a custom view for each
 * HubItemView type and binding its data and click listeners. submitSections splits each grid item
 * into rows of the configured column count before handing the list to the base adapter.
 * getItemViewType returns each item's own type, so the view built in onCreateViewHolder is the one
 * onBindViewHolder casts to for that item subclass. Scroll state of nested section lists is saved
 * into recyclersStates in onViewRecycled and restored by filter key on the next bind.
 */
package app.publications.details

import android.content.Context
import android.graphics.Point
import android.os.Parcelable
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.LifecycleOwner
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.RecyclerView
import app.catalog.Category
import app.localstore.list.FilterMenuAdapter
import app.resources2.DimenRes
import app.resources2.IntegerResources
import app.publications.hub.PublicationsHubVMContract
import app.publications.details.observers.CategoriesViewCallback
import app.publications.flow.SafeListAdapter as PRListAdapter
import com.evsanor.pressreader.android.core.catalog.NewspaperFilter
import com.evsanor.pressreader.android.publications.books.view.BooksView
import com.evsanor.pressreader.android.publications.model.HubItem
import com.evsanor.pressreader.android.publications.model.HubItemView
import com.evsanor.pressreader.android.publications.model.toHubItemViewPublications
import com.evsanor.pressreader.android.publications.view.BannersView
import com.evsanor.pressreader.android.publications.view.CategoriesView
import com.evsanor.pressreader.android.publications.view.FilterButtonsView
import com.evsanor.pressreader.android.publications.view.PublicationsFeaturedView
import com.evsanor.pressreader.android.publications.view.PublicationsHeaderView
import com.evsanor.pressreader.android.publications.view.PublicationsRowView
import com.evsanor.pressreader.android.publications.view.PublicationsSectionView
import kotlin.math.min

class PublicationsAdapter(
    private val publicationsViewModel: PublicationsHubVMContract,
    private val viewLifecycleOwner: LifecycleOwner
) : PRListAdapter<HubItemView<*>, PublicationsAdapter.ItemViewHolder>(DIFF_CALLBACK) {

    companion object {
        /**
         * Items count as the same when equalsByIds matches and as unchanged when equals matches.
         * An item whose ids stay the same but whose data changes is therefore rebound in place
         * rather than removed and inserted again.
         */
        private val DIFF_CALLBACK = object : DiffUtil.ItemCallback<HubItemView<*>>() {
            override fun areContentsTheSame(
                oldCellInfo: HubItemView<*>,
                newCellInfo: HubItemView<*>
            ) = oldCellInfo == newCellInfo

            override fun areItemsTheSame(
                oldCellInfo: HubItemView<*>,
                newCellInfo: HubItemView<*>
            ): Boolean {
                return oldCellInfo.equalsByIds(newCellInfo)
            }
        }
    }

    var listener: Listener? = null
    /**
     * Row views receive this width on every bind. It stays 0 until a caller sets it.
     */
    var contentWidth = 0

    /**
     * Keys are section filter objects, so a saved state is found again only for a filter that is
     * equal to the stored key. A filter with no entry gives null, which is passed to bind as the
     * state.
     */
    private val recyclersStates = mutableMapOf<Any, Parcelable?>()

    class ItemViewHolder(val view: View) : RecyclerView.ViewHolder(view)

    /**
     * viewType is HubItemView.type, which comes from getItemViewType. Any number not listed here
     * falls back to a header view, which onBindViewHolder uses for both PublicationsHeader and
     * TextHeader items.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ItemViewHolder =
        ItemViewHolder(
            when (viewType) {
                // Turning off nested scrolling on the inner list keeps it out of the nested
                // scrolling the outer list takes part in.
                1 -> PublicationsFeaturedView(parent.context, null).apply {
                    itemsRecycler.isNestedScrollingEnabled = false
                }
                2 -> PublicationsSectionView(parent.context, null).apply {
                    itemsRecycler.isNestedScrollingEnabled = false
                }
                3 -> PublicationsRowView(parent.context, null).apply {
                    // Layout params are set in code because the view is built from a context
                    // alone, so the width matches the outer list and the height wraps the row.
                    layoutParams = RecyclerView.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT
                    )
                }
                6 -> FilterButtonsView(parent.context, null).apply {
                    isNestedScrollingEnabled = false
                }
                7 -> CategoriesView(parent.context, null).apply {
                    isNestedScrollingEnabled = false
                }
                13 -> BooksView(parent.context, null).apply {
                    isNestedScrollingEnabled = false
                }
                18 -> BannersView(parent.context, null)
                else -> PublicationsHeaderView(parent.context, null).apply {
                    layoutParams = RecyclerView.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT
                    )
                }
            }
        )

    override fun onBindViewHolder(holder: ItemViewHolder, position: Int) {
        // Each branch casts holder.itemView to the view type created for that item's type. If an
        // item's type did not match its subclass, the cast would throw ClassCastException.
        val cellInfo = getItem(position)
        when {
            cellInfo is HubItemView.FeaturedPublications -> {
                val view = holder.itemView as PublicationsFeaturedView
                // idObject is set to the filter, the same key the saved recycler state is looked
                // up under.
                view.idObject = cellInfo.filter
                view.bind(
                    cellInfo.items.toHubItemViewPublications(),
                    publicationsViewModel.getThumbnailTag().orEmpty(),
                    recyclersStates[cellInfo.filter]
                )
            }
            cellInfo is HubItemView.PublicationsSection -> {
                val view = holder.itemView as PublicationsSectionView

                view.idObject = cellInfo.filter
                // For example, a filter with non-null issues and a key of "linked_service.news"
                // sets both flags to true.
                view.haveIssues = cellInfo.filter.issues != null
                view.linkedService = cellInfo.filter.key.startsWith("linked_service.")
                view.bind(
                    cellInfo.items.toHubItemViewPublications(),
                    publicationsViewModel.getThumbnailTag().orEmpty(),
                    recyclersStates[cellInfo.filter]
                )
            }
            cellInfo is HubItemView.Filters -> {
                val view = holder.itemView as FilterButtonsView
                view.bind(cellInfo.items)
                // A new listener wrapping this adapter is attached on every bind, replacing any
                // listener from an earlier item.
                view.listener =
                    FilterButtonsListener(
                        this
                    )
            }
            cellInfo is HubItemView.Categories -> {
                val view = holder.itemView as CategoriesView
                view.listener =
                    CategoriesListener(
                        this
                    )
                // A fresh CategoryAdapter is built on each bind, and its callback points back at
                // the view it is attached to.
                val adapter = CategoryAdapter(cellInfo.items, publicationsViewModel.thumbnailUrl)
                adapter.listener = CategoriesViewCallback(view)
                view.adapter = adapter
            }
            cellInfo is HubItemView.PublicationsHeader -> {
                val view = holder.itemView as PublicationsHeaderView
                view.bind(cellInfo.title, cellInfo.needShowSeeAll)
                view.listener =
                    PublicationsHeaderListener(
                        this,
                        cellInfo
                    )
            }
            cellInfo is HubItemView.TextHeader -> {
                val view = holder.itemView as PublicationsHeaderView
                // Only the first item's text is shown, and the see-all control is hidden.
                view.bind(cellInfo.firstItem().text, false)
            }
            cellInfo is HubItemView.PublicationsRow -> {
                val view = holder.itemView as PublicationsRowView
                // This is the same resource submitSections uses to split grids, so each row holds
                // at most this many items.
                val columnCount =
                    view.resources.getInteger(IntegerResources.publications_column_count)
                view.linkedService = cellInfo.isLinkedService
                view.haveIssues = cellInfo.haveIssues
                view.bind(
                    contentWidth,
                    cellInfo.items,
                    publicationsViewModel.getThumbnailTag().orEmpty(),
                    columnCount
                )
            }
            cellInfo is HubItemView.Books -> {
                val view = holder.itemView as BooksView
                val cellHeight =
                    view.resources.getDimensionPixelOffset(DimenRes.publications_publication_cell_height)
                val cellWidth =
                    view.resources.getDimensionPixelOffset(DimenRes.publications_publication_cell_width)
                // The Point carries the cell width as x and the cell height as y, and is passed as
                // the thumbnail aspect ratio.
                val aspectRatio = Point(cellWidth, cellHeight)
                // BooksView is bound with the fragment's lifecycle owner. onViewRecycled later
                // removes the books observers registered under that owner.
                view.bind(
                    PageThumbnailAdapter(
                        aspectRatio,
                        false,
                        publicationsViewModel.booksViewModel.getDisposables()
                    ), viewLifecycleOwner, publicationsViewModel.booksViewModel
                )

            }
            cellInfo is HubItemView.BannerSection -> {
                val view = holder.itemView as BannersView
                view.adapter = BannersAdapter(
                    cellInfo.items
                )
            }
        }
    }

    /**
     * Undoes per-view binding work when a view leaves the screen.
     */
    override fun onViewRecycled(holder: ItemViewHolder) {
        when (val view = holder.view) {
            is PublicationsSectionView -> {
                // When idObject is null, no state is saved, but the subscription is still
                // disposed.
                val filter = view.idObject
                filter?.let {
                    recyclersStates[filter] = view.recyclerState
                }
                view.subscription.dispose()
            }
            is PublicationsRowView -> {
                view.reset()
            }
            is BooksView -> {
                // removeObservers drops every observer registered on these LiveData with this
                // owner, not only the ones BooksView added.
                val lifecycleOwner = viewLifecycleOwner
                with(publicationsViewModel.booksViewModel) {
                    getBooksData()?.removeObservers(lifecycleOwner)
                    getPagedBooks()?.removeObservers(lifecycleOwner)
                }
            }
        }
    }

    override fun getItemViewType(position: Int): Int {
        return getItem(position).type
    }

    /**
     * Grids are flattened into rows so that each row becomes its own list item. For example, with
     * 7 items and a column count of 3, the indices step through 0, 3 and 6, giving rows [0,3),
     * [3,6) and [6,7). An empty grid adds no rows. A column count of 0 would make step throw
     * IllegalArgumentException.
     */
    fun submitSections(list: List<HubItemView<*>>?, context: Context) {
        if (list != null) {
            val flatList = arrayListOf<HubItemView<*>>()
            for (item in list) {
                if (item is HubItemView.PublicationsGrid) {
                    val columnCount =
                        context.resources.getInteger(IntegerResources.publications_column_count)
                    // Each row copies the grid filter's issues and linked-service flags, because
                    // rows are bound without a filter.
                    for (index in (0 until item.items.size).step(columnCount)) {
                        flatList.add(
                            HubItemView.PublicationsRow(
                                item.items.subList(
                                    index,
                                    min(index + columnCount, item.items.size)
                                ),
                                item.filter.issues != null,
                                item.filter.key.startsWith("linked_service.")
                            )
                        )
                    }
                } else {
                    flatList.add(item)
                }
            }
            // Non-grid items keep their order and sit among the rows created from grids.
            super.submitList(flatList)
        } else {
            // A null list is passed through to submitList unchanged.
            super.submitList(list)
        }
    }

    /**
     * Callbacks for the host: a filter choice, a change of a section's category filter, and a
     * publication click together with the clicked view.
     */
    interface Listener {
        fun onFilterSelected(filter: HubItem.NewspaperFilter)
        fun onSectionFilterChanged(category: Category, filter: NewspaperFilter)
        fun onPublicationClicked(publication : FilterMenuAdapter.FilterItem, view : View)
    }
}
