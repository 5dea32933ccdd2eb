/*
 * Runnable that counts how many rows of the downloads list are on screen and pushes that count
 * into the owner's model subject. It looks up the RecyclerView inside the owner's downloadedView
 * and assumes that view has a LinearLayoutManager.
 */
package app.downloads

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.main.startup.ViewIds
import com.evsanor.pressreader.android.oem.publications.view.DownloadedView

class DownloadedCountUpdater(@JvmField val owner: DownloadedView.ListCallback) : Runnable {

    override fun run() {
        val mRecyclerView = owner.downloadedView.findViewById<RecyclerView>(ViewIds.downloads_recycler_view)!!

        val layoutManager = mRecyclerView.layoutManager as LinearLayoutManager
        // number of list items currently on screen
        val visibleItemCount = if (layoutManager.findFirstVisibleItemPosition() == RecyclerView.NO_POSITION) 0 else layoutManager.findLastVisibleItemPosition() + 1 - layoutManager.findFirstVisibleItemPosition()

        // Example: if the first visible row is 3 and the last is 7, the count is 5. A list with no
        // visible position gives 0.
        owner.model.visibleItemsSubject.onNext(visibleItemCount)
    }
}
