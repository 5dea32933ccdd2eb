/*
 * Shows pages of books in a RecyclerView, one BookCell per item, each with a title and a cover
 * image. The paging library supplies the items. DIFF_CALLBACK decides when a new page list holds
 * the same book (same code) and whether its data changed (Book.equals), so only changed cells are
 * rebound. Binding takes the cover address from Book.getLink and loads it with Glide. It falls
 * back to a blank cover resource when there is no address, when the load fails, or when the item
 * is not loaded yet.
 */
package app.books.adapter

import android.view.View
import android.view.ViewGroup
import androidx.paging.PagedListAdapter
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.RecyclerView
import app.article.util.ArticleUtils
import app.book.model.Book
import app.resources2.books.ResourceIds
import com.evsanor.pressreader.android.publications.books.view.BookCell
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions
import io.reactivex.disposables.CompositeDisposable

open class BooksAdapter(subscription: CompositeDisposable): PagedListAdapter<Book, RecyclerView.ViewHolder>(DIFF_CALLBACK) {
    private val bookCellBinder = BookCellBinder()
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val context = parent.context
        val cell = BookCell(context)
        return BookViewHolder(parent, cell)
    }

    /**
     * Every branch sets both the title and the cover, because a recycled cell keeps whatever the
     * previous item left in it.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val cell = holder.itemView as BookCell
        val book = getItem(position)
        if (book != null) {
            cell.bookCellTitleView.text = book.title
            val link = book.link
            if (link != null) {
                val imageView = cell.bookCellCoverView
                // blank cover while loading and on error
                ArticleUtils.getHolderFromView(imageView).asDrawable()
                    .load(link)
                    .placeholder(ResourceIds.blank_cover)
                    .error(ResourceIds.blank_cover)
                    .transition(DrawableTransitionOptions.withCrossFade())
                    .into(imageView)
            } else {
                // Clearing first cancels any load still running for a previous item, so that load
                // cannot later replace the blank cover.
                ArticleUtils.getHolderFromView(cell.bookCellCoverView).clear(cell.bookCellCoverView)
                cell.bookCellCoverView.setImageResource(ResourceIds.blank_cover)
            }

        } else {
            // getItem gives null for a position whose page is not loaded yet, so the cell shows an
            // empty placeholder until it is bound again.
            cell.bookCellTitleView.text = ""
            cell.bookCellCoverView.setImageResource(ResourceIds.blank_cover)
        }
    }

    class BookViewHolder(parent: ViewGroup, view: View) : RecyclerView.ViewHolder(view)

    companion object {
        val DIFF_CALLBACK = object : DiffUtil.ItemCallback<Book>() {
            // Books with the same code are treated as the same item even if other data differs,
            // and two books with null codes also match.
            override fun areItemsTheSame(oldItem: Book, newItem: Book): Boolean {
                return oldItem.code == newItem.code
            }
            // When the same item's data has changed, this returns false and that cell is rebound
            // with the new book.
            override fun areContentsTheSame(oldItem: Book, newItem: Book): Boolean =
                oldItem == newItem
        }
    }
}
