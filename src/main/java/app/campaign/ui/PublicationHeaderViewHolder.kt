/*
 * Section header holder for newspaper blocks. create inflates the shared section header layout
 * without attaching it to the parent. bind always sets the section type through the parent class,
 * but fills the title and the date-aware action label only when the block is a NewspaperBlock.
 */
package app.campaign.ui

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import app.articlehtml.ArticleHtmlController
import app.core.LayoutRes
import app.pdf.PdfDocumentController
import app.reading.view.PageSizeCalculator
import com.evsanor.pressreader.android.core.Service
import seltanix.blocks.NewspaperBlock
import seltanix.blocks.SectionHeaderBlock
import pelridor.settings.ArticleActionListener
import pelridor.settings.FlowBlockListener

class PublicationHeaderViewHolder(view: View) : SectionHeaderBlockViewHolder(view) {

    companion object {
        fun create(parent: ViewGroup?): PublicationHeaderViewHolder {
            val view = LayoutInflater.from(parent?.context)
                    .inflate(LayoutRes.section_header, parent, false)
            return PublicationHeaderViewHolder(view)
        }
    }

    override fun bind(session: Service,
                      model: SectionHeaderBlock,
                      listener: FlowBlockListener,
                      controller: PdfDocumentController?,
                      layoutCalculator: PageSizeCalculator,
                      viewMode: ArticleHtmlController.ViewMode) {
        // Runs for every header model, so non-newspaper headers still get their section type.
        super.bindSectionType(model.sectionType, listener)
        if (model is NewspaperBlock) {
            title.text = model.title
            // The action label is shown only for publications that are not premium.
            label.visibility = if (!model.isPremium) View.VISIBLE else View.GONE
            // The listener must also implement ArticleActionListener, or the click fails on the
            // cast. The click passes the section type, cid, title and latest issue date.
            label.setOnClickListener { (listener as ArticleActionListener).onItemActionWithDate(model.sectionType, label, model.cid, model.title, model.latestIssueDate) }
        }
    }
}
