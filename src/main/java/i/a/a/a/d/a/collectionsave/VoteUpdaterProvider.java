/*
 * Dagger factory that builds a new PostVoteUpdater on each get; voteOnPost is static, so instances
 * hold no state.
 */
package i.a.a.a.d.a.collectionsave;

import dagger.internal.Factory;

public final class VoteUpdaterProvider implements Factory {

    @Override
    public Object get() {
        return new PostVoteUpdater();
    }

    public static final class Holder {
        public static final VoteUpdaterProvider instance = new VoteUpdaterProvider();
    }
}
