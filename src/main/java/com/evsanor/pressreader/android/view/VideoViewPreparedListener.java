/*
 * Finishes setting up a VideoView once its MediaPlayer is prepared: hides the loading indicator,
 * shows the play button, and attaches the touch, play/pause, floating replay, full-screen and seek
 * listeners, each sharing this instance to reach the view. It also starts the progress clock and
 * reports completion and the first start to analytics. startPlayback is the resume step shared by
 * the play and replay buttons.
 */
package com.evsanor.pressreader.android.view;

import android.media.MediaPlayer;
import android.view.View;
import android.widget.SeekBar;

import app.issue.page.MediaPage;

public class VideoViewPreparedListener implements MediaPlayer.OnPreparedListener {

    public final VideoView videoView;

    public VideoViewPreparedListener(VideoView videoView) {
        this.videoView = videoView;
    }

    @Override
    public void onPrepared(final MediaPlayer mp) {
        videoView.loadingIndicator.setVisibility(View.GONE);
        videoView.playButton.setVisibility(View.VISIBLE);

        // Registered only here, so taps before the media is ready do not toggle the panel.
        videoView.setOnTouchListener(new TouchToggleListener(this));

        videoView.progressBar.setMax(mp.getDuration());
        videoView.progressBar.postDelayed(videoView.progressUpdater, 1000);

        videoView.playButton.setOnClickListener(new PlayPauseListener(this, mp));
        videoView.floatPlayButton.setOnClickListener(new ReplayListener(this));

        videoView.fullScreenButton.setOnClickListener(new FullScreenListener(this));

        videoView.progressBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Ignores the bar's own updates from progressUpdater, which would otherwise seek
                // every second.
                if (fromUser) {
                    mp.seekTo(progress);
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }

        });
        mp.setOnCompletionListener(mp1 -> videoView.analytics.onItemAction(videoView.audioOnly ? MediaPage.MediaType.audio : MediaPage.MediaType.video, "complete"));
        // Sent on every prepare of this player.
        videoView.analytics.onItemAction(videoView.audioOnly ? MediaPage.MediaType.audio : MediaPage.MediaType.video, "firstStart");
    }

    public static void startPlayback(final VideoViewPreparedListener listener) {
        listener.videoView.playButton.setImageResource(android.R.drawable.ic_media_pause);
        listener.videoView.videoView.start();
        listener.videoView.floatPlayButton.setVisibility(View.GONE);
    }

}
