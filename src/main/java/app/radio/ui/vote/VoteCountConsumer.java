/*
 * Applies a vote result array to the vote control: element 0 becomes the article's user vote, then
 * the control shows elements 0, 1 and 2. The array needs at least three entries.
 */
package app.radio.ui.vote;

import com.evsanor.pressreader.android.radio.ui.widget.ArticleVoteControl;

import app.page.reader.ArticleInfo;
import io.reactivex.functions.Consumer;

public class VoteCountConsumer implements Consumer<int[]> {

    public final ArticleVoteControl control;

    public VoteCountConsumer(ArticleVoteControl articleVoteControl) {
        this.control = articleVoteControl;
    }

    @Override
    public void accept(int[] obj) throws Exception {
        ArticleInfo articleInfo = this.control.page;
        articleInfo.userVote = obj[0];
        this.control.showVotes(articleInfo, obj[0], obj[1], obj[2]);
    }
}
