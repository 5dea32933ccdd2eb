/*
 * A FrameLayout that inflates a vertical grid RecyclerView of publications, with the column count,
 * vertical spacing and edge padding taken from resources. bind builds one of two adapters only
 * after the view has a measured width, because the cell size is derived from that width. In paged
 * mode the grid is fed by observers on the view model's pages and items, and onClear holds the
 * call that removes them. In simple mode the passed list is set directly. Each adapter shares the
 * subscription, and detaching clears both the subscription and the observers.
 */
package com.evsanor.pressreader.android.publications.view

import android.content.Context
import android.graphics.Point
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.FrameLayout
import androidx.lifecycle.LifecycleOwner
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.feed.decor.ExcludedTypeDecoration
import com.evsanor.pressreader.android.extensions.onMeasured
import com.evsanor.pressreader.android.publications.R
import app.publications.details.PublicationAdapter
import app.publications.details.PublicationDetailsGridPagedAdapter
import app.publications.details.SimplePublicationAdapter
import com.evsanor.pressreader.android.publications.model.HubItem
import com.evsanor.pressreader.android.publications.model.toHubItemViewPublications
import app.publications.hub.PublicationDetailsVMContract
import io.reactivex.disposables.CompositeDisposable
import app.publications.details.observers.PublicationItemObserver
import app.publications.details.observers.PublicationPagesObserver
import app.publications.details.observers.PublicationsSpanSizeLookup

/**
 * Sets up the recycler once in init; later calls to bind, the offset setters and the padding
 * setter only change the adapter or the padding.
 */
