package app.pdf.thumbnail;

import android.content.res.Resources;

/**
 * Sizes asked of the image server. A requested width or height is rounded up to the next multiple
 * of STEP pixels, so that views of nearly the same size share one server image and one cache
 * entry: 81 and 95 both ask for 100. Zero and negative values stay as they are.
 */
public final class ImageSizes {

    public static final int STEP = 20;

    private ImageSizes() {
    }

    public static int roundToBucket(int size) {
        return size <= 0 ? size : (size + STEP - 1) / STEP * STEP;
    }

    public static int normalizeWidth(int width) { return roundToBucket(width); }

    public static int scaleWidth(int width) { return roundToBucket(width); }

    public static int scale(int width) { return roundToBucket(width); }

    public static int roundHeight(int height) { return roundToBucket(height); }

    public static int scaleToThumb(int width) { return roundToBucket(width); }

    public static int fromHeight(int height) { return roundToBucket(height); }

    public static int of(int size) { return roundToBucket(size); }

    /** A size in density-independent units, in pixels of this screen. */
    public static int getScaledSize(int dp) {
        return Math.round(dp * Resources.getSystem().getDisplayMetrics().density);
    }

    public static int scaled(int dp) { return getScaledSize(dp); }
}
