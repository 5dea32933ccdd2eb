/*
 * Seek bar that follows a MediaControllerCompat. The metadata duration sets the maximum and each
 * playback state sets the position. While playing, a linear animator moves the thumb toward the
 * end at the reported speed. Dragging sets tracking, which cancels the animator on its next frame,
 * and releasing the thumb seeks the controller to the chosen progress.
 */
package com.evsanor.pressreader.android.radio.ui.widget;

import android.animation.ValueAnimator;
import android.content.Context;
import android.support.v4.media.MediaMetadataCompat;
import android.support.v4.media.session.MediaControllerCompat;
import android.support.v4.media.session.PlaybackStateCompat;
import android.util.AttributeSet;
import android.view.animation.LinearInterpolator;
import android.widget.SeekBar;

import androidx.appcompat.widget.AppCompatSeekBar;

public class MediaSeekBar extends AppCompatSeekBar {
    public SeekBar.OnSeekBarChangeListener seekListener;
    public MediaControllerCallback callback;
    public ValueAnimator progressAnimator;
    public MediaControllerCompat mediaController;
    /**
     * True between touch start and touch stop; the animator callback reads it to give way to the
     * user's drag.
     */
    public boolean tracking = false;

    public MediaSeekBar(Context context) {
        super(context);
        // Calls super directly because this class's own setOnSeekBarChangeListener ignores its
        // argument.
        super.setOnSeekBarChangeListener(seekListener = new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                tracking = true;
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                mediaController.getTransportControls().seekTo(getProgress());
                tracking = false;
            }
        });
    }

    public MediaSeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        super.setOnSeekBarChangeListener(seekListener = new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                tracking = true;
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                mediaController.getTransportControls().seekTo(getProgress());
                tracking = false;
            }
        });
    }

    public MediaSeekBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        super.setOnSeekBarChangeListener(seekListener = new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                tracking = true;
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                mediaController.getTransportControls().seekTo(getProgress());
                tracking = false;
            }
        });
    }

    /**
     * Ignores any listener passed in, so the one installed by the constructors stays the bar's
     * only listener.
     */
    @Override
    public void setOnSeekBarChangeListener(SeekBar.OnSeekBarChangeListener l) {
    }

    /**
     * Moves the callback from the old controller to the new one. Passing null only detaches from
     * the old controller and leaves no callback.
     */
    public void setMediaController(MediaControllerCompat mediaController) {
        if (this.mediaController != null) {
            this.mediaController.unregisterCallback(callback);
            callback = null;
        }
        if (mediaController != null) {
            mediaController.registerCallback(callback = new MediaControllerCallback());
        }

        this.mediaController = mediaController;
    }

    public class MediaControllerCallback extends MediaControllerCompat.Callback implements ValueAnimator.AnimatorUpdateListener {
        @Override
        public void onPlaybackStateChanged(PlaybackStateCompat state) {
            // A running animator is dropped before each new state, so two animators never drive
            // the bar at once.
            if (progressAnimator != null) {
                progressAnimator.cancel();
                progressAnimator = null;
            }

            // The position is cut to int; a null state puts the thumb at 0 and starts no
            // animation.
            int progress = state != null ? (int) state.getPosition() : 0;
            setProgress(progress);

            if (state != null && state.getState() == PlaybackStateCompat.STATE_PLAYING) {
                // Remaining real-time milliseconds at the current speed: max 60000, position 15000
                // and speed 2.0 give (60000-15000)/2.0 = 22500 ms.
                int timeToEnd = (int) ((getMax() - progress) / state.getPlaybackSpeed());

                progressAnimator = ValueAnimator.ofInt(progress, getMax())
                        .setDuration(timeToEnd);
                progressAnimator.setInterpolator(new LinearInterpolator());
                progressAnimator.addUpdateListener(this);
                progressAnimator.start();
            }
        }

        @Override
        public void onMetadataChanged(MediaMetadataCompat metadata) {
            // A new item restarts the bar at 0 with the item's duration, or with 0 when the
            // metadata is null.
            int duration = metadata != null ? (int) metadata.getLong(MediaMetadataCompat.METADATA_KEY_DURATION) : 0;
            setProgress(0);
            setMax(duration);
        }

        @Override
        public void onSessionDestroyed() {
        }

        @Override
        public void onAnimationUpdate(ValueAnimator animation) {
            // A drag in progress wins: the animator is cancelled instead of overwriting the thumb,
            // and the next playback state starts a fresh one.
            if (tracking) {
                animation.cancel();
            } else {
                int progress = (Integer) animation.getAnimatedValue();
                setProgress(progress);
            }
        }
    }
}
