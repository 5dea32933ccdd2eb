/*
 * Binds a media block's publications section into a PublicationsHomeView and keeps its list's
 * scroll state across rebinds. saveRecyclerState captures the view's current state. The next bind
 * hands that state back only if the section's hash matches the one bound last, and drops it
 * otherwise.
 */
package home.publications.hub

import android.os.Parcelable
import app.articlehtml.ArticleHtmlController
import app.campaign.ui.ParallaxItemViewHolder
import app.pdf.PdfDocumentController
import app.reading.view.PageSizeCalculator
import com.evsanor.pressreader.android.core.Service
import com.evsanor.pressreader.android.home.view.PublicationsHomeView
import com.evsanor.pressreader.android.publications.model.toHubItemViewPublications
import seltanix.blocks.FlowBlock
import seltanix.blocks.MediaBlock
import pelridor.settings.FlowBlockListener

class PublicationsHubViewHolder(itemView: PublicationsHomeView)
    : ParallaxItemViewHolder<FlowBlock>(itemView) {

    /**
     * Hash of the section bound last; it is 0 before the first bind.
     */
    private var lastHash = 0
    private var recyclerState: Parcelable? = null

    override fun bind() {}

    override fun bind(service: Service,
                      model: FlowBlock,
                      listener: FlowBlockListener,
                      pdfController: PdfDocumentController?,
                      articlePreviewLayoutManager: PageSizeCalculator,
                      mode: ArticleHtmlController.ViewMode) {

        // Throws ClassCastException if the block is not a MediaBlock.
        val hubSection = (model as MediaBlock).media
        val publications = hubSection.publications

        val view = itemView as PublicationsHomeView
        view.setSingleTitle(hubSection.title)
        view.setIdObject(hubSection.id)

        // The saved scroll state is only restored while the same section is bound again
        val hash = hubSection.hashCode()
        var state: Parcelable? = null
        // On a match the saved state is kept, not cleared, so repeated rebinds of one section
        // restore the same state until saveRecyclerState replaces it.
        if (lastHash == hash) {
            state = recyclerState
        } else {
            recyclerState = null
        }

        val items = publications.toHubItemViewPublications()

        view.bind(items, hubSection.description ?: "", state)

        lastHash = hash
    }

    fun saveRecyclerState() {
        recyclerState = (itemView as PublicationsHomeView).recyclerState
    }
}
