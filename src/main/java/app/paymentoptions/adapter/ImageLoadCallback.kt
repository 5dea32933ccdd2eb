package app.paymentoptions.adapter

import android.graphics.Bitmap

/** Shows the loaded cover in the single issue cell. */
class ImageLoadCallback(private val holder: BundlePaymentOptionsAdapter.SingleIssueViewHolder) : (Bitmap) -> Unit {
    override fun invoke(bitmap: Bitmap) {
        holder.image.setImageBitmap(bitmap)
    }
}
