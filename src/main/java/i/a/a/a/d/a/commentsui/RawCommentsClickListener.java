/*
 * Click handler for the thread's send action. It posts whichever composer is open, the comment
 * composer winning when both report shown, and does nothing when neither is.
 */
package i.a.a.a.d.a.commentsui;

import android.view.View;

import com.evsanor.pressreader.android.reading.seltanix.comments.RawCommentsThreadView;

public class RawCommentsClickListener implements View.OnClickListener {

    public final RawCommentsThreadView threadView;

    public RawCommentsClickListener(RawCommentsThreadView rawCommentsThreadView) {
        this.threadView = rawCommentsThreadView;
    }

    @Override
    public void onClick(View v) {
        if (threadView.isAddCommentShown()) {
            threadView.addCommentView.postComment();
        } else if (threadView.isAddOpinionShown()) {
            // For an opinion, the opinion is posted for the thread's article.
            threadView.addOpinionView.postOpinion
                    (threadView.thread.articleId);
        }
    }
}
