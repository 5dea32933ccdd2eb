package app.thumbnail

import android.graphics.Bitmap
import app.notify.Article as NewspaperIssueDescription
import io.reactivex.disposables.CompositeDisposable

open class FeaturedPublicationNewspaperVM(
    newspaper: NewspaperIssueDescription,
    subscription: CompositeDisposable,
    baseUrl: String,
    pageWidth: Int,
    pageHeight: Int,
    isIssue: Boolean = false,
    isAskingForAutoDownload: Boolean = false
) : PublicationNewspaperVM(
    newspaper, subscription, baseUrl, pageWidth, pageHeight, isIssue, isAskingForAutoDownload
) {
    companion object {
        /**
         * Fraction of the page's width that the bitmap's width may not fall below.
         * CAN'T have bitmap dimensions with width less than pageWidth * minWidthRatio (with respect to aspect ratio)
         */
        @JvmField var minWidthRatio = 0.7

    }

    /**
     * Example: pageWidth 200, pageHeight 300, bitmap 100x300 gives width 100. The required width
     * is 140, so the bitmap scales to 140x420. roundCorners then crops it back to 300 high.
     */
    override fun adjustBitmap(bitmap: Bitmap): Bitmap {
        var antiBitmap = bitmap
        // resize bitmap - make sure height is pageHeight and retain ratio

        val ratio = pageHeight.toFloat() / antiBitmap.height

        var width = (ratio * antiBitmap.width).toInt()
        var height = pageHeight.toInt()

        // keep the width at least pageWidth * minWidthRatio and scale the height along
        val requiredGlanceWidth = (pageWidth.toDouble() * minWidthRatio).toInt()
        if (width < requiredGlanceWidth) {
            val fixedHeight = (height.toFloat() * requiredGlanceWidth / width).toInt()

            width = requiredGlanceWidth
            height = fixedHeight
        }

        antiBitmap = Bitmap.createScaledBitmap(antiBitmap, width, height, false)
        return roundCorners(antiBitmap)
    }
}
