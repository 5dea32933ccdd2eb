/*
 * Builds list row holders by view type. It handles section and publication headers, the home
 * publications view, RSS headers, the downloads view and placeholder rows with set heights, and
 * passes every other type to CardHolderFactory. Clicks in the home publications view go to
 * homePublicationsListener, which is read at click time. Placeholder heights come from the
 * parent's measured height when the holder is created.
 */
package app.flow.holders

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import app.article.util.ArticleUtils
import app.campaign.ui.CardHolderFactory
import app.campaign.ui.ParallaxItemViewHolder
import app.campaign.ui.PublicationHeaderViewHolder
import app.campaign.ui.SectionHeaderBlockViewHolder
import app.core.LayoutRes
import app.main.startup.DimenRes
import app.main.startup.LayoutIds
import app.main.startup.StringResources
import home.publications.hub.PublicationsHubViewHolder
import com.evsanor.pressreader.android.home.view.PublicationsHomeView
import com.evsanor.pressreader.android.oem.publications.view.DownloadedView

abstract class OemHubFlowBlockViewHolderFactory() : CardHolderFactory() {

    interface HomePublicationsListener {
        fun onViewClick(v: View)
    }

    /**
     * Optional; while it is null, item clicks in the home publications view are dropped.
     */
    var homePublicationsListener: HomePublicationsListener? = null

    override fun createHolder(
        parent: ViewGroup,
        viewType: Int
    ): ParallaxItemViewHolder<*> {
        // Types 1 and 17 inflate the same section_header layout but wrap it in different holders.
        when (viewType) {
            1 -> {
                val itemView = LayoutInflater.from(parent.context)
                    .inflate(LayoutRes.section_header, parent, false)
                return SectionHeaderBlockViewHolder(itemView)
            }
            15 -> {
                return PublicationHeaderViewHolder.create(parent)
            }
            16 -> {
                val context: Context = parent.context
                val view = PublicationsHomeView(context, null)
                view.setListener(object : PublicationsHomeView.Listener {
                    override fun onItemClick(v: View) {
                        // Checked on each click, not when the holder is created, so a listener set
                        // later still gets clicks from holders already built.
                        if (homePublicationsListener != null) {
                            homePublicationsListener!!.onViewClick(v)
                        }
                    }

                    // Taps on the empty-state button are ignored.
                    override fun onEmptyButtonClick(v: View) {}
                })
                return PublicationsHubViewHolder(view)
            }
            17 -> {
                val view = LayoutInflater.from(parent.context)
                    .inflate(LayoutRes.section_header, parent, false)
                return RssHeaderBlockViewHolder(view)
            }
            1002 -> {
                return DownloadedViewHolder(DownloadedView(parent.context, parent))
            }
            1003 -> {
                val itemView = LayoutInflater.from(parent.context).inflate(
                    LayoutIds.no_bookmarks,
                    parent,
                    false
                )
                // Tags the row as a placeholder; type 1004 sets the same tag.
                itemView.setTag(StringResources.home_feed_show_placeholder, true)
                val height =
                    parent.measuredHeight - itemView.resources.getDimensionPixelOffset(DimenRes.main_side_padding)
                // Toolbar height is a float dimension counted twice, and the result is truncated
                // after the subtraction.
                val diff =
                    (height - itemView.resources.getDimension(DimenRes.toolbar_height) * 2).toInt()
                val layoutParams = itemView.layoutParams
                // Example: a 2000 px parent, 32 px padding and a 112 px toolbar give 1968 - 224 =
                // 1744, so the row is 872 px tall. A parent not yet measured (height 0) gives a
                // negative height.
                layoutParams.height = diff / 2
                itemView.layoutParams = layoutParams

                return NoBookmarksViewHolder(itemView)
            }
            1004 -> {
                val itemView = LayoutInflater.from(parent.context).inflate(
                    LayoutIds.empty_feed,
                    parent,
                    false
                )
                // Same tag and sizing as type 1003, with the empty-feed layout and holder.
                itemView.setTag(StringResources.home_feed_show_placeholder, true)
                val height =
                    parent.measuredHeight - itemView.resources.getDimensionPixelOffset(DimenRes.main_side_padding)
                val diff =
                    (height - itemView.resources.getDimension(DimenRes.toolbar_height) * 2).toInt()
                val layoutParams = itemView.layoutParams
                layoutParams.height = diff / 2
                itemView.layoutParams = layoutParams

                return EmptyFeedViewHolder(itemView)
            }
            -2 -> {
                // item takes 60% of the screen height
                val viewHolder = super.createHolder(parent, viewType)
                // Uses the real screen size, not the parent's height, so this row does not depend
                // on the parent being measured. A 2400 px tall screen gives a 1440 px row.
                val screenSize = ArticleUtils.getRealScreenSize(parent.context)
                viewHolder.itemView.layoutParams.height = (screenSize.y * 0.6).toInt()

                return viewHolder
            }
            else -> {
                // Any type not listed above is built by CardHolderFactory unchanged.
                return super.createHolder(parent, viewType)
            }
        }
    }

    companion object
}
