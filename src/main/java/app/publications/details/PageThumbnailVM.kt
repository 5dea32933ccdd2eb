package app.publications.details

import android.content.Context
import app.autodownload.ThumbnailViewVM
import app.book.model.Book
import app.core.ScreenNavigator
import com.bluelinelabs.conductor.RouterTransaction
import io.reactivex.disposables.CompositeDisposable

/**
 * A book's cell in a books shelf: its cover (the book's link) and title, no ribbon; a tap opens
 * the book's details.
 */
class PageThumbnailVM(
    private val adapter: PageThumbnailAdapter,
    private val book: Book,
    item: Book,
    subscription: CompositeDisposable,
    baseUrl: String,
    pageWidth: Int,
    pageHeight: Int
) : ThumbnailViewVM(item, subscription, baseUrl, pageWidth, pageHeight) {

    override val ribbonType: RibbonType
        get() = RibbonType.None

    override fun handleClick(context: Context) {
        ScreenNavigator.getCurrentRouter(context)
            .pushController(RouterTransaction.with(PageThumbnailAdapter.newItemFragment(adapter, book)))
    }
}
