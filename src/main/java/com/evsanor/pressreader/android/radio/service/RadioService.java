/*
 * Session callbacks, the radio screen's custom commands and the players' handler messages all lead
 * into startCurrent, resume, pausePlayback or stopPlayback, and each of these ends in setState,
 * which updates the session and the app's listening state. The playlist reaches the service only
 * over the event bus: onGetRoot builds it from the client's root hints and posts it, and the
 * subscription made in onCreate picks it up. At most one player exists at a time, and the paused
 * flag carries the user's wish across the wait for a player to become ready.
 */
package com.evsanor.pressreader.android.radio.service;

import android.media.AudioManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.ResultReceiver;
import android.support.v4.media.MediaBrowserCompat;
import android.support.v4.media.session.MediaSessionCompat;
import android.support.v4.media.session.PlaybackStateCompat;
import android.text.TextUtils;

import androidx.media.MediaBrowserServiceCompat;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import app.di.providers.PressApp;
import app.events.EventBus;
import app.issue.page.Article;
import app.notify.AudioFocusManager;
import app.page.reader.ArticleInfo;
import app.page.reader.PageId;
import app.page.ref.PageHolder;
import app.playlist.ArticlePlaylist;
import app.playlist.Playlist;
import app.playlist.SavedPlaylist;
import app.speech.AudioPlayer;
import app.speech.ListeningState;
import app.speech.PlaybackController;
import app.speech.TtsPlayer;
import com.evsanor.pressreader.android.core.Service;
import io.reactivex.disposables.Disposable;

/**
 * The radio's media service: one media session that reads the current article of the playlist
 * posted on the event bus (PageHolder) aloud, with text to speech or from the article's audio,
 * and moves on to the next article when one ends. The radio screen drives it through its media
 * controller: play, pause, seek and the commands below.
 */
public class RadioService extends MediaBrowserServiceCompat {

    public static final String COMMAND_INIT_MEDIA_PLAYER_AND_PLAY = "COMMAND_INIT_MEDIA_PLAYER_AND_PLAY";
    public static final String COMMAND_RADIO_FORCE_STOP = "COMMAND_RADIO_FORCE_STOP";
    public static final String COMMAND_SET_SPEECH_RATE = "COMMAND_SET_SPEECH_RATE";
    public static final String COMMAND_ISSUE_PURCHASED = "COMMAND_ISSUE_PURCHASED";

    /** Messages from the players: 101 error, 102 finished, 103 no engine, 104 no language, 105 ready. */
    public final Handler handler = new Handler(Looper.getMainLooper(), this::onPlayerMessage);

    /**
     * Created in onCreate and released in onDestroy; setState needs it, so no state can be
     * reported outside that span.
     */
    public MediaSessionCompat session;
    /**
     * Null before the first start, after a stop and after a player error.
     */
    public PlaybackController player;
    /**
     * The playlist of the last PageHolder seen on the event bus, whoever posted it.
     */
    public Playlist playlist;
    /**
     * True while the user wants no sound; the ready message starts playback only while it is
     * false.
     */
    public boolean paused = true;
    public boolean pausedForCall;
    /**
     * Handed to every new player's open; set by COMMAND_INIT_MEDIA_PLAYER_AND_PLAY.
     */
    public boolean forceEnglish;
    /**
     * Disposed in onDestroy.
     */
    private Disposable playlistEvents;

    /** Relays call-state changes (AudioFocusManager) to this service. */
    public static class CallStateHandler implements AudioFocusManager.CallStateListener {
        /**
         * Lets call-state callbacks reach the service; the static callStateListener slot holds it
         * from onCreate to onDestroy.
         */
        public final RadioService radioService;

        public CallStateHandler(RadioService radioService) {
            this.radioService = radioService;
        }
    }

    public static void pause(RadioService service) {
        service.pausePlayback();
    }

    @Override
    public void onCreate() {
        super.onCreate();
        session = new MediaSessionCompat(this, "RadioService");
        session.setCallback(new SessionCallback());
        // The token must be set before clients connect, as the media browser framework hands it to
        // them on connection.
        setSessionToken(session.getSessionToken());
        setState(PlaybackStateCompat.STATE_NONE);
        AudioFocusManager.callStateListener = new CallStateHandler(this);
        // Each posted playlist replaces the last; its move subscription is kept in the playlist's
        // own disposables, not in the service's.
        playlistEvents = EventBus.INSTANCE.listen(PageHolder.class).subscribe(holder -> {
            this.playlist = holder.source;
            // A move to another article (next, previous, a section; index 1 to 4) reads that article instead.
            playlist.disposables.add(playlist.moveSubject.subscribe(move -> {
                // A move with index 0 is ignored, and with no player a move only changes the
                // current article without starting it.
                if (move.index > 0 && player != null) {
                    startCurrent();
                }
            }));
        });
    }

