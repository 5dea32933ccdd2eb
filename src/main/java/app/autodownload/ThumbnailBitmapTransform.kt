/*
 * Builds a thumbnail view model whose bitmap has rounded corners. It passes the article, sizes and
 * the edit-mode and selection flags to the base class, and always sets the base argument between
 * those two flags to false.
 */
package app.autodownload

import android.graphics.Bitmap
import app.notify.Article
import app.thumbnail.PublicationNewspaperVM as RoundedThumbnail
import io.reactivex.disposables.CompositeDisposable

class ThumbnailBitmapTransform(newspaper: Article,
                               subscription: CompositeDisposable,
                               baseUrl: String,
                               imageWidth: Int,
                               imageHeight: Int,
                               isInEditMode: Boolean = false,
                               isSelected: Boolean = false) : RoundedThumbnail(newspaper, subscription, baseUrl, imageWidth, imageHeight, isInEditMode, false, isSelected) {

    override fun adjustBitmap(bitmap: Bitmap):  Bitmap {
        // The region covers the whole source bitmap, from (0, 0) to its full width and height.
        var adjustedBitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.width, bitmap.height)
        adjustedBitmap = roundCorners(adjustedBitmap)
        return adjustedBitmap
    }
}
