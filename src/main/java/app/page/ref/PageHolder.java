/*
 * Wraps a Playlist as its source; the field can be reassigned.
 */
package app.page.ref;

import app.playlist.Playlist;

public class PageHolder {
    public Playlist source;

    public PageHolder(Playlist playlist) {
        this.source = playlist;
    }
}
