/*
 * Hands each emitted paged list of hub items to the details grid adapter through submitList. The
 * value is cast without a check, and a null value is submitted as it is.
 */
package app.publications.details.observers

import androidx.lifecycle.Observer
import androidx.paging.PagedList
import com.evsanor.pressreader.android.publications.model.HubItemView
import app.publications.details.PublicationDetailsGridPagedAdapter
import com.evsanor.pressreader.android.publications.view.PublicationDetailsView

class PublicationPagesObserver<T>(private val detailsView: PublicationDetailsView) : Observer<T> {
    override fun onChanged(value: T) {
        (detailsView.itemsRecycler.adapter as PublicationDetailsGridPagedAdapter)
            .submitList(value as PagedList<HubItemView<*>>?)
    }
}
