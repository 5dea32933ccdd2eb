/*
 * Shapes each thumbnail bitmap before it is displayed. adjustBitmap scales the bitmap to pageWidth
 * while keeping its aspect ratio. roundCorners then cuts it to at most pageHeight and masks the
 * corners with a radius read once from a dimension resource at construction. Subclasses can
 * override adjustBitmap and still call roundCorners.
 */
package app.thumbnail

import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.PorterDuff
import android.graphics.PorterDuffXfermode
import android.graphics.Rect
import android.graphics.RectF
import app.autodownload.PublicationThumbnail
import app.di.providers.PressApp as ServiceLocator
import app.notify.Article as NewspaperIssueDescription
import app.resources2.DimenRes
import io.reactivex.disposables.CompositeDisposable

open class PublicationNewspaperVM(
    newspaper: NewspaperIssueDescription,
    subscription: CompositeDisposable,
    baseUrl: String,
    pageWidth: Int,
    pageHeight: Int,
    isIssue: Boolean = false,
    isAskingForAutoDownload: Boolean = false,
    isCompact: Boolean = false
) : PublicationThumbnail(
    newspaper, subscription, baseUrl, pageWidth, pageHeight, isIssue, isAskingForAutoDownload, isCompact
) {
    private val cornerRadius = ServiceLocator.getInstance().context.resources.getDimension(DimenRes.publications_cell_corner_radius)

    override fun adjustBitmap(bitmap: Bitmap): Bitmap {
        // resize bitmap - make sure width is pageWidth and retain ratio
        val ratio = pageWidth.toFloat() / bitmap.width
        // Example: a 200x300 bitmap with pageWidth 100 gives a ratio of 0.5 and a 100x150 result.
        val newHeight = (ratio * bitmap.height).toInt()
        return roundCorners(Bitmap.createScaledBitmap(bitmap, pageWidth.toInt(), newHeight, false))
    }


    fun roundCorners(bitmap: Bitmap): Bitmap {
        // Only the top part is kept, so with pageHeight 120 the 100x150 bitmap becomes 100x120,
        // while shorter bitmaps keep their height.
        val newHeight = if (bitmap.height > pageHeight) pageHeight.toInt() else bitmap.height

        // Create the bitmap with possibly new height (if too large)
        val new = Bitmap.createBitmap(bitmap, 0, 0, bitmap.width, newHeight)
        val output = Bitmap.createBitmap(new.width, new.height, Bitmap.Config.ARGB_8888)
        val canvas = Canvas(output)
        val paint = Paint()
        val rect = Rect(0, 0, new.width, new.height)
        val rectF = RectF(rect)
        paint.isAntiAlias = true
        canvas.drawARGB(0, 0, 0, 0)
        canvas.drawRoundRect(rectF, cornerRadius, cornerRadius, paint)
        // SRC_IN keeps bitmap pixels only where the anti-aliased rounded rectangle was drawn, so
        // the corners outside it stay transparent from the ARGB_8888 clear.
        paint.xfermode = PorterDuffXfermode(PorterDuff.Mode.SRC_IN)
        canvas.drawBitmap(new, rect, rect, paint)
        return output
    }
}
