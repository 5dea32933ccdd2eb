/*
 * On each ACTION_UP it maps the touch point to a character offset in the text layout and looks for
 * URL spans there. Any other case is left to LinkMovementMethod.
 */
package app.links;

import android.text.Layout;
import android.text.Spannable;
import android.text.method.LinkMovementMethod;
import android.text.method.MovementMethod;
import android.text.style.URLSpan;
import android.view.MotionEvent;
import android.widget.TextView;

/**
 * Movement method for text with links: a tap on a link hands its URL to the listener instead of
 * opening it; every other touch behaves as in LinkMovementMethod.
 */
public class LinkClickHandler extends LinkMovementMethod {

    public interface UrlClickListener {
        void onUrlClick(String url);
    }

    /**
     * With a null listener the check in onTouchEvent never passes, so this shared instance acts as
     * a plain LinkMovementMethod.
     */
    public static final LinkClickHandler instance = new LinkClickHandler(null);

    public final UrlClickListener listener;

    public LinkClickHandler(UrlClickListener listener) {
        this.listener = listener;
    }

    public static MovementMethod createMovementMethod(UrlClickListener listener) {
        return new LinkClickHandler(listener);
    }

    public MovementMethod create(UrlClickListener listener) {
        return createMovementMethod(listener);
    }

    @Override
    public boolean onTouchEvent(TextView widget, Spannable buffer, MotionEvent event) {
        if (listener != null && event.getAction() == MotionEvent.ACTION_UP) {
            // Touch coordinates are relative to the view; subtracting padding and adding scroll
            // gives layout coordinates. For example, x 120 with left padding 20 and scroll 0 gives
            // 100.
            int x = (int) event.getX() - widget.getTotalPaddingLeft() + widget.getScrollX();
            int y = (int) event.getY() - widget.getTotalPaddingTop() + widget.getScrollY();
            Layout layout = widget.getLayout();
            if (layout != null) {
                int offset = layout.getOffsetForHorizontal(layout.getLineForVertical(y), x);
                URLSpan[] links = buffer.getSpans(offset, offset, URLSpan.class);
                // When several spans overlap the offset, only the first one is used.
                if (links.length > 0) {
                    listener.onUrlClick(links[0].getURL());
                    return true;
                }
            }
        }
        // Reached with no listener, for any other action, or when there is no layout or no link at
        // the touch point.
        return super.onTouchEvent(widget, buffer, event);
    }
}
