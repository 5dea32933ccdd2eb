/*
 * Posts message 100003 to the given Handler on each click, carrying this listener's comment as the
 * message object so the handler's owner decides what to do.
 */
package app.collections.adapter;

import android.os.Handler;
import android.view.View;

import app.library.model.Comment;

public class CollectionClickListener implements View.OnClickListener {
    public final Handler handler;
    public final Comment collection;

    public CollectionClickListener(CommentThreadAdapter.CommentHolder config, Handler handler, Comment collection) {
        this.handler = handler;
        this.collection = collection;
    }

    @Override
    public void onClick(View v) {
        // obtainMessage puts 100003 in what and the comment in obj, so the receiver reads it back
        // from msg.obj.
        handler.sendMessage(handler.obtainMessage(100003, collection));
    }
}
