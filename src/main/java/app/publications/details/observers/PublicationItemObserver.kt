/*
 * Passes each emitted Resource's canLoadNextPage flag to the details grid adapter, so the adapter
 * knows whether another page follows. A null value is skipped, and both casts are unchecked.
 */
package app.publications.details.observers

import androidx.lifecycle.Observer
import app.publications.details.PublicationDetailsGridPagedAdapter
import app.notify.Resource
import com.evsanor.pressreader.android.publications.view.PublicationDetailsView

class PublicationItemObserver<T>(private val detailsView: PublicationDetailsView) : Observer<T> {
    override fun onChanged(t: T) {
        (t as Resource<*>?)?.let {
            (detailsView.itemsRecycler.adapter as PublicationDetailsGridPagedAdapter)
                .setHasNextPage(it.canLoadNextPage)
        }
    }
}
