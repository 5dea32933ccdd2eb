/*
 * Wraps the platform VideoView with a control panel, a progress bar, and play, full-screen and
 * floating play buttons. The constructor inflates the layout and looks up the children;
 * setVideoUrl starts loading and registers a VideoViewPreparedListener, which wires the listeners
 * once the media is ready. The public fields are the state shared with those listeners, together
 * with the inherited playing, fullscreen and muted flags. progressUpdater and hideControlsTask are
 * posted on child views to refresh the clock and hide the panel.
 */
package com.evsanor.pressreader.android.view;

import android.animation.ValueAnimator;
import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Point;
import android.graphics.PorterDuff;
import android.graphics.RectF;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import app.analytics.tracking.CompositeTracker;
import app.article.util.ArticleUtils;
import app.di.providers.PressApp;
import app.newspaper.render.DrawableRes;
import app.newspaper.render.LayoutRes;
import app.newspaper.render.ResDrawable;
import app.newspaper.render.ViewIds;

@SuppressLint("ViewConstructor")
public class VideoView extends BaseVideoView {

    /**
     * Fully qualified because this class shares the platform view's name.
     */
    public android.widget.VideoView videoView;
    public LinearLayout controlPanel;
    public TextView progressText;
    public SeekBar progressBar;
    public ImageView playButton;
    public ImageView fullScreenButton;
    public ImageView floatPlayButton;
    public View loadingIndicator;
    /**
     * Audio-only views hide the full-screen button, keep the picture transparent outside playing
     * mode, and taps never toggle their panel.
     */
    public boolean audioOnly;
    public FrameLayout.LayoutParams savedLayoutParams;
    /**
     * Read from the app singleton when the view is built, so that instance must exist by then.
     */
    public CompositeTracker analytics = PressApp.instance.compositeTracker;

    public VideoView(Context context,
                     boolean playing,
                     boolean audioOnly,
                     Callback callback) {
        super(context);

        this.playing = playing;
        this.audioOnly = audioOnly;
        this.callback = callback;

        LayoutInflater vi = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Inflated with this view as root, so the children are added directly to it.
        vi.inflate(LayoutRes.video_view, this);

        videoView = findViewById(ViewIds.video_view);
        controlPanel = this.findViewById(ViewIds.control_panel);
        progressText = findViewById(ViewIds.progress_text);
        progressBar = findViewById(ViewIds.progress_seekbar);
        playButton = findViewById(ViewIds.play);
        fullScreenButton = findViewById(ViewIds.full_screen);
        floatPlayButton = findViewById(ViewIds.float_play);
        loadingIndicator = findViewById(ViewIds.loading_indicator);
        progressBar.getProgressDrawable().setColorFilter(getResources().getColor(DrawableRes.grey_3), PorterDuff.Mode.MULTIPLY);

    }

    @Override
    public void setVideoUrl(String url) {
        videoView.setVideoPath(url);
        videoView.requestFocus();
        // Starts at once; the controls are only wired in the prepared callback.
        videoView.start();
        floatPlayButton.setVisibility(View.GONE);
        playButton.setImageResource(android.R.drawable.ic_media_pause);
        if (audioOnly) {
            controlPanel.setVisibility(View.VISIBLE);
            loadingIndicator.setVisibility(View.VISIBLE);
            playButton.setVisibility(GONE);
            fullScreenButton.setVisibility(GONE);
            if (!playing) {
                videoView.setAlpha(0.0f);
            }
        }

        videoView.setOnPreparedListener(new VideoViewPreparedListener(this));
        // Playing mode starts full screen, sized to the real screen size at margins 0,0.
        if (playing) {
            fullScreenButton.setImageResource(ResDrawable.am_fullscreen_collapse);
            fullscreen = true;

            Point screenSize = ArticleUtils.getRealScreenSize(getContext());
            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(screenSize.x, screenSize.y);
            params.leftMargin = 0;
            params.topMargin = 0;
            setLayoutParams(params);
        }
        // Set on every load; FullScreenListener only asks the callback to collapse while muted.
        muted = true;
    }

    @Override
    public boolean isPlaying() {
        return playing || fullscreen;
    }

    public static ValueAnimator createFullScreenAnimator(final VideoView view) {
        // Runs 0 to 1 once over 350 ms, accelerating; callers add the update listener that applies
        // each step.
        ValueAnimator animator = ValueAnimator.ofFloat(0, 1);
        animator.setDuration(350);
        animator.setInterpolator(new AccelerateInterpolator());
        animator.setRepeatCount(0);
        return animator;
    }

    @Override
    public void attachTo(ViewGroup parent) {
        videoView.stopPlayback();
    }

    @Override
    public void onLayoutRegion(RectF rect) {

    }

    public Runnable progressUpdater = new Runnable() {
        @Override
        public void run() {
            int millis = videoView.getCurrentPosition();
            // Minutes and zero-padded seconds, e.g. 125000 ms gives 125000/60000 = 2 and 125 % 60
            // = 5, shown as 2:05.
            progressText.setText(String.format("%s", String.format("%d:%02d",
                    millis / 60000,
                    millis / 1000 % 60)));
            // Raw milliseconds; the bar's max is set to the duration in onPrepared.
            progressBar.setProgress(videoView.getCurrentPosition());
            // Reposts itself, so one post from onPrepared keeps it ticking every second.
            progressBar.postDelayed(progressUpdater, 1000);
        }
    };

    /**
     * Posted 3000 ms after a tap shows the panel; removed when a tap hides it first.
     */
    public Runnable hideControlsTask = new Runnable() {
        @Override
        public void run() {
            controlPanel.setVisibility(GONE);
        }
    };

}
