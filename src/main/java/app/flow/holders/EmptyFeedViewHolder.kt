/*
 * Holder for the empty-feed placeholder row, whose height OemHubFlowBlockViewHolderFactory sets
 * before creating it. Both bind overloads do nothing, so the row shows only what its inflated
 * layout holds.
 */
package app.flow.holders

import android.view.View
import app.articlehtml.ArticleHtmlController
import app.campaign.ui.ParallaxItemViewHolder
import cards.items.SpacerItem as EmptyFeedBlock
import app.pdf.PdfDocumentController
import app.reading.view.PageSizeCalculator
import com.evsanor.pressreader.android.core.Service
import pelridor.settings.FlowBlockListener

class EmptyFeedViewHolder(view: View) : ParallaxItemViewHolder<EmptyFeedBlock>(view) {

    /**
     * The model's type, EmptyFeedBlock, is an alias of SpacerItem, and the model is ignored.
     */
    override fun bind(
        service: Service,
        model: EmptyFeedBlock,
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
