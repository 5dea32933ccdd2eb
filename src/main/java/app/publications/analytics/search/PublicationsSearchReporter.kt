package app.publications.analytics.search

import android.app.Activity
import app.analytics.AnalyticsHelper
import com.evsanor.pressreader.android.core.catalog.NewspaperFilter

/** Tracks the publications search screen: the searched filter, with the text as its level. */
object PublicationsSearchReporter {
    fun report(activity: Activity, filter: NewspaperFilter?, query: String?) {
        AnalyticsHelper.trackPage(activity, filter, query?.let { "search=$it" })
    }
}
