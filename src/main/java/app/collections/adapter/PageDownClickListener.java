/*
 * On click, asks the Handler (message 100001) to set the comment's vote to -1 unless it already
 * is; the posted CommentTarget holds the comment, the vote and the delta plus one.
 */
package app.collections.adapter;

import android.os.Handler;
import android.view.View;

import app.library.model.Comment;

public class PageDownClickListener implements View.OnClickListener {
    public final Comment page;
    public final Handler handler;
    public final int delta;

    public PageDownClickListener(CommentThreadAdapter.CommentHolder config, Comment page, Handler handler, int delta) {
        this.page = page;
        this.handler = handler;
        this.delta = delta;
    }

    @Override
    public void onClick(View v) {
        // Only send a request when the vote actually changes.
        if (page.currentVote != -1) {
            // The count sent is one more than the stored delta, so a listener built with delta 2
            // sends 3.
            handler.sendMessage(handler.obtainMessage(100001, new CommentThreadAdapter.CommentTarget(page, -1, delta + 1)));
        }
    }
}
