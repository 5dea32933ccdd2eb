/*
 * Base view holder for flow blocks of type T that may carry a parallax placeholder view. The
 * placeholder's height follows the scroll offset but only ever shrinks, using parallaxEffect as
 * its memory with -1 meaning nothing has been applied yet. Subclasses supply bind. bindBookmarked
 * is meant to be chained after construction: for an ArticleHolder it installs a binder that sets
 * the bookmark icon and the feed label from the article and the account state.
 */
package app.campaign.ui

import android.graphics.PorterDuff
import android.graphics.PorterDuffColorFilter
import android.view.View
import androidx.core.content.ContextCompat
import app.article.util.AccountState.FeedType.PublicationsRSSFeed
import app.articlehtml.ArticleHtmlController
import app.core.ColorRes
import app.core.DrawableIds
import app.core.ViewIds
import app.di.providers.PressApp
import app.pdf.PdfDocumentController
import app.publications.flow.PageViewHolder
import app.reading.view.PageSizeCalculator
import com.evsanor.pressreader.android.core.Service
import seltanix.blocks.FlowBlock
import pelridor.settings.FlowBlockListener

abstract class ParallaxItemViewHolder<T : FlowBlock>(view: View) : PageViewHolder(view) {

    /**
     * Null when the layout has no placeholder view, and then all parallax calls do nothing.
     */
    @JvmField val parallaxPlaceholder: View? = view.findViewById(ViewIds.paralax_placeholder)


    var parallaxEffect: Int = -1

    /**
     * The height is one fifth of the offset. Offsets 500 then 300 give heights 100 then 60, and a
     * later offset of 400 (80) is ignored because it would grow the placeholder.
     */
    open fun applyParallaxEffect(scrollOffset: Int) {
        if (parallaxPlaceholder != null) {
            // the placeholder only ever shrinks: the smallest height seen so far is kept
            val parallaxEffect = scrollOffset / 5
            if (this.parallaxEffect == -1 || this.parallaxEffect > parallaxEffect) {
                this.parallaxEffect = parallaxEffect
                setParallaxHeight(parallaxEffect)
            }
        }
    }

    fun setParallaxHeight(height: Int) {
        parallaxPlaceholder?.run {
            // Zero or negative heights hide the view entirely rather than setting a zero height.
            if (height <= 0) {
                this.visibility = View.GONE
            } else {
                val params = layoutParams
                params.height = height
                // Reassigning the params object is what makes the view request a new layout;
                // changing the field alone would not.
                layoutParams = params
                this.visibility = View.VISIBLE
            }
        }
    }

    /**
     * Only ArticleHolder instances get the binder; other holders are returned unchanged, so the
     * call can always be chained.
     */
    fun bindBookmarked(): ParallaxItemViewHolder<out FlowBlock> {
        if (this is ArticleHolder) {
            this.bookmarkBinder = BookmarkIconBinder
        }
        return this
    }

    abstract fun bind(session: Service,
                      model: T,
                      listener: FlowBlockListener,
                      controller: PdfDocumentController?,
                      layoutCalculator: PageSizeCalculator,
                      viewMode: ArticleHtmlController.ViewMode)

    private object BookmarkIconBinder : (ArticleHolder) -> (Unit) {
        override fun invoke(holder: ArticleHolder) {
            val accountState = PressApp.instance.getAccountState()
            // The feed label is hidden only when features are enabled and the feed is not the
            // publications RSS type.
            if (accountState.features.isEnabled && accountState.feed.type != PublicationsRSSFeed) {
                holder.feedLabel?.visibility = View.GONE
            }
            // The article counts as bookmarked if it has a bookmark id or reports hasBookmark. A
            // filled icon tinted the main green marks it; otherwise an outline icon is tinted
            // light grey.
            if (holder.block?.article?.bookmarkId != null || holder.block?.article?.hasBookmark() == true) {
                holder.bookmarkIcon?.run {
                    setImageResource(DrawableIds.ic_bookmark_filled)
                    colorFilter = PorterDuffColorFilter(ContextCompat.getColor(context, ColorRes.pressreader_main_green), PorterDuff.Mode.SRC_IN)
                }
            } else {
                holder.bookmarkIcon?.run {
                    setImageResource(DrawableIds.ic_bookmark)
                    colorFilter = PorterDuffColorFilter(ContextCompat.getColor(context, ColorRes.grey_light), PorterDuff.Mode.SRC_IN)
                }
            }
        }
    }

    companion object

}
