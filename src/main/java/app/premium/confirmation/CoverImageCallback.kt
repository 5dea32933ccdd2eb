/*
 * A Glide target for a cover bitmap. When the load finishes, the bitmap goes into imageView and
 * the container card is made visible. The card's visibility is not touched before a cover arrives.
 */
package app.premium.confirmation

import android.graphics.Bitmap
import android.graphics.drawable.Drawable
import android.widget.ImageView
import androidx.cardview.widget.CardView
import com.bumptech.glide.request.target.CustomTarget
import com.bumptech.glide.request.transition.Transition

/**
 * Puts the loaded issue cover into the confirmation's image and shows its card.
 */
class CoverImageCallback(private val imageView: ImageView, private val container: CardView) : CustomTarget<Bitmap>() {

    /**
     * The transition argument is not used, so the cover is set directly.
     */
    override fun onResourceReady(resource: Bitmap, transition: Transition<in Bitmap>?) {
        imageView.setImageBitmap(resource)
        container.visibility = android.view.View.VISIBLE
    }

    /**
     * Clearing the load changes nothing on screen.
     */
    override fun onLoadCleared(placeholder: Drawable?) {
    }
}
