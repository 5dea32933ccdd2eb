package app.issue.page;

import android.os.Bundle;
import android.view.ViewGroup;

/**
 * A playable media page shown over its page at bounds (in page units). One that plays in a view
 * over the page lays that view out, stops it, and closes it once it has finished.
 */
public class MediaOverlay extends PageItem {
    public ImageSize bounds;
    public String source;
    public MediaType type;
    public String caption;
    public Bundle extras;

    public MediaOverlay(MediaPage page) {
        super(page);
    }

    public void updateLayout() {
    }

    /** Returns true when a finished view was removed from parent. */
    public boolean closeIfFinished(ViewGroup parent) {
        return false;
    }

    public void stop(ViewGroup parent) {
    }
}
