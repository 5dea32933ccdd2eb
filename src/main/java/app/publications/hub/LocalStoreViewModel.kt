package app.publications.hub

import androidx.lifecycle.LiveData
import app.catalog.Publication
import app.notify.Resource

/**
 * The local store hub: the publications of the default service's catalog stored on the device,
 * and whether the device is online.
 */
interface LocalStoreViewModel {
    val networkState: LiveData<Boolean>

    fun getIssues(): LiveData<Resource<List<Publication>>>

    /** Reloads the stored publications and, when online, brings a stale catalog up to date. */
    fun refresh()
}
