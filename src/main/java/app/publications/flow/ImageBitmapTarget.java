/*
 * Receives a bitmap to display, together with an animate flag and a caller-chosen tag.
 */
package app.publications.flow;

import android.graphics.Bitmap;

public interface ImageBitmapTarget {
    void setImageBitmap(Bitmap bitmap, boolean animate, Object tag);
}
