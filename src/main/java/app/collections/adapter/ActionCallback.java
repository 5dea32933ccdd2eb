/*
 * Turns a moderation opinion result into a Handler message with code 200007 carrying the Opinion,
 * so a comment row's opinion control can report through its Handler; cancelling sends nothing.
 */
package app.collections.adapter;

import android.os.Handler;

import app.opinion.Opinion;
import app.opinion.OpinionItemBinder;

public class ActionCallback implements OpinionItemBinder.Callback {

    public final Handler handler;

    public ActionCallback(CommentThreadAdapter.CommentHolder holder, Handler handler) {
        this.handler = handler;
    }

    @Override
    public void onResult(Opinion opinion) {
        handler.sendMessage(handler.obtainMessage(200007, opinion));
    }

    @Override
    public void onCancel() {

    }
}
