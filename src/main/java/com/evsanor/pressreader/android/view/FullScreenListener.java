/*
 * Toggles a VideoView between its current frame and full screen on a click, reaching the view
 * through the shared VideoViewPreparedListener. In playing mode the click never resizes and only
 * asks the callback to collapse while muted. Otherwise it records the frame, runs the 350 ms
 * animator with an update listener picked by the fullscreen flag, swaps the button icon and flips
 * the flag.
 */
package com.evsanor.pressreader.android.view;

import android.animation.ValueAnimator;
import android.graphics.Point;
import android.view.View;
import android.widget.FrameLayout;

import app.article.util.ArticleUtils;
import app.issue.page.PlaybackCallback;
import app.publications.flow.VideoResizeListener;
import app.publications.flow.VideoRestoreListener;
import app.newspaper.render.ResDrawable;

public class FullScreenListener implements View.OnClickListener {

    public final VideoViewPreparedListener preparedListener;

    public FullScreenListener(VideoViewPreparedListener preparedListener) {
        this.preparedListener = preparedListener;
    }

    @Override
    public void onClick(View v) {
        if (preparedListener.videoView.playing) {
            // The callback must implement PlaybackCallback or this cast throws.
            if (preparedListener.videoView.muted) {
                ((PlaybackCallback) preparedListener.videoView.callback).onCollapse();
            }
            return;
        }
        final FrameLayout.LayoutParams targetParams = (FrameLayout.LayoutParams) preparedListener.videoView.getLayoutParams();

        ValueAnimator fullAnimator = VideoView.createFullScreenAnimator(preparedListener.videoView);
        Point realScreenSize = ArticleUtils.getRealScreenSize(preparedListener.videoView.getContext());
        if (!preparedListener.videoView.fullscreen) {

            // Audio-only views may hold the picture at alpha 0, so it is made visible before
            // growing.
            preparedListener.videoView.videoView.setAlpha(1.0f);

            // Created once, then overwritten on each expansion, so it holds the frame from just
            // before the latest one.
            if (preparedListener.videoView.savedLayoutParams == null) {
                preparedListener.videoView.savedLayoutParams = new FrameLayout.LayoutParams(targetParams.width, targetParams.height);
            }
            preparedListener.videoView.savedLayoutParams.leftMargin = targetParams.leftMargin;
            preparedListener.videoView.savedLayoutParams.topMargin = targetParams.topMargin;
            preparedListener.videoView.savedLayoutParams.width = targetParams.width;
            preparedListener.videoView.savedLayoutParams.height = targetParams.height;

            fullAnimator.addUpdateListener(new VideoRestoreListener(preparedListener.videoView, fullAnimator, targetParams, realScreenSize));
            preparedListener.videoView.fullScreenButton.setImageResource(ResDrawable.am_fullscreen_collapse);
            fullAnimator.start();
        } else {
            fullAnimator.addUpdateListener(new VideoResizeListener(preparedListener.videoView, fullAnimator, targetParams, realScreenSize));
            preparedListener.videoView.fullScreenButton.setImageResource(ResDrawable.am_fullscreen);
            fullAnimator.start();
            // Audio-only views hide the picture again once the collapse animation has started.
            if (preparedListener.videoView.audioOnly) {
                preparedListener.videoView.videoView.setAlpha(0.0f);
            }
        }

        // Flipped last so the old value chose the branch; the next click goes the other way.
        preparedListener.videoView.fullscreen = !preparedListener.videoView.fullscreen;
    }

}
