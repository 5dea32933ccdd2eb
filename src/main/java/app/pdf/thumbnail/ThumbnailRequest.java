/*
 * Parameters shared by thumbnail requests; subclasses supply the query key and the Glide request.
 */
package app.pdf.thumbnail;

import android.graphics.Bitmap;
import android.view.View;

import java.util.Date;

public abstract class ThumbnailRequest implements Cloneable {

    /**
     * Subclasses treat zero or less as no width.
     */
    public int width;
    public ImageLoader.ItemSizeMode callback = ImageLoader.ItemSizeMode.Width;
    public int index;
    public int page;
    public androidx.collection.LruCache<String, Bitmap> memoryCache;
    public boolean dateRangeEnabled;
    public Date minDate;
    /**
     * When false, LoadIssueThumbnailTask publishes a null result if nothing was loaded.
     */
    public boolean showLoading = true;

    /**
     * Shallow copy: primitive fields are independent, but memoryCache, minDate and subclass
     * references stay shared. It returns null only if cloning fails, which implementing Cloneable
     * rules out here.
     */
    @Override
    public Object clone() {
        try {
            return super.clone();
        } catch (CloneNotSupportedException e) {
            e.printStackTrace();
        }
        return null;
    }

    public abstract com.bumptech.glide.RequestBuilder<Bitmap> createRequest(View parent);

    /** The thumbnail view's name for createRequest. */
    public com.bumptech.glide.RequestBuilder<Bitmap> buildRequest(View parent) {
        return createRequest(parent);
    }

    public abstract String buildUrl();
}