    @Override
    public void onDestroy() {
        // Stopping first releases the player and audio focus while the session still exists for
        // the final state.
        stopPlayback();
        if (playlistEvents != null) {
            playlistEvents.dispose();
        }
        // Clears the static slot so AudioFocusManager no longer reaches this service.
        AudioFocusManager.callStateListener = null;
        session.release();
        super.onDestroy();
    }

    @Override
    public BrowserRoot onGetRoot(String clientPackageName, int clientUid, Bundle rootHints) {
        // Only this app's own screens connect.
        if (!TextUtils.equals(clientPackageName, getPackageName())) {
            // A null root refuses the connection.
            return null;
        }
        // Every accepted connection builds a new playlist from its hints.
        openPlaylist(rootHints);
        return new BrowserRoot("radio", null);
    }

    /**
     * Builds the playlist that the radio screen's arguments (its root hints) name: the issue
     * (issue_cid, issue_date, issue_service_name) from the article issue_article_id or the page
     * issue_page on, or else the single article kept under shared_object_key. Once loaded it
     * starts at its first article and is posted (PageHolder) to the screen and to this service.
     */
    private void openPlaylist(Bundle args) {
        // With no hints the client connects without a new playlist being built.
        if (args == null) {
            return;
        }
        Playlist list = null;
        if (args.containsKey("issue_cid")) {
            String cid = args.getString("issue_cid");
            Date date;
            try {
                // The date must be in yyyyMMdd form; a missing issue_date makes parse throw
                // NullPointerException, and either failure returns with no playlist.
                date = new SimpleDateFormat("yyyyMMdd", Locale.US).parse(args.getString("issue_date"));
            } catch (ParseException | NullPointerException e) {
                return;
            }
            Service service = PressApp.instance.getServiceManager().getServiceOrDefault(args.getString("issue_service_name"));
            // getInt gives 0 when issue_page is absent.
            list = new SavedPlaylist(PressApp.instance.getLibrary().findItemByNameAndDate(cid, date), service, cid, date,
                    new PageId(args.getString("issue_article_id"), args.getInt("issue_page")));
        } else {
            // getInt gives 0 when the key is absent; a stored object that is not an Article leaves
            // no playlist.
            Object payload = PressApp.instance.appSettings.sharedObjects.get(args.getInt("shared_object_key"));
            if (payload instanceof Article) {
                list = new ArticlePlaylist((Article) payload);
            }
        }
        if (list != null) {
            final Playlist loaded = list;
            // Waits for the first state the playlist emits, then starts it at its first article;
            // on an error it is still posted, but unstarted.
            loaded.disposables.add(loaded.stateSubject.firstElement().subscribe(state -> {
                loaded.start();
                EventBus.INSTANCE.publisher.post(new PageHolder(loaded));
            }, error -> EventBus.INSTANCE.publisher.post(new PageHolder(loaded))));
        }
    }

    @Override
    public void onLoadChildren(String parentId, Result<List<MediaBrowserCompat.MediaItem>> result) {
        // Nothing is browsable; clients only use the session.
        result.sendResult(Collections.<MediaBrowserCompat.MediaItem>emptyList());
    }

    /** Opens the playlist's current article in a new player and starts it once it is ready. */
    public void startCurrent() {
        // Releasing first keeps a single player alive.
        releasePlayer();
        ArticleInfo article = playlist != null ? playlist.getCurrent() : null;
        if (article == null) {
            setState(PlaybackStateCompat.STATE_STOPPED);
            return;
        }
        // An article whose audio URL is null or empty is read by text to speech; otherwise its own
        // audio is played.
        player = TextUtils.isEmpty(article.audioUrl) ? new TtsPlayer(handler) : new AudioPlayer(handler);
        try {
            player.open(this, playlist.getLanguage(), forceEnglish);
            player.setSource(this, article);
            // paused is false before the source is ready, so the ready message (105) will call
            // resume and start sound; STATE_BUFFERING covers the wait.
            paused = false;
            setState(PlaybackStateCompat.STATE_BUFFERING);
        } catch (Exception e) {
            e.printStackTrace();
            setState(PlaybackStateCompat.STATE_ERROR);
        }
    }

