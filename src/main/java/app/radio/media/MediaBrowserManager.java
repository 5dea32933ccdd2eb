package app.radio.media;

import android.content.Context;
import android.os.RemoteException;
import android.support.v4.media.MediaBrowserCompat;
import android.support.v4.media.session.MediaControllerCompat;
import android.support.v4.media.session.PlaybackStateCompat;

import app.page.listener.PlaybackStateNotifier;

import java.util.ArrayList;
import java.util.List;

/**
 * Holds the radio screen's connection to the radio media service: the browser that connects to
 * it, the controller of its session once connected, and the callbacks told about the connection
 * and about playback state changes.
 */
public class MediaBrowserManager {

    /** What the screen hears from the connection; each method does nothing unless overridden. */
    public abstract static class Callback {
        public void onConnected() {
        }

        public void onConnectionFailed() {
        }

        public void onPlaybackStateChanged(PlaybackStateCompat state) {
        }
    }

    /** Something to be done to each callback (PlaybackStateNotifier). */
    public interface Listener {
        void notifyObserver(Callback observer);
    }

    public final Context context;
    public final List<Callback> callbacks = new ArrayList<>();
    public MediaBrowserCompat mediaBrowser;
    public MediaControllerCompat mediaController;

    public final MediaControllerCompat.Callback controllerCallback = new MediaControllerCompat.Callback() {
        @Override
        public void onPlaybackStateChanged(PlaybackStateCompat state) {
            PlaybackStateNotifier notifier = new PlaybackStateNotifier(state);
            for (Callback callback : new ArrayList<>(callbacks)) {
                notifier.notifyObserver(callback);
            }
        }
    };

    public final MediaBrowserCompat.ConnectionCallback connectionCallback = new MediaBrowserCompat.ConnectionCallback() {
        @Override
        public void onConnected() {
            try {
                mediaController = new MediaControllerCompat(context, mediaBrowser.getSessionToken());
            } catch (RemoteException e) {
                onConnectionFailed();
                return;
            }
            mediaController.registerCallback(controllerCallback);
            for (Callback callback : new ArrayList<>(callbacks)) {
                callback.onConnected();
            }
            controllerCallback.onPlaybackStateChanged(mediaController.getPlaybackState());
        }

        @Override
        public void onConnectionFailed() {
            for (Callback callback : new ArrayList<>(callbacks)) {
                callback.onConnectionFailed();
            }
        }
    };

    public MediaBrowserManager(Context context) {
        this.context = context;
    }

    /** Drops the controller and the browser, if the caller has not done so already. */
    public void release() {
        if (mediaController != null) {
            mediaController.unregisterCallback(controllerCallback);
            mediaController = null;
        }
        if (mediaBrowser != null) {
            mediaBrowser.disconnect();
            mediaBrowser = null;
        }
    }
}
