/*
 * Runnable that opens data as a link on the newspaper view, unless the render view's last key
 * event is a long press; having no key event counts as a short press, so the link opens.
 */
package app.newspaper.render;

import android.view.KeyEvent;

import com.evsanor.pressreader.android.NewspaperView;
import com.evsanor.pressreader.android.newspaperview.BaseRenderView;

public class DeferredClickRunnable implements Runnable {
    public final Object data;
    public final BaseRenderView view;

    public DeferredClickRunnable(BaseRenderView view, Object data) {
        this.view = view;
        this.data = data;
    }

    public void run() {
        final KeyEvent lastKeyEvent = view.lastKeyEvent;
        if (lastKeyEvent == null || !lastKeyEvent.isLongPress()) {
            // The cast needs the render view's listener to be a NewspaperView.RenderViewListener,
            // otherwise a ClassCastException is thrown.
            NewspaperView.handleLink(((NewspaperView.RenderViewListener)view.listener).newspaperView, data);
        }
    }
}
