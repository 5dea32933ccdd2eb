package app.publications.details

import android.graphics.Point
import androidx.lifecycle.LifecycleOwner
import app.catalog.Publication as Newspaper
import app.publications.hub.PublicationDetailsVMContract
import app.thumbnail.ClickableThumbnail
import app.thumbnail.PublicationNewspaperVM
import io.reactivex.disposables.CompositeDisposable

/**
 * The unpaged issue grid of the publication details screen: a fixed list of issues whose cells
 * open the issue when clicked.
 */
class SimplePublicationAdapter(
    pageSize: Point,
    isLinearLayout: Boolean,
    subscription: CompositeDisposable,
    private val lifecycleOwner: LifecycleOwner,
    private val viewModel: PublicationDetailsVMContract,
    private val isNested: Boolean
) : PublicationAdapter(viewModel.getThumbnailParams(), pageSize, isLinearLayout, subscription) {

    override fun createPublicationVM(newspaper: Newspaper): PublicationNewspaperVM =
        ClickableThumbnail(isNested, viewModel, newspaper, subscription, baseUrl, pageSize.x, pageSize.y)
}
