package app.publications.details

import android.view.View
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.RecyclerView
import app.publications.hub.PublicationDetailsVMContract
import com.evsanor.pressreader.android.core.Service
import com.evsanor.pressreader.android.publications.view.ServiceSelectionFrameLayout

/**
 * A cell of the paged publication details grid: an issue thumbnail, the loading cell, or one of
 * the two headers. The service selection header follows the view model's service while bound.
 */
class PublicationDetailsItemViewHolder(view: View) : RecyclerView.ViewHolder(view) {
    private var serviceObserver: Observer<Service>? = null

    fun bindServiceSelection(viewModel: PublicationDetailsVMContract, lifecycleOwner: LifecycleOwner) {
        val header = itemView as? ServiceSelectionFrameLayout ?: return
        tryRelease(viewModel, lifecycleOwner)
        val observer = Observer<Service> { header.bind(it) }
        serviceObserver = observer
        viewModel.serviceLiveData().observe(lifecycleOwner, observer)
    }

    /** The auto-download header shows fixed content and needs no data. */
    fun bindAutoDownload(viewModel: PublicationDetailsVMContract, lifecycleOwner: LifecycleOwner) {
    }

    /**
     * Stops what a header bind started; true for a header cell, false for thumbnails and the
     * loading cell, which the adapter clears itself.
     */
    fun tryRelease(viewModel: PublicationDetailsVMContract, lifecycleOwner: LifecycleOwner): Boolean {
        serviceObserver?.let { viewModel.serviceLiveData().removeObserver(it) }
        serviceObserver = null
        return itemView is ServiceSelectionFrameLayout || itemViewType == 14
    }
}
