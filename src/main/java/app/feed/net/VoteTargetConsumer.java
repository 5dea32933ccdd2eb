/*
 * Applies a parsed vote array to an article, passing elements 0, 1 and 2 as its three vote values
 * in order.
 */
package app.feed.net;

import app.issue.page.Article;

import io.reactivex.functions.Consumer;

public final class VoteTargetConsumer implements Consumer<int[]> {
    public final Article target;

    public VoteTargetConsumer(Article target) {
        this.target = target;
    }

    @Override
    public void accept(int[] arr) throws Exception {
        target.setVotes(arr[0], arr[1], arr[2]);
    }
}
