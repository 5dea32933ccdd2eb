/*
 * A PageItem with no data; ArticlePlaylist pushes one to signal readiness.
 */
package app.playlist;

import app.page.reader.PageItem;

public final class EmptyListener implements PageItem {

    public EmptyListener() {
    }
}
