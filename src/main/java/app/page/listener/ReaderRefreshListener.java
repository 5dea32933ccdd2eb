/*
 * Stateless event shared as INSTANCE that makes an observer's radio view recheck its TTS data. The
 * observer must be a RadioViewController.PlaybackCallback, or the cast throws ClassCastException.
 */
package app.page.listener;

import app.radio.media.MediaBrowserManager;
import app.radio.ui.RadioViewController;

public final class ReaderRefreshListener implements MediaBrowserManager.Listener {
    public static final ReaderRefreshListener INSTANCE = new ReaderRefreshListener();

    @Override
    public final void notifyObserver(MediaBrowserManager.Callback observer) {
        ((RadioViewController.PlaybackCallback) observer).radioView.checkTtsData();
    }

    private ReaderRefreshListener() {
    }
}
