package app.speech;

import android.support.v4.media.session.PlaybackStateCompat;

/**
 * Whether the listening service has an article in hand: buffering, playing or paused. The service
 * reports every playback state it publishes; stopped, error and no state count as not active.
 */
public final class ListeningState {
    private volatile boolean active;

    public boolean isActive() {
        return active;
    }

    public void onPlaybackState(int state) {
        active = state == PlaybackStateCompat.STATE_BUFFERING || state == PlaybackStateCompat.STATE_PLAYING
                || state == PlaybackStateCompat.STATE_PAUSED;
    }
}
