/*
 * Error handler for comment-thread Rx chains. It prints the stack trace and closes the progress
 * dialog so the view is not left waiting; the error goes no further.
 */
package i.a.a.a.d.a.commentsui;

import com.evsanor.pressreader.android.reading.seltanix.comments.CommentsThreadView;

import io.reactivex.functions.Consumer;

public class CommentsErrorConsumer implements Consumer<Throwable> {

    public final CommentsThreadView threadView;

    public CommentsErrorConsumer(CommentsThreadView threadView) {
        this.threadView = threadView;
    }

    @Override
    public void accept(Throwable throwable) throws Exception {
        throwable.printStackTrace();

        threadView.dismissProgressDialog();
    }
}
