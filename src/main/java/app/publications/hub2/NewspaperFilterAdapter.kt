package app.publications.hub2

import android.view.View
import com.evsanor.pressreader.android.core.catalog.NewspaperFilter

/** The filters of the local store, as the screens that open them see a click. */
class NewspaperFilterAdapter {
    interface NewspaperFilterListener {
        /** A filter of issues was clicked: opens the issue list it selects. */
        fun onFilterClicked(filter: NewspaperFilter, view: View)

        /** A filter of the catalog was clicked: opens the catalog it selects. */
        fun onCatalogFilterClicked(filter: NewspaperFilter, view: View)
    }
}
