/*
 * Holder for the no-bookmarks placeholder row, whose height OemHubFlowBlockViewHolderFactory sets
 * before creating it. Both bind overloads do nothing, so the row shows only what its inflated
 * layout holds.
 */
package app.flow.holders

import android.view.View
import app.articlehtml.ArticleHtmlController
import app.campaign.ui.ParallaxItemViewHolder
import cards.items.HeaderItem as NoBookmarksBlock
import app.pdf.PdfDocumentController
import app.reading.view.PageSizeCalculator
import com.evsanor.pressreader.android.core.Service
import pelridor.settings.FlowBlockListener

class NoBookmarksViewHolder(view: View) : ParallaxItemViewHolder<NoBookmarksBlock>(view) {

    /**
     * The model's type, NoBookmarksBlock, is an alias of HeaderItem, and the model is ignored.
     */
    override fun bind(
        service: Service,
        model: NoBookmarksBlock,
        listener: FlowBlockListener,
        pdfController: PdfDocumentController?,
        articlePreviewLayoutManager: PageSizeCalculator,
        mode: ArticleHtmlController.ViewMode
    ) {
    }

    override fun bind() {
    }

    companion object
}
