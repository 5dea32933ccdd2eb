/*
 * Animates a VideoView from its saved layout back to full size, the reverse of the resize
 * listener. As the animated value goes from 0 to 1, the margins shrink from the saved values to 0
 * and the size grows from the saved size to point. One LayoutParams object is updated and
 * reapplied on each frame.
 */
package app.publications.flow;

import android.animation.ValueAnimator;
import android.graphics.Point;
import android.widget.FrameLayout;

import com.evsanor.pressreader.android.view.VideoView;

public class VideoRestoreListener implements ValueAnimator.AnimatorUpdateListener {

    public final ValueAnimator animator;
    public final FrameLayout.LayoutParams layoutParams;
    public final Point point;
    public final VideoView videoView;

    public VideoRestoreListener(VideoView videoView, ValueAnimator animator, FrameLayout.LayoutParams layoutParams, Point point) {
        this.videoView = videoView;
        this.animator = animator;
        this.layoutParams = layoutParams;
        this.point = point;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator valueAnimator) {
        // The stored animator must produce Float values; the callback argument is not used.
        float animatedFraction = (float) this.animator.getAnimatedValue();
        FrameLayout.LayoutParams layoutParams = this.layoutParams;
        // Example: a saved left margin of 100 and a fraction of 0.25 give 100 - 25 = 75.
        layoutParams.leftMargin = this.videoView.savedLayoutParams.leftMargin - ((int) (this.videoView.savedLayoutParams.leftMargin * animatedFraction));
        layoutParams = this.layoutParams;
        layoutParams.topMargin = this.videoView.savedLayoutParams.topMargin - ((int) (this.videoView.savedLayoutParams.topMargin * animatedFraction));
        layoutParams = this.layoutParams;
        // Example: a saved width of 480, point.x 1080 and a fraction of 0.5 give 480 + 300 = 780;
        // at fraction 1 the width is exactly point.x.
        layoutParams.width = this.videoView.savedLayoutParams.width + ((int) ((this.point.x - this.videoView.savedLayoutParams.width) * animatedFraction));
        layoutParams = this.layoutParams;
        layoutParams.height = this.videoView.savedLayoutParams.height + ((int) ((this.point.y - this.videoView.savedLayoutParams.height) * animatedFraction));
        this.videoView.setLayoutParams(this.layoutParams);
    }
}
