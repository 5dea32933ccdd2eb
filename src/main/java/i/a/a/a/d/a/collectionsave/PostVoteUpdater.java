/*
 * Records a like or dislike on an article as one pending offline action, replacing any earlier
 * pending vote. It then updates the article's counts and userVote in place and posts {vote, likes,
 * dislikes} on the event bus under the article id.
 */
package i.a.a.a.d.a.collectionsave;

import com.evsanor.pressreader.android.core.Service;

import app.events.EventBus;
import app.issue.page.Article;
import app.reading.misc.NamedArray;
import app.offline.sync.OfflineActionSync;
import app.offline.sync.action.IssueCursor;

public class PostVoteUpdater {

    public static void voteOnPost(Article article,
                                  int voteValue, Service service) throws Exception {
        IssueCursor newAction = new IssueCursor
                (article.getId(), voteValue);

        IssueCursor oldAction = (IssueCursor) OfflineActionSync.findAction(newAction,
                service);

        if (oldAction == null) {
            OfflineActionSync.insertAction(service, newAction);
        } else {
            OfflineActionSync.updateAction(service, newAction, oldAction.id);
        }

        // The earlier vote is undone first: from the pending action when one exists, else from
        // article.userVote, where 0 means no vote. Example: likes 10, dislikes 3, userVote 1, no
        // pending action and a voteValue of -1 give 9 likes and 4 dislikes.
        int likeVotes = article.likeCount;
        int hateVotes = article.dislikeCount;
        if (oldAction != null) {
            if (oldAction.getVote() == 1) {
                --likeVotes;
            } else {
                --hateVotes;
            }
        } else {
            if (article.userVote != 0) {
                if (article.userVote == 1) {
                    --likeVotes;
                } else {
                    --hateVotes;
                }
            }
        }

        // Only 1 is a like; any other value, 0 included, adds a dislike.
        if (voteValue == 1) {
            ++likeVotes;
        } else { // dislike
            ++hateVotes;
        }

        article.userVote = voteValue;
        article.likeCount = likeVotes;
        article.dislikeCount = hateVotes;

        // Same order that CommentsLoadedConsumer reads: current vote, likes, dislikes.
        final int[] result = new int[]{voteValue, likeVotes, hateVotes};

        EventBus.EventBus.subject.post(new NamedArray(article.getId(), result));
    }
    
}
