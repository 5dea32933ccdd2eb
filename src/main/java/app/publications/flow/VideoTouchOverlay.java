/*
 * Consumes every touch and passes parts of it on. Events inside the video's saved rectangle,
 * except moves, are shifted into the video's coordinates and sent to the inner web view. Events
 * from source 4098 also go to the target view while the video is not playing.
 */
package app.publications.flow;

import android.content.Context;
import android.view.MotionEvent;
import android.view.View;

import com.evsanor.pressreader.android.view.VideoWebView;

public class VideoTouchOverlay extends View {

    public final View targetView;
    public final VideoWebView webView;

    public VideoTouchOverlay(VideoWebView videoWebView, Context context, View view) {
        super(context);
        this.webView = videoWebView;
        this.targetView = view;
    }

    @Override
    public boolean onTouchEvent(MotionEvent motionEvent) {
        // Action 2 is ACTION_MOVE, so drags are not forwarded, and the rectangle edges themselves
        // count as outside.
        if (motionEvent.getAction() != 2 && motionEvent.getX() > this.webView.savedLayoutParams.leftMargin && motionEvent.getX() < (this.webView.savedLayoutParams.width + this.webView.savedLayoutParams.leftMargin) && motionEvent.getY() > this.webView.savedLayoutParams.topMargin && motionEvent.getY() < (this.webView.savedLayoutParams.height + this.webView.savedLayoutParams.topMargin)) {
            // A copy is shifted so the original event stays unchanged for the target view below;
            // for example, a touch at (250, 400) with margins 100 and 150 becomes (150, 250).
            MotionEvent obtain = MotionEvent.obtain(motionEvent);
            obtain.setLocation(obtain.getX() - this.webView.savedLayoutParams.leftMargin, obtain.getY() - this.webView.savedLayoutParams.topMargin);
            this.webView.webView.dispatchTouchEvent(obtain);
        }
        if (motionEvent.getSource() == 4098 && !this.webView.playing) {
            this.targetView.dispatchTouchEvent(motionEvent);
        }
        // Returning true keeps this overlay as the receiver for the rest of the gesture.
        return true;
    }
}