class PublicationDetailsView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null
) : FrameLayout(context, attrs) {
    /**
     * Passed to every adapter that bind creates. It is cleared, not disposed, on detach, so it can
     * accept new work if the view is bound again.
     */
    private val subscription = CompositeDisposable()
    /**
     * Non-null only while paged observers are registered. bind checks this to decide that a paged
     * grid must be rebuilt.
     */
    var onClear: (() -> Unit)? = null
    var isPaged: Boolean = false
    /**
     * -1 means no caller override. Any value of 0 or below falls back to the resource dimension.
     */
    private var edgePadding: Int = -1
    val verticalItemSpacing: Int =
        resources.getDimensionPixelOffset(R.dimen.publications_publication_vertical_cell_spacing)

    /**
     * Each column gives up this much width in bind, and the right padding is reduced by it.
     */
    var horizontalItemSpacing: Int =
        resources.getDimensionPixelOffset(R.dimen.publications_publication_cell_spacing)

    lateinit var itemsRecycler: RecyclerView

    init {
        val root = LayoutInflater.from(context).inflate(R.layout.publications_list_view, this)
        if (root != null) {
            itemsRecycler = findViewById(R.id.publications_detailed_items_view)!!
            // Clears any existing decorations so the spacing decoration added below is the only
            // one.
            while (itemsRecycler.itemDecorationCount > 0) {
                itemsRecycler.removeItemDecorationAt(0)
            }
            val columns = resources.getInteger(R.integer.publications_column_count)
            val layoutManager = GridLayoutManager(context, columns).also {
                it.setOrientation(RecyclerView.VERTICAL)
                it.spanSizeLookup = PublicationsSpanSizeLookup(this, columns)
            }
            itemsRecycler.layoutManager = layoutManager

            // Spacing is not applied around the service selection header
            itemsRecycler.addItemDecoration(
                ExcludedTypeDecoration(verticalItemSpacing).also {
                    it.excludedClasses = arrayListOf<Class<*>>(ServiceSelectionFrameLayout::class.java)
                }
            )
            // edgePadding is still -1 here, so the resource padding is applied.
            updateRecyclerHorizontalPaddings()
        }
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        // Clearing the subscription and removing the observers stops the adapter's work once the
        // view leaves the window.
        subscription.clear()
        onClear?.invoke()
        onClear = null
    }

    /**
     * Only the bottom padding changes. The horizontal paddings set elsewhere are kept.
     */
    fun setBottomOffset(offset: Int) {
        itemsRecycler.setPadding(
            itemsRecycler.paddingLeft, itemsRecycler.paddingTop,
            itemsRecycler.paddingRight, offset
        )
    }

    fun setRecyclerHorizontalPaddings(edgePadding: Int, itemSpacing: Int) {
        this.edgePadding = edgePadding
        horizontalItemSpacing = itemSpacing
        updateRecyclerHorizontalPaddings()
    }

    /**
     * Only the top padding changes, in the same way as setBottomOffset.
     */
    fun setTopOffset(offset: Int) {
        itemsRecycler.setPadding(
            itemsRecycler.paddingLeft, offset,
            itemsRecycler.paddingRight, itemsRecycler.paddingBottom
        )
    }

    private fun updateRecyclerHorizontalPaddings() {
        // For example, edgePadding 16 with spacing 8 gives a left padding of 16 and a right
        // padding of 8.
        val horizontalPadding = if (edgePadding > 0) {
            edgePadding
        } else {
            resources.getDimensionPixelOffset(R.dimen.publications_edge_padding)
        }
        // Each cell carries the item spacing on its right side, so the right padding is reduced by it
        itemsRecycler.setPadding(
            horizontalPadding, itemsRecycler.paddingTop,
            horizontalPadding - horizontalItemSpacing,
            itemsRecycler.paddingBottom
        )
    }

    fun bind(
        newspapers: List<HubItem.Newspaper>,
        lifecycleOwner: LifecycleOwner,
        viewModel: PublicationDetailsVMContract,
        isPaged: Boolean,
        isNested: Boolean = false
    ) {
        // Rebuilds only when no PublicationAdapter is attached yet, the paged mode changed or the
        // paged observers were released; otherwise this call leaves the adapter as is and does not
        // use the new list.
        val needsRebuild = (itemsRecycler.adapter is PublicationAdapter && this.isPaged == isPaged &&
            !(isPaged && onClear == null)).not()
        // Stored before the deferred block runs, so the block reads the mode requested by this
        // call.
        this.isPaged = isPaged
        if (needsRebuild) {
            onMeasured {
                // Removes the observers from any earlier paged build, so they are not registered
                // twice on the owner.
                onClear?.invoke()
                onClear = null
                val columns = resources.getInteger(R.integer.publications_column_count)
                val availableWidth = measuredWidth - itemsRecycler.paddingLeft - itemsRecycler.paddingRight
                // For example, width 1000 with paddings 16 and 8 leaves 976. With spacing 8 and 3
                // columns, (976 − 24) / 3 = 317 by integer division, and the height becomes 408.
                val cellWidth = (availableWidth - horizontalItemSpacing * columns) / columns
                // Publication covers are 1.29 times taller than wide
                val cellHeight = (cellWidth * 1.29f).toInt()
                if (this.isPaged) {
                    itemsRecycler.adapter = PublicationDetailsGridPagedAdapter(
                        Point(cellWidth, cellHeight), false, subscription,
                        lifecycleOwner, viewModel, isNested
                    )
                    // Both observers are tied to lifecycleOwner. The paged adapter receives no
                    // list here.
                    viewModel.pages.observe(lifecycleOwner, PublicationPagesObserver(this))
                    viewModel.items.observe(lifecycleOwner, PublicationItemObserver(this))
                    onClear = { stopObservingViewModel(lifecycleOwner, viewModel) }
                } else {
                    itemsRecycler.adapter = SimplePublicationAdapter(
                        Point(cellWidth, cellHeight), false, subscription,
                        lifecycleOwner, viewModel, isNested
                    )
                    (itemsRecycler.adapter as PublicationAdapter).setItems(
                        newspapers.toHubItemViewPublications()
                    )
                }
            }
        }
    }

    /** The pager's name for bind: the adapter is built once the view is measured. */
    fun bindWhenMeasured(
        newspapers: List<HubItem.Newspaper>,
        lifecycleOwner: LifecycleOwner,
        viewModel: PublicationDetailsVMContract,
        isPaged: Boolean,
        isNested: Boolean = false
    ) = bind(newspapers, lifecycleOwner, viewModel, isPaged, isNested)

    companion object {
        // Static accessors so callers outside Kotlin can reach the recycler and the teardown
        // without an instance method.
        @JvmStatic
        fun getItemsRecycler(view: PublicationDetailsView): RecyclerView = view.itemsRecycler

        @JvmStatic
        fun stopObservingViewModel(view: PublicationDetailsView, lifecycleOwner: LifecycleOwner, viewModel: PublicationDetailsVMContract) =
            view.stopObservingViewModel(lifecycleOwner, viewModel)
    }

    private fun stopObservingViewModel(
        lifecycleOwner: LifecycleOwner,
        viewModel: PublicationDetailsVMContract
    ) {
        // removeObservers(owner) drops every observer that this owner registered on these
        // LiveData, not only the two added in bind.
        viewModel.pages.removeObservers(lifecycleOwner)
        viewModel.items.removeObservers(lifecycleOwner)
    }
}
