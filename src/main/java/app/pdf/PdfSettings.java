package app.pdf;

import android.content.Context;

/**
 * How PDF issues are opened: the renderer's mode and the tag of its page cache (the app's cache
 * folder).
 */
public class PdfSettings {
    /** The renderer's default mode. */
    public int renderMode;
    public final String cacheTag;

    public PdfSettings(Context context) {
        cacheTag = context.getCacheDir().getAbsolutePath();
    }

    public int getRenderMode() {
        return renderMode;
    }
}
