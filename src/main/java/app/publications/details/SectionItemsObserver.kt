/*
 * Observes resource states and, once one is Loaded, passes its search result's newspapers to the
 * section's PublicationGridAdapter; other states are ignored.
 */
package app.publications.details

import androidx.lifecycle.Observer
import app.notify.Resource
import app.publications.hub.SearchResultVM
import com.evsanor.pressreader.android.publications.adapter.PublicationGridAdapter
import com.evsanor.pressreader.android.publications.view.PublicationsSectionView

class SectionItemsObserver<T>(private val sectionView: PublicationsSectionView) :
    Observer<T> {
    override fun onChanged(resourceState: T) {
        val resource = resourceState as Resource<*>?
        if (resource is Resource.Loaded<*>) {
            // Throws if data is not a SearchResultVM, if it or its newspapers is null, or if the
            // adapter is another type.
            val result = resource.data as SearchResultVM?
            val newsList = result?.newspapers!!

            (sectionView.itemsRecycler.adapter as PublicationGridAdapter).setItems(
                newsList
            )
        }
    }
}
