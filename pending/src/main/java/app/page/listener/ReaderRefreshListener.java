package app.page.listener;

import app.radio.ui.RadioViewController;

public final class ReaderRefreshListener implements PlaybackObservers.Listener {
    public static final ReaderRefreshListener INSTANCE = new ReaderRefreshListener();

    /**
     * Every observer passed in must be a RadioViewController.PlaybackCallback, or the cast throws
     * ClassCastException.
     */
    @Override
    public final void notifyObserver(PlaybackObservers.Observer observer) {
        ((RadioViewController.PlaybackCallback) observer).radioView.checkTtsData();
    }

    private ReaderRefreshListener() {
    }
}
