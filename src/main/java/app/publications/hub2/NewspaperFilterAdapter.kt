package app.publications.hub2

import android.view.View
import com.evsanor.pressreader.android.core.catalog.NewspaperFilter

/** The filters of the local store, as the screens that open them see a click. */
class NewspaperFilterAdapter {
    /** The hub's listener (its target controller): a tap names no view, a search selects a catalog filter. */
    interface NewspaperFilterListener : BasePublicationsViewController.Listener {
        /** A filter of issues was clicked: opens the issue list it selects. */
        override fun onFilterClicked(filter: NewspaperFilter, view: View?)

        /** A filter of the catalog was clicked: opens the catalog it selects. */
        fun onCatalogFilterClicked(filter: NewspaperFilter, view: View?)

        override fun onFilterSelected(newspaperFilter: NewspaperFilter, view: View?) {
            onCatalogFilterClicked(newspaperFilter, view)
        }
    }
}
