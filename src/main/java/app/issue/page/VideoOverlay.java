/*
 * Media overlay that shows a clip in a BaseVideoView over the page. The constructor copies the
 * MediaPage's layout rect, video URL, type, caption and extras. While the clip plays inline, draw
 * does not paint; it moves the view's FrameLayout params to follow the page at the current scale.
 * Otherwise draw computes the scaled screen rect, passes it to the view and lets the superclass
 * paint. The close listener, closeIfFinished and stop each remove the view from its parent, hand
 * it back with attachTo and clear playing.
 */
package app.issue.page;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.evsanor.pressreader.android.view.BaseVideoView;

/** Media overlay that shows its clip in a {@link BaseVideoView} placed over the page. */
public class VideoOverlay extends MediaOverlay {
    public boolean playing;
    public BaseVideoView videoView;
    public BaseVideoView.OnCloseListener closeListener = new BaseVideoView.OnCloseListener() {
        @Override
        public void onClose() {
            ViewGroup parent = (ViewGroup) videoView.getParent();
            if (videoView != null) {
                parent.removeView(videoView);
                videoView.attachTo(parent);
            }
            playing = false;
            parent.postInvalidate();
        }
    };
    /** true if the overlay is narrower or lower than 120 units */
    public boolean small;
    public RectF rect;

    public VideoOverlay(MediaPage mediaPage) {
        super(mediaPage);
        ImageSize bounds = mediaPage.layoutRect;
        this.bounds = bounds;
        source = mediaPage.videoUrl;
        type = mediaPage.mediaType;
        caption = mediaPage.caption;
        extras = mediaPage.extras;
        // Either side under 120 is enough; a 200 by 90 rect is small because its height is below
        // 120.
        small = bounds.width < 120 || bounds.height < 120;
        rect = new RectF();
    }

    @Override
    public void draw(Canvas canvas, Paint paint, float scale, RectF screenRect) {
        // A fullscreen view skips this branch and falls through to region drawing; its size is set
        // by updateLayout instead.
        if (playing && !(videoView != null && videoView.fullscreen)) {
            // follow the page while playing inline
            FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) videoView.getLayoutParams();
            // Size is the page rect scaled to screen; bounds of 300 by 200 at scale 1.5 give 450
            // by 300 pixels.
            params.width = (int) (bounds.width * scale);
            params.height = (int) (scale * bounds.height);
            params.leftMargin = (int) screenRect.left;
            // For audio the top margin is screenRect.bottom minus bounds.y plus bounds.height;
            // other types sit at the top of the screen rect.
            params.topMargin = type == MediaPage.MediaType.audio
                    ? (int) (screenRect.bottom - bounds.y + bounds.height)
                    : (int) screenRect.top;
            videoView.setLayoutParams(params);
            return;
        }
        rect.left = screenRect.left;
        rect.top = screenRect.top;
        // Right and bottom come from the scaled bounds size, not from screenRect's own right and
        // bottom.
        rect.right = bounds.width * scale + screenRect.left;
        rect.bottom = bounds.height * scale + screenRect.top;
        if (videoView != null) {
            videoView.onLayoutRegion(rect);
        }
        super.draw(canvas, paint, scale, screenRect);
    }

    @Override
    public void updateLayout() {
        // Only the fullscreen case is handled here; inline sizing is updated on each draw while
        // playing.
        if (videoView != null && videoView.fullscreen) {
            FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) videoView.getLayoutParams();
            params.leftMargin = 0;
            params.topMargin = 0;
            params.width = FrameLayout.LayoutParams.MATCH_PARENT;
            params.height = FrameLayout.LayoutParams.MATCH_PARENT;
            videoView.setLayoutParams(params);
        }
    }

    @Override
    public boolean closeIfFinished(ViewGroup parent) {
        // Only small overlays close on their own once playback stops; videoView must already be
        // set here.
        if (small && !videoView.isPlaying()) {
            parent.removeView(videoView);
            videoView.attachTo(parent);
            playing = false;
            parent.postInvalidate();
            return true;
        }
        return false;
    }

    @Override
    public void stop(ViewGroup parent) {
        // Tolerates a null videoView, but unlike closeIfFinished it does not invalidate the
        // parent.
        if (videoView != null) {
            parent.removeView(videoView);
            videoView.attachTo(parent);
        }
        playing = false;
    }
}
