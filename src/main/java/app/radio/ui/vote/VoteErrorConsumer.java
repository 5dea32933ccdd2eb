/*
 * Handles a failed vote request by printing the throwable's stack trace and showing a short toast
 * built with the vote control's context.
 */
package app.radio.ui.vote;

import android.widget.Toast;

import com.evsanor.pressreader.android.radio.ui.widget.ArticleVoteControl;

import io.reactivex.functions.Consumer;

public class VoteErrorConsumer implements Consumer<Throwable> {

    public final ArticleVoteControl control;

    public VoteErrorConsumer(ArticleVoteControl articleVoteControl) {
        this.control = articleVoteControl;
    }

    @Override
    public void accept(Throwable th) throws Exception {
        th.printStackTrace();
        Toast.makeText(this.control.getContext(), "", Toast.LENGTH_SHORT).show();
    }
}
