package app.publications.hub

import androidx.lifecycle.MutableLiveData
import app.notify.Resource
import app.publications.books.vm.BooksViewModel
import com.evsanor.pressreader.android.publications.model.HubItemView

/**
 * The publications hub: its sections, pull to refresh, scrolling back to the top, the banners it
 * may show, and the books shelf.
 */
interface PublicationsHubVMContract : BasePublicationsVMContract {
    val booksViewModel: BooksViewModel
    var thumbnailUrl: String?
    val sectionsLiveData: MutableLiveData<Resource<List<HubItemView<*>>>>
    val scrollToTopLiveData: MutableLiveData<Boolean>
    val showOnboardingFinishedBanner: MutableLiveData<Boolean>
    val shouldRequestPermissionForGiftBanner: MutableLiveData<Boolean>
    val swipeRefreshing: MutableLiveData<Boolean>
    /** True while the hub waits for its first sections. */
    val loading: MutableLiveData<Boolean>

    fun onPullRefresh()

    fun onCloseBanner()

    /** Drops what was loaded and builds the hub again from the catalog. */
    fun startLoad()

    /** The base URL of the publication covers. */
    fun getThumbnailTag(): String? = thumbnailUrl
}
