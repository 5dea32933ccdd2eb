/*
 * Holder that wraps a DownloadedView and, in the full bind, passes the item's model to that view.
 * The service, listener, PDF controller, page size calculator and view mode are not used.
 */
package app.flow.holders

import app.articlehtml.ArticleHtmlController
import app.campaign.ui.ParallaxItemViewHolder
import cards.items.ModelItem
import app.pdf.PdfDocumentController
import app.reading.view.PageSizeCalculator
import com.evsanor.pressreader.android.core.Service
import com.evsanor.pressreader.android.oem.publications.view.DownloadedView
import pelridor.settings.FlowBlockListener

class DownloadedViewHolder(view: DownloadedView) :
    ParallaxItemViewHolder<ModelItem>(view) {

    override fun bind(
        service: Service,
        model: ModelItem,
        listener: FlowBlockListener,
        pdfController: PdfDocumentController?,
        articlePreviewLayoutManager: PageSizeCalculator,
        mode: ArticleHtmlController.ViewMode
    ) {
        (itemView as DownloadedView).bind(model.model)
    }

    /**
     * Does nothing, so this holder sets content only in the full bind above.
     */
    override fun bind() {
    }
}
