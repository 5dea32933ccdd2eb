package app.publications.hub

import androidx.lifecycle.LiveData
import app.notify.Resource
import com.evsanor.pressreader.android.core.catalog.NewspaperFilter

/**
 * The issue list of a filter: one list of latest issues per cid of the filter, or one search
 * result when the filter carries no cids; paging per cid and trying again after an error.
 */
interface PublicationsIssuesVMContract : BasePublicationsVMContract {
    val haveIssues: Boolean
    var baseUrl: String
    val filter: NewspaperFilter
    val searchResult: LiveData<Resource<SearchResultVM>>

    /** The cids of the filter; titles and latestIssuesLiveDataList are indexed like it. */
    val cids: List<String>
    val titles: List<String>
    val latestIssuesLiveDataList: List<LiveData<Resource<SearchResultVM>>>

    fun onPublicationsEndReached(cid: String)

    fun onTryAgainPressed()
}
