/*
 * Shows a publication's masthead in a TextView and formats article and issue dates. The masthead
 * is the title text plus an optional icon placed to the left of the text. The image methods choose
 * a white or a color image by flag and size it to the masthead height dimension. They then hand
 * off to bindMasthead, which sets the title and starts a Glide bitmap load into
 * MastheadIconTarget. For a newspaper the icon URL is first resolved through an Rx stream whose
 * subscription goes into the caller's container. The helper keeps no state of its own; everything
 * is written onto the TextView.
 */
package app.campaign.ui

import android.content.Context
import android.graphics.Bitmap
import android.graphics.drawable.BitmapDrawable
import android.text.format.DateFormat
import android.text.format.DateUtils
import android.widget.TextView
import app.article.util.ArticleUtils
import app.catalog.Publication
import app.core.DimenRes
import app.core.StringResourceIds
import app.issue.page.Issue
import app.util2.buildImageUrl
import com.bumptech.glide.Glide
import com.bumptech.glide.request.target.SimpleTarget
import com.bumptech.glide.request.transition.Transition
import io.reactivex.functions.Consumer
import io.reactivex.internal.disposables.DisposableContainer
import java.util.Date

class ArticleViewHelper {
    companion object {
        /**
         * Gets the icon URL from the issue itself, at the masthead height in pixels, so no
         * asynchronous URL lookup is needed.
         */
        fun bindSourceImage(issue: Issue, sourceParametersText: TextView, whiteImage: Boolean) {
            val ctx = sourceParametersText.context
            val sz = ctx.resources.getDimensionPixelOffset(DimenRes.feed_source_masthead_height)
            val iconUrl = if (whiteImage) issue.getWhiteImageUrl(sz) else issue.getColorImageUrl(sz)
            bindMasthead(issue.title, iconUrl, sourceParametersText)

        }

        /**
         * The title is set at once so it shows while the icon loads; MastheadIconTarget may later
         * clear it. This method never removes a compound drawable already on the view.
         */
        fun bindMasthead(sourceTitle: String?, iconUrl: String?, sourceParamtersText: TextView) {
            val context = sourceParamtersText.context
            if (iconUrl != null) {
                sourceParamtersText.text = sourceTitle
                //the text is updated when the loading is done
                val target = MastheadIconTarget(sourceParamtersText, context)
                // Glide is bound to the view's context, and the target holds the view, so the
                // result lands on whatever the view shows when loading ends.
                Glide.with(context).asBitmap().load(iconUrl).into(target)
            } else {
                //sets only the text
                sourceParamtersText.text = sourceTitle
            }
        }

        /**
         * Returns relative text under a day and a medium date after that. Integer division
         * truncates: a 119-minute gap gives 1 hour, and 1500 minutes (over 1440) gives the
         * formatted date.
         */
        fun getPostDate(ctx: Context, date: Date): String {
            val milliSecondsPerMinute = 60 * 1000.toLong()
            val now = System.currentTimeMillis()
            val t = date.time
            // A date in the future makes this gap negative, which falls into the minutes branch.
            val timeGap = (now - t) / milliSecondsPerMinute // in minute

            return when {
                timeGap < 24 * 60 -> {
                    when {
                        timeGap < 60 -> ctx.resources.getString(StringResourceIds.minutes_ago, timeGap) // min
                        else -> {
                            val hours = timeGap / 60
                            // The singular string is used only when exactly one whole hour has
                            // passed.
                            if (hours == 1L) ctx.resources.getString(StringResourceIds.hour_ago, hours) // hour
                            else ctx.resources.getString(StringResourceIds.hours_ago, hours) // hours
                        }
                    }
                }
                else -> {
                    DateFormat.getMediumDateFormat(ctx).format(t)
                }
            }
        }

        fun getIssueDate(ctx: Context, issue: Issue): CharSequence {
            // Formats the issue date with abbreviated month and weekday names, following the
            // device locale.
            return DateUtils.formatDateTime(ctx, issue.date.time, DateUtils.FORMAT_ABBREV_ALL)
        }

        /**
         * The caller owns the container and decides when the pending URL lookup is disposed.
         */
        fun bindNewspaperImage(subscriptions: DisposableContainer,
                               newspaper: Publication,
                               sourceParametersText: TextView, whiteImage: Boolean) {
            // These are image ids rather than URLs; buildImageUrl turns them into a URL for the
            // given size.
            val iconUrl = if (whiteImage) newspaper.images?.whiteImageId else newspaper.images?.colorImageId

            val ctx = sourceParametersText.context
            val sz = ctx.resources.getDimensionPixelOffset(DimenRes.feed_source_masthead_height)
            if (iconUrl != null) {
                // The URL arrives asynchronously. If it fails, only the title is shown,
                // without an icon.
                subscriptions.add(buildImageUrl(iconUrl, sz)
                        .subscribe(MastheadTextConsumer(newspaper, sourceParametersText), Consumer<Throwable> {
                            // The error path clears any earlier icon itself, because bindMasthead
                            // with a null URL leaves existing drawables in place.
                            sourceParametersText.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null)
                            bindMasthead(newspaper.title, null, sourceParametersText)
                        }))
            } else {
                bindMasthead(newspaper.title, null, sourceParametersText)

            }
        }


        /**
         * Casts the emitted value to a nullable String and ignores null, so a null result leaves
         * the view as it was.
         */
        private class MastheadTextConsumer(private val newspaper: Publication, private val view: TextView) : Consumer<Any> {
            override fun accept(url: Any?) {
                (url as String?)?.let {
                    bindMasthead(newspaper.title, it, view)
                }
            }
        }

        private object ErrorIgnoringConsumer : Consumer<Any> {
            override fun accept(throwable: Any?) {
                val t = throwable as Throwable
            }
        }


        private class MastheadIconTarget(private val view: TextView,
                                         private val context: Context) : SimpleTarget<Bitmap>() {
            override fun onResourceReady(resource: Bitmap, transition: Transition<in Bitmap>?) {
                // The bitmap becomes the left compound drawable, with 8 density-scaled pixels of
                // padding before the text.
                view.setCompoundDrawablesWithIntrinsicBounds(BitmapDrawable(context.resources, resource), null, null, null)
                view.compoundDrawablePadding = ArticleUtils.scaleToDensity(8)

                val maxWidth = context.resources.getDimensionPixelOffset(DimenRes.feed_source_max_icon_width)

                // clears the title when no max icon width is set or the icon is wider than it
                if (maxWidth == 0 || resource.width > maxWidth) {
                    view.text = ""
                }
            }


        }
    }
}
