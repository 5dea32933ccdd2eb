package app.onboarding

import android.graphics.Bitmap
import android.graphics.drawable.Drawable
import android.widget.ImageView
import app.pdf.thumbnail.IssueRequest
import com.bumptech.glide.request.target.CustomTarget
import com.bumptech.glide.request.transition.Transition
import com.evsanor.pressreader.android.mylibrary.NewspaperInfo

/**
 * Loads an issue's cover for a cell image and hands the bitmap to the cell's callback.
 */
class PublicationImageBinder {

    /** Told of the cells whose covers this binder loads. */
    interface Callback

    fun load(view: ImageView, info: NewspaperInfo, onLoaded: (Bitmap) -> Unit) {
        IssueRequest(info).createRequest(view).into(object : CustomTarget<Bitmap>() {
            override fun onResourceReady(resource: Bitmap, transition: Transition<in Bitmap>?) {
                onLoaded(resource)
            }

            override fun onLoadCleared(placeholder: Drawable?) {
            }
        })
    }
}
