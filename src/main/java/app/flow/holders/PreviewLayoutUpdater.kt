/*
 * Positions the preview image and splits the headline across two title lines, once the holder's
 * view has been posted. Its four string holders come already filled from
 * RssArticleViewHolder.bind.
 */
package app.flow.holders

import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import kotlin.jvm.internal.Ref

class PreviewLayoutUpdater(
    protected var holder: RssArticleViewHolder?,
    fullTitle: Ref.ObjectRef<String>?,
    fullRemainder: Ref.ObjectRef<String>?,
    firstWord: Ref.ObjectRef<String>?,
    restText: Ref.ObjectRef<String>?
) : Runnable {
    protected var fullTitle: Ref.ObjectRef<String>? = null
    protected var fullRemainder: Ref.ObjectRef<String>? = null
    protected var firstWord: Ref.ObjectRef<String>? = null
    protected var restText: Ref.ObjectRef<String>? = null

    init {
        this.fullTitle = fullTitle
        this.fullRemainder = fullRemainder
        this.firstWord = firstWord
        this.restText = restText
    }

    override fun run() {
        // Re-measures the image from the item's current width, which is read when this posted task
        // runs, not during bind.
        val imageParams: ViewGroup.LayoutParams? = holder!!.rssCalculatePreviewImageLayout()
        holder!!.imageView?.setLayoutParams(imageParams)
        val titleLine1 = holder!!.titleLine1
        if (titleLine1 != null) {
            val titleLen: Float =
                titleLine1.paint.measureText(fullTitle!!.element)
                    .toFloat() + (titleLine1.layoutParams as LinearLayout.LayoutParams).leftMargin +
                        (titleLine1.layoutParams as LinearLayout.LayoutParams).rightMargin
            val imgWidth =
                imageParams!!.width * 0.9
            // Example: an image width of 1032 gives a limit of 928.8 px. If the two-word title
            // plus its margins measures under that, line one takes the first two words and line
            // two the rest; otherwise line one holds only the first word.
            if (titleLen < imgWidth) {
                holder!!.titleLine1?.setText(fullTitle!!.element)
                holder!!.titleLine2?.setText(fullRemainder!!.element)
            } else {
                holder!!.titleLine1?.setText(firstWord!!.element)
                holder!!.titleLine2?.setText(restText!!.element)
            }
        }
        holder!!.titleLogo?.setVisibility(View.VISIBLE)
        holder!!.titleLines?.setVisibility(View.VISIBLE)
        holder!!.itemView.requestLayout()
    }
}
