/*
 * Binds the Book items held by BooksAdapter into ThumbnailView cells, which fill the parent's
 * height when fillHeight is set and wrap it otherwise. Each bind builds a PageThumbnailVM from the
 * book, the shared CompositeDisposable and pageSize, and recycling clears the view before reuse.
 * The companion builds a BookDetailsViewController whose Bundle carries the book under "ITEM_ID".
 */
package app.publications.details

import android.graphics.Point
import android.os.Bundle
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.books.adapter.BooksAdapter
import app.book.model.Book
import books.view.BookDetailsViewController
import com.evsanor.pressreader.android.v2.thumbnail.view.ThumbnailView
import io.reactivex.disposables.CompositeDisposable

class PageThumbnailAdapter(
    private val pageSize: Point,
    private val fillHeight: Boolean,
    private val subscription: CompositeDisposable
) : BooksAdapter(subscription) {

    companion object {
        fun newItemFragment(adapter: PageThumbnailAdapter, item: Book): com.bluelinelabs.conductor.Controller {
            val args = Bundle()
            // putSerializable needs Book to be Serializable; the controller receives the whole
            // book, not just an id.
            args.putSerializable("ITEM_ID", item)
            return BookDetailsViewController(args)
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val view = ThumbnailView(parent.context, null)
        val height = if (fillHeight) {
            ViewGroup.LayoutParams.MATCH_PARENT
        } else {
            ViewGroup.LayoutParams.WRAP_CONTENT
        }
        view.layoutParams = RecyclerView.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, height)
        // The holder class comes from PublicationAdapter and adds nothing beyond
        // RecyclerView.ViewHolder.
        return PublicationAdapter.ItemViewHolder(view)
    }

    override fun onViewRecycled(holder: RecyclerView.ViewHolder) {
        val view = holder.itemView
        if (view is ThumbnailView) {
            view.clear()
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {

        // The cast holds because onCreateViewHolder here only ever creates ThumbnailView cells.
        val view = holder.itemView as ThumbnailView
        val item = getItem(position)
        view.showTitle = true

        // A null result from getItem throws here through !!; the same book fills the first two
        // book arguments, followed by an empty string and pageSize's x and y.
        val itemVM =
            PageThumbnailVM(
                this,
                item!!,
                item,
                subscription,
                "",
                pageSize.x,
                pageSize.y
            )

        view.bind(itemVM)
    }
}
