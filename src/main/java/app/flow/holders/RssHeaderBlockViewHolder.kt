/*
 * Binds an RSS section header by passing only its section type and listener to the base class; the
 * service, controllers, layout helper and view mode go unused here. For RSS settings items, it
 * also picks the header image.
 */
package app.flow.holders

import android.view.View
import app.core.DrawableIds
import com.evsanor.pressreader.android.core.Service
import cards.items.RssSettingsItem
import seltanix.blocks.SectionHeaderBlock
import pelridor.settings.FlowBlockListener
import app.reading.view.PageSizeCalculator
import app.campaign.ui.SectionHeaderBlockViewHolder
import app.articlehtml.ArticleHtmlController
import app.pdf.PdfDocumentController

class RssHeaderBlockViewHolder(itemView: View) : SectionHeaderBlockViewHolder(itemView) {
    override fun bind(
        service: Service, model: SectionHeaderBlock, listener: FlowBlockListener,
        pdfController: PdfDocumentController?, articlePreviewLayoutManager: PageSizeCalculator, mode: ArticleHtmlController.ViewMode
    ) {
        super.bindSectionType(model.sectionType, listener)
        if (model is RssSettingsItem) {
            // Only an explicit false shows the menu icon; true and null both pass 0.
            setImageRes(if (model.enabled == false) DrawableIds.ic_menu_24dp else 0)
        }
    }

    companion object {
    }
}
