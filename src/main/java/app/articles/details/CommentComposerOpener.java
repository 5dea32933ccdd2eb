/*
 * Opens the comment composer over an article's comment thread. showAddComment inflates an
 * AddCommentViewFlow, stores its switcher, opinion view, comment view, post button and title into
 * fields of the details view's RawCommentsThreadView, and shares that thread view's handler and
 * thread with the new child views. It then slides the composer up from the bottom and hands it to
 * the details view listener.
 */
package app.articles.details;

import android.animation.ObjectAnimator;
import android.view.animation.AccelerateInterpolator;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.evsanor.pressreader.android.reading.seltanix.ArticleDetailsView;
import com.evsanor.pressreader.android.reading.seltanix.comments.AddCommentView;
import com.evsanor.pressreader.android.reading.seltanix.comments.AddCommentViewFlow;
import com.evsanor.pressreader.android.reading.seltanix.comments.AddOpinionView;
import com.evsanor.pressreader.android.reading.seltanix.comments.RawCommentsThreadView;

import app.ResourceIds;
import app.core.StringResourceIds;
import i.a.a.a.d.a.commentsui.RawCommentsClickListener;
import i.a.a.a.d.a.commentsui.RawCommentsRetryListener;
import app.library.model.Comment;
import app.article.util.ArticleUtils;

public class CommentComposerOpener implements RawCommentsThreadView.CommentsListener {
    public final ArticleDetailsView detailsView;

    public CommentComposerOpener(ArticleDetailsView articleDetailsView) {
        this.detailsView = articleDetailsView;
    }

    /**
     * The listener is read before the flow is built; the integer code picks how the given comment
     * seeds the composer.
     */
    public void showAddComment(Comment comment, int i) {
        ArticleDetailsView.ArticleDetailsListener listener = this.detailsView.listener;
        RawCommentsThreadView rawCommentsThreadView = this.detailsView.commentsThreadView;
        AddCommentViewFlow addCommentViewFlow = new AddCommentViewFlow(rawCommentsThreadView.getContext(), rawCommentsThreadView);
        rawCommentsThreadView.viewSwitcher = (ViewFlipper) addCommentViewFlow.findViewById(ResourceIds.comments__view_switcher);
        rawCommentsThreadView.addOpinionView = (AddOpinionView) addCommentViewFlow.findViewById(ResourceIds.add_opinion_view);
        AddOpinionView addOpinionView = rawCommentsThreadView.addOpinionView;
        // Both opinion and comment views post through the thread view's handler, so their events
        // reach the same thread.
        addOpinionView.handler = rawCommentsThreadView.handler;
        rawCommentsThreadView.addCommentView = (AddCommentView) addCommentViewFlow.findViewById(ResourceIds.add_comment_view);
        AddCommentView addCommentView = rawCommentsThreadView.addCommentView;
        addCommentView.handler = rawCommentsThreadView.handler;
        addCommentView.setCommentsThread(rawCommentsThreadView.thread);
        addCommentViewFlow.findViewById(ResourceIds.dialog_back).setOnClickListener(new RawCommentsRetryListener(rawCommentsThreadView));
        rawCommentsThreadView.postButton = (TextView) addCommentViewFlow.findViewById(ResourceIds.add_comment);
        rawCommentsThreadView.postButton.setText(rawCommentsThreadView.getResources().getString(StringResourceIds.comment_post).toUpperCase());
        // Posting starts disabled until something else enables the button.
        rawCommentsThreadView.postButton.setEnabled(false);
        rawCommentsThreadView.titleView = (TextView) addCommentViewFlow.findViewById(ResourceIds.toolbar_title);
        rawCommentsThreadView.titleView.setText(rawCommentsThreadView.getResources().getString(StringResourceIds.new_comment));
        rawCommentsThreadView.postButton.setOnClickListener(new RawCommentsClickListener(rawCommentsThreadView));
        // With a null comment, or any code other than 100004 (showThread) or 100003 (resetThread),
        // the composer opens without a seeded thread.
        if (comment != null) {
            if (i == 100004) {
                rawCommentsThreadView.addCommentView.showThread(comment);
            } else if (i == 100003) {
                rawCommentsThreadView.addCommentView.resetThread(comment);
            }
        }
        // Slide the composer in from the bottom of the screen
        float f = (float) ArticleUtils.getRealScreenSize(rawCommentsThreadView.getContext()).y;
        addCommentViewFlow.setTranslationY(f);
        ObjectAnimator ofFloat = ObjectAnimator.ofFloat(addCommentViewFlow, "translationY", new float[]{f, 0.0f});
        ofFloat.setDuration(350).setInterpolator(new AccelerateInterpolator());
        ofFloat.start();
        listener.onAddComment(addCommentViewFlow);
    }
}
