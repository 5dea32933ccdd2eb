/*
 * Base list adapter for hub items, diffed by SafeListAdapter through the companion's callback.
 * getItemViewType returns each item's own type, and createView maps type 4 to a ThumbnailView and
 * 16 to an inflated loading cell. Binding touches only Publication items: it applies view options
 * from the item's first entry, then binds a view model from createPublicationVM. haveIssues and
 * isLinkedService are read each time a view model is made, so changing them affects only later
 * binds. Subclasses can replace the view and view-model factories.
 */
package app.publications.details

import android.graphics.Point
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.RecyclerView
import app.catalog.Publication as Newspaper
import app.article.util.ArticleUtils.applyViewOptions
import com.evsanor.pressreader.android.extensions.getLayoutInflater
import com.evsanor.pressreader.android.publications.R
import com.evsanor.pressreader.android.publications.model.HubItem
import com.evsanor.pressreader.android.publications.model.HubItemView
import app.thumbnail.PublicationNewspaperVM
import com.evsanor.pressreader.android.v2.thumbnail.view.ThumbnailView
import app.publications.flow.SafeListAdapter as PRListAdapter
import io.reactivex.disposables.CompositeDisposable

abstract class PublicationAdapter(
    val baseUrl: String,
    val pageSize: Point,
    val isLinearLayout: Boolean,
    val subscription: CompositeDisposable
) :
    PRListAdapter<HubItemView<*>, PublicationAdapter.ItemViewHolder>(diffCallback) {

    @JvmField
    var haveIssues = false
    @JvmField
    var isLinkedService = false

    open fun createPublicationVM(newspaper: Newspaper): PublicationNewspaperVM {
        return PublicationNewspaperVM(newspaper, subscription, baseUrl, pageSize.x, pageSize.y, haveIssues, false, isLinkedService)
    }

    open fun createPublicationView(parent: ViewGroup): ThumbnailView {
        val view = ThumbnailView(parent.context, null)
        val height = if (isLinearLayout) {
            ViewGroup.LayoutParams.MATCH_PARENT
        } else {
            ViewGroup.LayoutParams.WRAP_CONTENT
        }
        // Width always wraps; only the height follows isLinearLayout, so a linear layout gives
        // cells as tall as the list.
        view.layoutParams = RecyclerView.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, height)
        return view
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ItemViewHolder {
        return ItemViewHolder(
            createView(
                parent,
                viewType
            )
        )
    }

    /**
     * Any viewType other than 4 or 16 throws, so an override must handle every type that items can
     * report.
     */
    open fun createView(parent: ViewGroup, viewType: Int): View {
        return when (viewType) {
            4 -> {
                createPublicationView(parent)
            }
            16 -> {
                parent.getLayoutInflater().inflate(R.layout.loading_cell, parent, false)
            }
            else -> throw IllegalArgumentException(
                "PublicationAdapter.createView invalid viewType $viewType"
            )
        }
    }

    override fun onBindViewHolder(holder: ItemViewHolder, position: Int) {
        val item = getItem(position)

        // Only Publication items are bound, since the loading cell has nothing to bind.
        if (item is HubItemView.Publication) {
            val view = holder.itemView as ThumbnailView
            applyViewOptions(view, item.firstItem())
            view.bind(
                createPublicationVM(item.firstItem().newspaper)
            )
        }
    }

    /**
     * Loading cells are skipped by the type check; thumbnails are cleared so a reused view drops
     * its old binding first.
     */
    override fun onViewRecycled(holder: ItemViewHolder) {
        val view = holder.itemView
        if (view is ThumbnailView) {
            view.clear()
        }
    }

    override fun getItemViewType(position: Int): Int {
        return getItem(position).type
    }

    open class ItemViewHolder(view: View) : RecyclerView.ViewHolder(view)

    companion object {
        private val diffCallback = object : DiffUtil.ItemCallback<HubItemView<*>>() {
            override fun areItemsTheSame(
                oldItem: HubItemView<*>,
                newItem: HubItemView<*>
            ): Boolean {
                // Identity is by ids, so an item whose ids match but whose fields differ is
                // updated in place instead of being removed and inserted.
                return oldItem.equalsByIds(newItem)
            }

            override fun areContentsTheSame(
                oldItem: HubItemView<*>,
                newItem: HubItemView<*>
            ): Boolean {
                // Any difference by equals causes that position to be rebound.
                return oldItem == newItem
            }
        }
    }
}
