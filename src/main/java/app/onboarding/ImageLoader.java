package app.onboarding;

import android.graphics.Bitmap;

import app.pdf.thumbnail.IssueRequest;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

/**
 * Loads the cover thumbnails of the publication cells through its listener.
 */
public final class ImageLoader {

    public interface Listener {
        void loadThumbnail(IssueRequest params, Function1<? super Bitmap, Unit> callback);
    }
}
