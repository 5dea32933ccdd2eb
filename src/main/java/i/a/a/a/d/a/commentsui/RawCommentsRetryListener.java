/*
 * Back handler for the raw thread view. confirmDiscardChanges gets the back action, and a true
 * result ends the click there; otherwise the back action runs at once.
 */
package i.a.a.a.d.a.commentsui;

import android.view.View;

import com.evsanor.pressreader.android.reading.seltanix.comments.RawCommentsThreadView;

public class RawCommentsRetryListener implements View.OnClickListener {

    public final RawCommentsThreadView threadView;

    public RawCommentsRetryListener(RawCommentsThreadView threadView) {
        this.threadView = threadView;
    }

    @Override
    public void onClick(View v) {
        if (threadView.confirmDiscardChanges(threadView.backAction)) {
            return;
        }

        threadView.backAction.run();
    }
}
