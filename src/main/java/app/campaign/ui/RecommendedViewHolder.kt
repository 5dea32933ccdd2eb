/*
 * Fills a recommendation card's second title, description and button from the block's variant, and
 * points the button at a click handler built from an action and the flow listener. The companion
 * factory inflates the card layout and wraps it in this holder; the full bind then sets text per
 * variant. Variants outside the three handled keep whatever text the views already show, and the
 * no-argument bind does nothing.
 */
package app.campaign.ui

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import app.R
import android.widget.TextView
import app.core.ResourceIds2
import app.core.StringResourceIds
import com.evsanor.pressreader.android.core.Service
import seltanix.blocks.RecommendedBlock
import pelridor.settings.FlowBlockListener as FlowListener
import app.campaign.ui.ParallaxItemViewHolder as FlowItemViewHolder
import app.reading.view.PageSizeCalculator as ArticlePreviewLayoutManager
import app.articlehtml.ArticleHtmlController
import app.pdf.PdfDocumentController

internal class RecommendedViewHolder(view: View) : FlowItemViewHolder<RecommendedBlock>(view) {

    /**
     * Views are looked up once when the holder is built and are nullable, so each later call goes
     * through a safe call and is skipped if the layout lacks that view.
     */
    var secondTitle: TextView? = view.findViewById(ResourceIds2.newsfeed_recommended_card_second_title)
    var secondText: TextView? = view.findViewById(ResourceIds2.newsfeed_recommended_card_second_text)
    var button: TextView? = view.findViewById(ResourceIds2.newsfeed_recommended_card_button)

    override fun bind(service: Service,
                      model: RecommendedBlock,
                      listener: FlowListener,
                      pdfController: PdfDocumentController?,
                      articlePreviewLayoutManager: ArticlePreviewLayoutManager,
                      mode: ArticleHtmlController.ViewMode) {
        val variant = model.variant

        // EMPTY and NOT_EMPTY set the same strings and the choose-interests action, while
        // HALF_EMPTY sets its own strings and the share-app action; for example, a HALF_EMPTY
        // block gets the halfempty title, description and button label.
        when (variant) {
            RecommendedBlock.ListEnd.Variant.EMPTY -> {
                secondTitle?.setText(StringResourceIds.newsfeed_recommended_card_empty)
                secondText?.setText(StringResourceIds.newsfeed_recommended_card_empty_description)
                button?.setText(StringResourceIds.onboarding_choose_interests)
                // A new click listener replaces the old one on each bind, so a recycled holder
                // does not keep the action of the variant it showed before.
                button?.setOnClickListener(ButtonClickListener(Action.BUTTON_CHOOSE_INTERESTS, listener))
            }
            RecommendedBlock.ListEnd.Variant.HALF_EMPTY -> {
                secondTitle?.setText(StringResourceIds.newsfeed_recommended_card_halfempty)
                secondText?.setText(StringResourceIds.newsfeed_recommended_card_halfempty_description)
                button?.setText(StringResourceIds.newsfeed_recommended_card_halfempty_action)
                button?.setOnClickListener(ButtonClickListener(Action.BUTTON_SHARE_APP, listener))
            }
            RecommendedBlock.ListEnd.Variant.NOT_EMPTY -> {
                secondTitle?.setText(StringResourceIds.newsfeed_recommended_card_empty)
                secondText?.setText(StringResourceIds.newsfeed_recommended_card_empty_description)
                button?.setText(StringResourceIds.onboarding_choose_interests)
                button?.setOnClickListener(ButtonClickListener(Action.BUTTON_CHOOSE_INTERESTS, listener))
            }
            else -> {
                // other variants leave the card untouched
            }
        }

    }

    override fun bind() {
    }

    companion object {
        /**
         * Inflating with the parent gives the view that parent's layout params, but with
         * attachToRoot false, so the view is not added to the parent here.
         */
        fun create(parent: ViewGroup): RecommendedViewHolder =
            RecommendedViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.newsfeed_recommended_card, parent, false))
    }

}