    public void resume() {
        // With no player (first play, after a stop or an error) play opens the current article;
        // resume then runs again from the ready message.
        if (player == null) {
            startCurrent();
            return;
        }
        // Focus is requested on every resume; losing it for good or for a while pauses.
        AudioFocusManager.requestFocus(this, this::onAudioFocusChange);
        player.start();
        paused = false;
        setState(PlaybackStateCompat.STATE_PLAYING);
    }

    public void pausePlayback() {
        // Also works with no player: the flag is still set, so a later ready message will not
        // start sound.
        if (player != null && player.isPlaying()) {
            player.pause();
        }
        paused = true;
        setState(PlaybackStateCompat.STATE_PAUSED);
    }

    public void stopPlayback() {
        releasePlayer();
        paused = true;
        AudioFocusManager.abandonFocus(this);
        setState(PlaybackStateCompat.STATE_STOPPED);
    }

    private void releasePlayer() {
        if (player != null) {
            player.release();
            player = null;
        }
    }

    private void onAudioFocusChange(int focusChange) {
        // Other focus changes, such as a loss where ducking is allowed or a gain, are ignored, and
        // nothing resumes when focus comes back.
        if (focusChange == AudioManager.AUDIOFOCUS_LOSS || focusChange == AudioManager.AUDIOFOCUS_LOSS_TRANSIENT) {
            pausePlayback();
        }
    }

    private boolean onPlayerMessage(Message message) {
        switch (message.what) {
            case 105:
                // the source is ready
                if (!paused) {
                    resume();
                }
                return true;
            case 102:
                // the article ended: on to the next one (the move starts it), or stop after the last
                if (playlist != null && !playlist.isLast()) {
                    playlist.next();
                } else {
                    stopPlayback();
                }
                return true;
            case 103:
            case 104:
                // no speech engine or no voice for the language
                releasePlayer();
                setState(PlaybackStateCompat.STATE_ERROR);
                return true;
            // Any other code, 101 included, is handled as an error, like 103 and 104.
            default:
                releasePlayer();
                setState(PlaybackStateCompat.STATE_ERROR);
                return true;
        }
    }

    private void setState(int state) {
        // After releasePlayer the reported position is 0, e.g. every stop and error report
        // position 0.
        long position = player != null ? player.getCurrentPosition() : 0;
        // Every state advertises the same four actions at normal speed 1.
        session.setPlaybackState(new PlaybackStateCompat.Builder()
                .setActions(PlaybackStateCompat.ACTION_PLAY | PlaybackStateCompat.ACTION_PAUSE
                        | PlaybackStateCompat.ACTION_PLAY_PAUSE | PlaybackStateCompat.ACTION_SEEK_TO)
                .setState(state, position, 1f)
                .build());
        ListeningState listening = PressApp.instance.audioPlayer();
        // Each state is also passed to the app-wide listening state.
        listening.onPlaybackState(state);
    }

    private final class SessionCallback extends MediaSessionCompat.Callback {
        @Override
        public void onPlay() {
            resume();
        }

        @Override
        public void onPause() {
            pausePlayback();
        }

        @Override
        public void onStop() {
            stopPlayback();
        }

        @Override
        public void onSeekTo(long position) {
            if (player != null) {
                player.seekTo(position);
                // A seek keeps the current state and only refreshes the reported position.
                setState(paused ? PlaybackStateCompat.STATE_PAUSED : PlaybackStateCompat.STATE_PLAYING);
            }
        }

        @Override
        public void onCommand(String command, Bundle extras, ResultReceiver cb) {
            if (COMMAND_INIT_MEDIA_PLAYER_AND_PLAY.equals(command)) {
                // False unless the extras carry the flag as true.
                forceEnglish = extras != null && extras.getBoolean("ARG_TTS_FORCE_ENGLISH");
                startCurrent();
            } else if (COMMAND_RADIO_FORCE_STOP.equals(command)) {
                stopPlayback();
                // Ends the service once playback is stopped and the focus given up.
                stopSelf();
            } else if (COMMAND_SET_SPEECH_RATE.equals(command)) {
                if (player != null) {
                    // With extras the rate is RATE, or 100 when it is absent; with no extras the
                    // user's saved playback rate is used. With no player nothing is set.
                    player.setSpeed(extras != null ? extras.getInt("RATE", 100) : PressApp.instance.getUserPreferences().getPlaybackRate());
                }
            } else if (COMMAND_ISSUE_PURCHASED.equals(command)) {
                // Starts only when no player exists, so a purchase during playback does not
                // restart the article.
                if (player == null) {
                    startCurrent();
                }
            }
        }
    }
}
