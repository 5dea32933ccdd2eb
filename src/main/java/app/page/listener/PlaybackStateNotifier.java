/*
 * Listener event that carries one PlaybackStateCompat, fixed at construction, and hands it to
 * whatever observer it is given through onPlaybackStateChanged.
 */
package app.page.listener;

import android.support.v4.media.session.PlaybackStateCompat;

import app.radio.media.MediaBrowserManager;

public final class PlaybackStateNotifier implements MediaBrowserManager.Listener {
    /**
     * Never reassigned, so every observer notified by one instance receives the same state.
     */
    private final PlaybackStateCompat state;

    @Override
    public final void notifyObserver(MediaBrowserManager.Callback observer) {
        observer.onPlaybackStateChanged(this.state);
    }

    public PlaybackStateNotifier(PlaybackStateCompat playbackStateCompat) {
        this.state = playbackStateCompat;
    }
}
