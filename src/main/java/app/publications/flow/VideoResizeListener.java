/*
 * Animates a VideoView from full size toward its saved layout. As the animated value goes from 0
 * to 1, the margins grow from 0 to the saved margins and the size shrinks from point to the saved
 * size.
 */
package app.publications.flow;

import android.animation.ValueAnimator;
import android.graphics.Point;
import android.widget.FrameLayout;

import com.evsanor.pressreader.android.view.VideoView;

public class VideoResizeListener implements ValueAnimator.AnimatorUpdateListener {

    public final ValueAnimator animator;
    public final FrameLayout.LayoutParams layoutParams;
    public final Point point;
    public final VideoView videoView;

    public VideoResizeListener(VideoView videoView, ValueAnimator animator, FrameLayout.LayoutParams layoutParams, Point point) {
        this.videoView = videoView;
        this.animator = animator;
        this.layoutParams = layoutParams;
        this.point = point;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator valueAnimator) {
        // Reads from the stored animator, which must produce Float values; the callback's own
        // argument is not used.
        float animatedFraction = (float) this.animator.getAnimatedValue();
        this.layoutParams.leftMargin = (int) (this.videoView.savedLayoutParams.leftMargin * animatedFraction);
        this.layoutParams.topMargin = (int) (this.videoView.savedLayoutParams.topMargin * animatedFraction);
        // Example: point.x 1080, a saved width of 480 and a fraction of 0.5 give 1080 - 300 = 780.
        this.layoutParams.width = this.point.x - ((int) ((this.point.x - this.videoView.savedLayoutParams.width) * animatedFraction));
        this.layoutParams.height = this.point.y - ((int) ((this.point.y - this.videoView.savedLayoutParams.height) * animatedFraction));
        // The same LayoutParams object is changed and set again on every frame.
        this.videoView.setLayoutParams(this.layoutParams);
    }
}
