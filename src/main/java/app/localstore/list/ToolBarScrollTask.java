/*
 * Runnable that scrolls the toolbar's title scroller fully to the right, bringing the end of a
 * long title into view. Any Throwable is caught and dropped, so run never throws to its caller.
 */
package app.localstore.list;

import android.view.View;

import com.evsanor.pressreader.android.localstore.LocalStoreToolBar;

public class ToolBarScrollTask implements Runnable {
    public final LocalStoreToolBar toolBar;

    public ToolBarScrollTask(LocalStoreToolBar toolBar) {
        this.toolBar = toolBar;
    }

    @Override
    public void run() {
        try {
            toolBar.titleScroll.fullScroll(View.FOCUS_RIGHT);
        } catch (Throwable ignored) {
        }
    }
}
