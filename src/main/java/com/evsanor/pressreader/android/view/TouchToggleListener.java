/*
 * Shows or hides the video's control panel on each finger-down, except in audio-only views.
 */
package com.evsanor.pressreader.android.view;

import android.view.MotionEvent;
import android.view.View;

public class TouchToggleListener implements View.OnTouchListener {

    public final VideoViewPreparedListener preparedListener;

    public TouchToggleListener(VideoViewPreparedListener preparedListener) {
        this.preparedListener = preparedListener;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        if (!preparedListener.videoView.audioOnly && event.getAction() == MotionEvent.ACTION_DOWN) {
            if (preparedListener.videoView.controlPanel.getVisibility() == View.GONE) {
                preparedListener.videoView.controlPanel.setVisibility(View.VISIBLE);
                // The panel hides itself after 3000 ms through the shared task.
                preparedListener.videoView.controlPanel.postDelayed(preparedListener.videoView.hideControlsTask, 3000);
            } else {
                preparedListener.videoView.controlPanel.setVisibility(View.GONE);
                // Cancels the pending hide so it cannot cut short a later showing.
                preparedListener.videoView.controlPanel.removeCallbacks(preparedListener.videoView.hideControlsTask);
            }
        }
        // Consumes the event only in full screen; otherwise the touch also reaches the view's
        // normal handling.
        return preparedListener.videoView.fullscreen;
    }

}
