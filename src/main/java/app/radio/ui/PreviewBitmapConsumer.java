/*
 * Shows each emitted bitmap in the controller's current previewImage, hiding that view when the
 * bitmap is null.
 */
package app.radio.ui;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;


public class PreviewBitmapConsumer implements io.reactivex.functions.Consumer<Bitmap> {
    public final RadioViewController controller;

    public PreviewBitmapConsumer(RadioViewController radioViewController) {

        this.controller = radioViewController;
    }

    @SuppressWarnings("deprecation")
    @Override
    public void accept(Bitmap bitmap) throws Exception {
        this.controller.previewImage.setImageDrawable(new BitmapDrawable(bitmap));
        // The drawable is set before this check, so a null bitmap still gets an empty
        // BitmapDrawable, and only the visibility tells the cases apart.
        this.controller.previewImage.setVisibility(bitmap != null ? View.VISIBLE : View.GONE);
    }
}
