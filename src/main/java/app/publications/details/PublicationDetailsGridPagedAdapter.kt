/*
 * Feeds a RecyclerView from a paged list of hub items, showing service-selection and auto-download
 * headers, publication thumbnails and a trailing loading cell while more pages are expected. Any
 * position past the paged data counts as that loading cell, so getItemCount and getItemViewType
 * both rely on getItemOrNull returning null there. onCreateViewHolder builds a holder for each
 * view type, onBindViewHolder fills it from the item at that position, and onViewRecycled releases
 * or clears it. setHasNextPage adds or removes the loading cell and tells the RecyclerView.
 */
package app.publications.details

import android.graphics.Point
import android.view.ViewGroup
import androidx.lifecycle.LifecycleOwner
import androidx.paging.PagedListAdapter
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.RecyclerView
import app.article.util.ArticleUtils
import com.evsanor.pressreader.android.extensions.getLayoutInflater
import app.publications.R
import app.thumbnail.ClickableThumbnail as PublicationNewspaperVM
import app.publications.hub.PublicationDetailsVMContract
import com.evsanor.pressreader.android.publications.model.HubItemView
import com.evsanor.pressreader.android.v2.thumbnail.view.ThumbnailView
import io.reactivex.disposables.CompositeDisposable

class PublicationDetailsGridPagedAdapter(
        private val pageSize: Point,
        private val isLinearLayout: Boolean,
        private val subscription: CompositeDisposable,
        private val lifecycleOwner: LifecycleOwner,
        private val viewModel: PublicationDetailsVMContract,
        private val isNested: Boolean

)  : PagedListAdapter<HubItemView<*>, PublicationDetailsItemViewHolder>(DIFF_CALLBACK) {
    /**
     * Starts true, so the loading cell shows as soon as the first page arrives.
     */
    private var hasNextPage = true

    // Positions past the paged items belong to the trailing loading cell
    private fun getItemOrNull(position: Int): HubItemView<*>? =
            if (position < super.getItemCount()) getItem(position) else null

    /**
     * Headers bind through the holder with the view model and lifecycle owner. Publications get a
     * fresh clickable thumbnail each bind. The loading cell's null item, and any other item type,
     * bind nothing.
     */
    override fun onBindViewHolder(holder: PublicationDetailsItemViewHolder, position: Int) {
        when(val item = getItemOrNull(position)){
            is HubItemView.ServiceSelectionHeader -> holder.bindServiceSelection(viewModel, lifecycleOwner)
            is HubItemView.AutoDownloadHeader -> holder.bindAutoDownload(viewModel, lifecycleOwner)
            is HubItemView.Publication -> {
                // The cast depends on the holder for this item having been built by the type 4
                // branch, which creates a ThumbnailView.
                val thumbnailView = holder.itemView as ThumbnailView
                // Only the first entry of the publication item is shown; its newspaper and the
                // page size set up the thumbnail.
                val hubPub = item.firstItem()
                ArticleUtils.applyViewOptions(thumbnailView, hubPub)
                val clickableThumbnail = PublicationNewspaperVM(
                        isNested,
                        viewModel,
                        hubPub.newspaper,
                        subscription,
                        viewModel.getThumbnailParams(),
                        pageSize.x,
                        pageSize.y
                )
                thumbnailView.bind(clickableThumbnail)
            }
            else -> {}
        }
    }

    override fun onViewRecycled(holder: PublicationDetailsItemViewHolder) {
        // Views are cleared only when tryRelease returns false and the view is a ThumbnailView;
        // other views are left as they are.
        if(!holder.tryRelease(viewModel, lifecycleOwner))(holder.itemView as? ThumbnailView)?.clear()
    }

    override fun getItemViewType(position: Int): Int {
        // A null item means a trailing position, mapped to 16, the loading-cell type in
        // onCreateViewHolder.
        return getItemOrNull(position)?.type ?: 16
    }

    /**
     * Notifies only on a change. Example: with 20 items and hasNextPage true the count is 21;
     * passing false calls notifyItemRemoved(20), the loading cell's position, and the count drops
     * to 20.
     */
    fun setHasNextPage(newValue: Boolean) {
        val prev = hasNextPage
        hasNextPage = newValue
        if (prev != newValue) {
            if (prev) notifyItemRemoved(super.getItemCount())
            else notifyItemInserted(super.getItemCount())
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): PublicationDetailsItemViewHolder {
        // Any view type other than 15, 14, 4 or 16 throws, so every item's type must be one of
        // these.
        return when(viewType){
            15 -> PublicationDetailsItemViewHolder(parent.getLayoutInflater().inflate(R.layout.publication_details_service_selection, parent, false))
            14 -> PublicationDetailsItemViewHolder(parent.getLayoutInflater().inflate(R.layout.publication_details_autodownload, parent, false))
            4 -> {
                val thumbnailView = ThumbnailView(parent.context, null)
                // In a linear layout thumbnails take the full parent height; otherwise they wrap
                // their content.
                val height = if (isLinearLayout) ViewGroup.LayoutParams.MATCH_PARENT else ViewGroup.LayoutParams.WRAP_CONTENT
                thumbnailView.layoutParams = RecyclerView.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, height)
                PublicationDetailsItemViewHolder(thumbnailView).also{(it.itemView as ThumbnailView).replaceTitleWithDate = true}
            }
            16 -> {
                PublicationDetailsItemViewHolder(parent.getLayoutInflater().inflate(R.layout.loading_cell, parent, false))
            }
            else -> throw IllegalArgumentException("PublicationDetailsGridAdapter.createView invalid viewType $viewType")
        }
    }

    // One extra loading cell is appended while a next page is expected
    override fun getItemCount(): Int {
        val s = super.getItemCount()
        return when{
            // With no paged items the count stays 0 even when a next page is expected, so a
            // loading cell is never shown on its own.
            s > 0 -> s + (if(hasNextPage) 1 else 0)
            else -> 0
        }
    }

    companion object {
        /**
         * Items are matched by full equality, while contents are compared only through
         * equalsByIds.
         */
        val DIFF_CALLBACK = object : DiffUtil.ItemCallback<HubItemView<*>>() {
            override fun areItemsTheSame(oldItem: HubItemView<*>,
                                         newItem: HubItemView<*>): Boolean {
                return oldItem == newItem
            }
            override fun areContentsTheSame(oldItem: HubItemView<*>,
                                            newItem: HubItemView<*>): Boolean {
                return oldItem.equalsByIds(newItem)
            }
        }
    }
}
