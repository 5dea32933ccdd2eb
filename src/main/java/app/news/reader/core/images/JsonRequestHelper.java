package app.news.reader.core.images;

import android.graphics.Bitmap;

/**
 * A view that shows the bitmaps the thumbnail loader delivers: fadeAllowed is false for a
 * preview, key is what the view was bound to (a URL or a page number).
 */
public interface JsonRequestHelper {
    void setImageBitmap(Bitmap bitmap, boolean fadeAllowed, Object key);
}
