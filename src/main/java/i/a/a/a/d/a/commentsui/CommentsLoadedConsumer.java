/*
 * Applies a vote result to the thread on screen: closes the progress dialog, copies the three
 * values into the thread model, then redraws the first row.
 */
package i.a.a.a.d.a.commentsui;

import androidx.recyclerview.widget.RecyclerView;

import com.evsanor.pressreader.android.reading.seltanix.comments.CommentsThreadView;

import app.library.model.ArticleComments;

import io.reactivex.functions.Consumer;

public class CommentsLoadedConsumer implements Consumer<int[]> {

    public final CommentsThreadView threadView;

    public CommentsLoadedConsumer(CommentsThreadView threadView) {
        this.threadView = threadView;
    }

    @Override
    public void accept(int[] votes) throws Exception {
        threadView.dismissProgressDialog();

        ArticleComments thread = threadView.thread;
        // The array order must be {currentVote, likeVotes, hateVotes}.
        thread.currentVote = votes[0];
        thread.likeVotes = votes[1];
        thread.hateVotes = votes[2];
        // refresh the header row that shows the vote counts
        RecyclerView.Adapter adapter = threadView.recyclerView.getAdapter();
        // With no items there is no header row to refresh. A null payload makes row 0 rebind
        // fully.
        if (adapter != null && adapter.getItemCount() > 0) {
            adapter.notifyItemRangeChanged(0, 1, null);
        }
    }
}
