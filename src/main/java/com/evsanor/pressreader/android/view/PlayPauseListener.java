/*
 * Pauses or resumes playback from the play button, deciding by the MediaPlayer's own state, and
 * reports each press to analytics as "pauseReStart".
 */
package com.evsanor.pressreader.android.view;

import android.media.MediaPlayer;
import android.view.View;

import app.issue.page.MediaPage;

public class PlayPauseListener implements View.OnClickListener {

    public final VideoViewPreparedListener preparedListener;

    public final MediaPlayer player;

    public PlayPauseListener(VideoViewPreparedListener preparedListener, MediaPlayer player) {
        this.preparedListener = preparedListener;
        this.player = player;
    }

    @Override
    public void onClick(View v) {
        if (player.isPlaying()) {
            preparedListener.videoView.playButton.setImageResource(android.R.drawable.ic_media_play);
            preparedListener.videoView.videoView.pause();
            // Same test as VideoView.isPlaying(); in playing or full-screen mode, and for
            // audio-only views, the floating play button stays hidden.
            boolean reallyPlaying = preparedListener.videoView.playing || preparedListener.videoView.fullscreen;
            if (!reallyPlaying && !preparedListener.videoView.audioOnly) {
                preparedListener.videoView.floatPlayButton.setVisibility(View.VISIBLE);
            }
        } else {
            // Resumes through the shared helper, which also hides the floating button.
            VideoViewPreparedListener.startPlayback(preparedListener);
        }

        preparedListener.videoView.analytics.onItemAction(preparedListener.videoView.audioOnly ? MediaPage.MediaType.audio : MediaPage.MediaType.video, "pauseReStart");
    }

}
