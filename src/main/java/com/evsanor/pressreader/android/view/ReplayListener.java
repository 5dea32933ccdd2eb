/*
 * Resumes playback from the floating play button through the same helper the play button uses,
 * restoring the pause icon.
 */
package com.evsanor.pressreader.android.view;

import android.view.View;

public class ReplayListener implements View.OnClickListener {

    public final VideoViewPreparedListener preparedListener;

    public ReplayListener(VideoViewPreparedListener preparedListener) {
        this.preparedListener = preparedListener;
    }

    @Override
    public void onClick(View v) {
        VideoViewPreparedListener.startPlayback(preparedListener);
    }

}
