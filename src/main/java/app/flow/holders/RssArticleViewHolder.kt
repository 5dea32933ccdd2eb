/*
 * Binds an RSS article card whose layout depends on whether the article has a best image. With an
 * image, the title-over-image views are hidden. Without one, a gradient placeholder is shown and
 * the summary is cut into word-based pieces, which PreviewLayoutUpdater later places on two title
 * lines. The image is sized to the item's inner width at a 3:2 ratio, both when the base class
 * asks for layout params and when the posted updater runs.
 */
package app.flow.holders

import android.annotation.SuppressLint
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.evsanor.pressreader.android.core.Service
import app.issue.page.Article2 as Image
import app.main.startup.Drawable2
import app.main.startup.ViewIds
import seltanix.blocks.ArticleBlock as ArticleCardView
import pelridor.settings.FlowBlockListener as FlowListener
import app.reading.view.PageSizeCalculator as ArticlePreviewLayoutManager
import app.campaign.ui.ArticleHolder as ArticleViewHolder
import app.articlehtml.ArticleHtmlController
import app.pdf.PdfDocumentController
import java.util.regex.Pattern
import kotlin.jvm.internal.Ref

class RssArticleViewHolder(view: View) : ArticleViewHolder(view) {
    /**
     * findViewById returns null for ids missing from the inflated layout, so each of these views
     * may be absent.
     */
    val descriptionOnTop: TextView? = view.findViewById(ViewIds.description_ontop)
    val titleLogo: ImageView? = view.findViewById(ViewIds.title_logo)
    val titleLines: ViewGroup? = view.findViewById<LinearLayout>(ViewIds.title_lines)
    val titleLine1: TextView? = view.findViewById(ViewIds.title_line1)
    val titleLine2: TextView? = view.findViewById(ViewIds.title_line2)

    override fun doInitDescription(): Boolean {
        // True only when there is no best image, matching the branch in bind that draws the
        // summary over a placeholder.
        return block?.article?.bestImage == null
    }

    /**
     * Ignores maxWidth and bestImage; the size depends only on the item's current width and
     * padding.
     */
    override fun measureLayoutParams(maxWidth: Int, bestImage: Image): ViewGroup.LayoutParams {
        return rssCalculatePreviewImageLayout()
    }

    /**
     * Takes the item width minus left and right padding, e.g. 1080 − 24 − 24 = 1032, and sets the
     * height to two thirds using integer division, 688. It mutates and returns the image view's
     * own params object.
     */
    fun rssCalculatePreviewImageLayout(): ViewGroup.LayoutParams {
        val width = itemView.width
        val widthWithPadding = width - itemView.paddingLeft
        val widthWithPadding2 = widthWithPadding - itemView.paddingRight
        val imageLayoutParams: ViewGroup.LayoutParams = imageView!!.layoutParams
        imageLayoutParams.width = widthWithPadding2
        imageLayoutParams.height = (widthWithPadding2 * 2) / 3
        return imageLayoutParams
    }

    override fun bind(
        service: Service, model: ArticleCardView, listener: FlowListener,
        pdfController: PdfDocumentController?, articlePreviewLayoutManager: ArticlePreviewLayoutManager, mode: ArticleHtmlController.ViewMode
    ) {
        super.bind(service, model, listener, pdfController, articlePreviewLayoutManager, mode)
        if (model.article?.bestImage == null) {
            parallaxView?.setVisibility(View.VISIBLE)
            val headline: String = (model.article?.getSummary()?.toString() ?: "").trim()
            imageView?.setImageResource(Drawable2.rss_article_background_gradient)
            /* Draw the text on top of the placeholder */
            var headlineWordsList: List<String?>
            // Splits on runs of anything other than letters, digits and apostrophes, so "Big
            // storm, hits" yields Big, storm and hits. A separator at the very start or end yields
            // an empty first or last word.
            val p: Pattern = "[^\\p{L}0-9']+".toPattern()
            val m = p.matcher(headline)
            if (m.find()) {
                val words: MutableList<String?> = ArrayList(10)
                var start = 0
                do {
                    words.add(headline.subSequence(start, m.start()).toString())
                    start = m.end()
                } while (m.find())
                // The text after the last separator becomes the final word. With no separator at
                // all, the whole headline is one word, and an empty summary gives a single empty
                // word.
                words.add(headline.subSequence(start, headline.length).toString())
                headlineWordsList = words
            } else {
                headlineWordsList = listOf(headline)
            }
            // Each piece starts empty so the updater receives strings even when the headline has
            // nothing to place.
            val fullTitle = Ref.ObjectRef<String>()
            fullTitle.element = ""
            val fullRemainder = Ref.ObjectRef<String>()
            fullRemainder.element = ""
            val firstWord = Ref.ObjectRef<String>()
            firstWord.element = ""
            val restText = Ref.ObjectRef<String>()
            restText.element = ""
            if (!headlineWordsList.isEmpty()) {
                fullTitle.element = if (headlineWordsList.size >= 2) (headlineWordsList.get(0) + " " + headlineWordsList[1]) else headlineWordsList.get(0)!!
                firstWord.element = headlineWordsList.get(0)!!
                // Trace for "Big storm hits coast": index moves from 0 to 3 past the first word,
                // then to 4 where storm starts, so restText is "storm hits coast". Moving past
                // storm gives 9, fullTitle becomes the inclusive range 0..9, "Big storm ", and
                // searching for hits from 10 gives fullRemainder "hits coast".
                var index: Int = headline.indexOf(headlineWordsList.get(0)!!, 0,false)
                index += (headlineWordsList.get(0)?.length ?: 0)
                if (index < headline.length) {
                    if (headlineWordsList.size >= 2) {
                        index = headline.indexOf(headlineWordsList[1]!!, index, false)
                    }
                    restText.element = headline.substring(index)
                    index = headline.indexOf(headlineWordsList[1]!!, index,false)
                    index += (headlineWordsList[1]?.length ?: 0)
                    if (index < headline.length) {
                        fullTitle.element = headline.substring(IntRange(0, index))
                        if (headlineWordsList.size >= 3) {
                            index = headline.indexOf(headlineWordsList[2]!!, index + 1, false)
                        }
                        fullRemainder.element = headline.substring(index)
                    } else {
                        // When the second word ends the headline, the whole headline is the title
                        // and nothing is left for the second line.
                        fullTitle.element = headline
                        fullRemainder.element = ""
                    }
                }
            }
            feedLabel?.setVisibility(View.GONE)
            // Posting defers measuring and the line split until the view's message queue runs,
            // after bind returns; nothing writes the refs after this line.
            itemView.post(PreviewLayoutUpdater(this, fullTitle, fullRemainder, firstWord, restText)
            )
        } else {
            // With a real image, the overlay description, logo and title lines stay hidden.
            descriptionOnTop?.setVisibility(View.GONE)
            titleLogo?.setVisibility(View.GONE)
            titleLines?.setVisibility(View.GONE)
        }
    }

    // Intentionally leaves the font sizes untouched
    @SuppressLint("MissingSuperCall")
    override fun applyTextStyle() {
    }

    companion object {
    }
}
