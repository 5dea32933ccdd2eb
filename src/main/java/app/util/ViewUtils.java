package app.util;

import android.content.Context;
import android.content.res.Resources;

/**
 * View measuring helpers.
 */
public class ViewUtils {

    /** Density-independent pixels to pixels at the screen's density, rounded. */
    public static int dpToPx(int dp) {
        return Math.round(dp * Resources.getSystem().getDisplayMetrics().density);
    }

    /** The status bar's height from the system's dimension, or 0 when there is none. */
    public static int getStatusBarHeight(Context context) {
        Resources resources = context.getResources();
        int id = resources.getIdentifier("status_bar_height", "dimen", "android");
        return id > 0 ? resources.getDimensionPixelSize(id) : 0;
    }
}
