/*
 * Plays an article's audio URL with Android MediaPlayer and reports to a Handler with message
 * codes. open() creates and configures the player once. setSource() then loads the URL
 * asynchronously, and onPrepared applies the saved playback rate and sends 105 so the caller can
 * start. Completion sends 102, and an unknown error with extra -1 sends 101. Most control methods
 * swallow every Throwable and return false or 0 when the player is missing or in the wrong state.
 */
package app.speech;

import android.content.Context;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.PlaybackParams;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.os.PowerManager;

import app.di.providers.PressApp;
import app.page.reader.ArticleInfo;

public class AudioPlayer implements PlaybackController, MediaPlayer.OnCompletionListener, MediaPlayer.OnPreparedListener, MediaPlayer.OnBufferingUpdateListener {

    public Handler handler;
    public MediaPlayer player;

    public AudioPlayer(Handler handler) {
        this.handler = handler;
    }

    @Override
    public void open(Context context, String data, boolean skipPhoneticServices) {
        // A second open keeps the existing player and its listeners unchanged.
        if (player != null) {
            return;
        }

        player = new MediaPlayer();
        player.setAudioStreamType(AudioManager.STREAM_MUSIC);
        // The partial wake lock keeps the CPU running during playback while the screen is off.
        player.setWakeMode(context, PowerManager.PARTIAL_WAKE_LOCK);

        player.setOnErrorListener(new MediaPlayer.OnErrorListener() {

            @Override
            public boolean onError(MediaPlayer mp, int what, int extra) {
                // Only an unknown error with extra -1 resets the player and reports 101; all
                // errors return true, which tells MediaPlayer they were handled, so onCompletion
                // is not called for them.
                if (what == MediaPlayer.MEDIA_ERROR_UNKNOWN && extra == -1) {
                    mp.reset();
                    // media error
                    handler.sendMessage(Message.obtain(null, 101));
                    return true;
                }
                return true;
            }
        });
        player.setOnCompletionListener(this);
        player.setOnPreparedListener(this);
        player.setOnBufferingUpdateListener(this);
    }

    @Override
    public boolean isPlaying() {
        try {
            return player.isPlaying();
        } catch (Throwable ignored) {
        }
        return false;
    }

    @Override
    public void pause() {
        try {
            player.pause();
        } catch (Throwable ignored) {
        }
    }

    @Override
    public void reset() {
        try {
            player.reset();
        } catch (Throwable ignored) {
        }
    }

    @Override
    public long getCurrentPosition() {
        try {
            return player.getCurrentPosition();
        } catch (Throwable ignored) {
        }
        return 0;
    }

    @Override
    public long getDuration() {
        try {
            return player.getDuration();
        } catch (Throwable ignored) {
        }
        return 0;
    }

    @Override
    public void onCompletion(MediaPlayer mp) {
        // playback completed
        handler.sendMessage(Message.obtain(null, 102));
    }

    @Override
    public void onPrepared(MediaPlayer mp) {
        // Applies the user's saved rate before announcing readiness, so playback starts at that
        // speed.
        setSpeed(PressApp.instance.getUserPreferences().getPlaybackRate());
        // source is ready
        handler.sendMessage(Message.obtain(null, 105));
    }

    @Override
    public void onBufferingUpdate(MediaPlayer mp, int percent) {

    }

    @Override
    public void start() {
        try {
            player.start();
        } catch (Throwable ignored) {
        }
    }

    @Override
    public void release() {
        try {
            player.release();
        } catch (Throwable ignored) {
        }
    }

    @Override
    public void seekTo(long msec) {
        try {
            // Cast to int because MediaPlayer.seekTo takes an int of milliseconds.
            player.seekTo((int) msec);
        } catch (Throwable ignored) {
        }
    }

    @Override
    public void setSource(Context context, ArticleInfo article) throws Exception {
        // Requires open() first and, unlike the other controls, lets exceptions through;
        // prepareAsync returns at once, and onPrepared reports readiness later.
        player.setDataSource(context, Uri.parse(article.audioUrl));
        player.prepareAsync();
    }

    @Override
    public void setSpeed(int value) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && player != null) {
            try {
                // value is a percentage, so 125 becomes 1.25f and 100 is normal speed;
                // PlaybackParams needs API 23, so older devices stay at normal speed.
                player.setPlaybackParams(new PlaybackParams().setSpeed((float) value*1f/100));
            } catch (IllegalStateException ignored) {
            }
        }
    }
}
