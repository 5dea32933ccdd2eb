/*
 * Builds a premium confirmation dialog whose content depends on an integer type read from the
 * argument bundle: 0 shows a tinted logo with fixed texts, 1 a cover image with a subscription
 * title and a subtitle naming the schedule period, and 2 a cover image with a single-issue title.
 * onCreateView reads the newspaper info, period and skip-download flag from the bundle before any
 * branch runs, because bindCoverImage and the button setup depend on hasNewspaperDetails. Whether
 * details exist picks the action button text and whether the not-now button shows. Both buttons
 * get a NewspaperInfoClickListener holding this controller, with indexes 0 and 1.
 */
package app.premium.confirmation

import android.graphics.Point
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.cardview.widget.CardView
import app.article.util.ArticleUtils
import app.core.ColorRes
import app.core.DimenRes
import app.core.DrawableIds
import app.core.LayoutRes
import app.core.ResourceIds2
import app.core.StringResourceIds
import app.notify.Period
import app.pdf.thumbnail.ImageLoader.ItemSizeMode
import app.pdf.thumbnail.ImageSizes
import app.pdf.thumbnail.IssueRequest
import app.viewcontroller.BaseDialogController
import app.viewcontroller.PointListener
import com.google.android.material.button.MaterialButton
import com.evsanor.pressreader.android.mylibrary.NewspaperInfo
import unnamed.NewspaperInfoClickListener

class PremiumConfirmationViewController(args: Bundle): BaseDialogController(args), PointListener {

    var newspaperInfo: NewspaperInfo? = null
    var period: Period? = null
    /**
     * Defaults to true, matching the fallback used when the bundle has no SKIP_DOWNLOAD entry.
     */
    var skipDownload: Boolean = true

    /**
     * True only when newspaperInfo is set and has both a title and an issue date; a null info
     * gives false.
     */
    val hasNewspaperDetails: Boolean
        get() = newspaperInfo?.run { title != null && issueDate != null } ?: false

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup): View {

        val view = inflater.inflate(LayoutRes.premium_confirmation, container, false)

        newspaperInfo = args.getParcelable("NEWSPAPER_INFO")
        period = ArticleUtils.getPeriodFromBundle(args, "ISSUE_SCHEDULE_KEY")
        skipDownload = args.getBoolean("SKIP_DOWNLOAD", true)

        // A value other than 0, 1 or 2 matches no branch, leaving the layout's own image and
        // texts, with only the buttons configured.
        val type = args.getInt("PremiumConfirmationViewControllerType", 0)

        when (type) {

            0 -> {

                val imageView = view.findViewById<View>(ResourceIds2.image) as ImageView
                imageView.setImageResource(DrawableIds.premium_confirmation_logo)
                imageView.setColorFilter(ArticleUtils.getColorCompat(view.context, ColorRes.premium_confirmation_logo_color_filter))

                // The logo is sized 126 by 149 after passing each value through
                // ArticleUtils.scaleToDensity.
                imageView.layoutParams.width = ArticleUtils.scaleToDensity(126)
                imageView.layoutParams.height = ArticleUtils.scaleToDensity(149)

                view.findViewById<TextView>(ResourceIds2.title)!!.setText(StringResourceIds.premium_confirmation_premium)
                view.findViewById<TextView>(ResourceIds2.subtitle)!!.setText(StringResourceIds.premium_confirmation_premium_subtitle)
            }

            1 -> {

                bindCoverImage(view)

                view.findViewById<TextView>(ResourceIds2.title)!!.setText(StringResourceIds.premium_confirmation_issue_subscription)

                // Without a period the subtitle keeps whatever text the layout already holds.
                period?.let {

                    val scheduleName = it.toString(view.context)

                    val subtitleText = view.resources.getString(
                        StringResourceIds.premium_confirmation_subscribing_subtitle_format,
                        scheduleName
                    )

                    view.findViewById<TextView>(ResourceIds2.subtitle)!!.text = subtitleText
                }
            }

            2 -> {

                bindCoverImage(view)
                view.findViewById<TextView>(ResourceIds2.title)!!.setText(StringResourceIds.premium_confirmation_single_issue)
            }
        }

        val noDetails = hasNewspaperDetails.not()

        // With details the button opens the issue; without them it reads continue and the not-now
        // button is INVISIBLE, so it still takes up its space.
        val actionButtonText = if (noDetails) StringResourceIds.premium_confirmation_continue else StringResourceIds.menu_issue_open

        view.findViewById<MaterialButton>(ResourceIds2.action_button)!!.setText(actionButtonText)

        view.findViewById<TextView>(ResourceIds2.not_now_button)!!.visibility = if (noDetails) View.INVISIBLE else View.VISIBLE

        view.findViewById<MaterialButton>(ResourceIds2.action_button)!!.setOnClickListener(NewspaperInfoClickListener(0, this))

        view.findViewById<TextView>(ResourceIds2.not_now_button)!!.setOnClickListener(NewspaperInfoClickListener(1, this))

        return view
    }

    fun bindCoverImage(view: View) {

        // Without a title and issue date no cover request is made, so the image view keeps its
        // layout content.
        if (hasNewspaperDetails.not()) {
            return
        }

        // Builds a NewspaperInfo from just the title and issue date to key the cover request.
        val defaultIssue: NewspaperInfo = NewspaperInfo.of(newspaperInfo?.title, newspaperInfo?.issueDate)

        val imgContainer = view.findViewById<CardView>(ResourceIds2.image_container)!!
        val imgView = view.findViewById<View>(ResourceIds2.image) as ImageView

        val requestBuilder = IssueRequest(defaultIssue)
        // The width is DEFAULT_THUMB_SIZE, 164, passed through scaleToDensity; the loading
        // indicator is off and ItemSizeMode.None is set as the callback mode.
        requestBuilder.width = ImageSizes.of(ArticleUtils.scaleToDensity(DEFAULT_THUMB_SIZE))
        requestBuilder.callback = ItemSizeMode.None
        requestBuilder.showLoading = false
        // CoverImageCallback receives both the image view and its card container, so the result
        // can affect either.
        requestBuilder.createRequest(imgContainer).into(CoverImageCallback(imgView, imgContainer))
    }

    override fun onPosition(position: Int, point: Point) {
        // Applies only once the view exists, otherwise the point is left unchanged; the width
        // comes from the dialog_width dimension and the height is 600 passed through
        // scaleToDensity.
        view?.let {
            point.x = it.resources.getDimensionPixelOffset(DimenRes.dialog_width)
            point.y = ArticleUtils.scaleToDensity(600)
        }
    }

    companion object {

        private const val DEFAULT_THUMB_SIZE = 164
    }
}
