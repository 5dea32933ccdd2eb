/*
 * Stateless singleton touch listener that PianoAuthController's web view client installs on the
 * login page. Returning true marks each event as consumed, so the WebView never handles it.
 */
package piano.auth;

import android.view.MotionEvent;
import android.view.View;

/** Swallows every touch on the web view. */
public final class NoTouchListener implements View.OnTouchListener {
    public static final NoTouchListener INSTANCE = new NoTouchListener();

    private NoTouchListener() {
    }

    @Override
    public final boolean onTouch(View view, MotionEvent motionEvent) {
        PianoAuthController.PianoWebViewClient.consumeTouch(view, motionEvent);
        return true;
    }
}
