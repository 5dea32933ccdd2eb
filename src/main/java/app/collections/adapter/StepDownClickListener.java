/*
 * On click, finds the adapter through the header holder and posts message 100000 with arg1 -1 to
 * its handler, unless the thread's vote is already -1.
 */
package app.collections.adapter;

import android.view.View;

public class StepDownClickListener implements View.OnClickListener {
    public final CommentThreadAdapter.HeaderHolder holder;

    public StepDownClickListener(CommentThreadAdapter.HeaderHolder holder) {
        this.holder = holder;
    }

    @Override
    public void onClick(View v) {
        CommentThreadAdapter controller = holder.adapter();
        if (controller.thread.currentVote != -1) {
            // arg1 carries the requested vote and arg2 is always 0; no object is attached.
            controller.handler.sendMessage(controller.handler.obtainMessage(100000, -1, 0));
        }
    }
}
