/*
 * Turns the zipped results of the offline post requests into a map from each sent post's localId
 * to the server postId of the comment that matches it. PendingPostSubmitter then uses that map to
 * give deferred posts their parent. When no posts were deferred, it posts a Marker itself, since
 * the submitter will send nothing.
 */
package app.offline.sync;

import app.events.EventBus;
import app.library.model.ArticleComments;
import app.library.model.Comment;
import app.offline.sync.action.PostAction;
import app.reading.misc.Marker;

import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import io.reactivex.functions.Function;

public class PostIdMapper implements Function {

    public final List actions;
    public final List deferredActions;

    public PostIdMapper(OfflineActionSync sync, List actions, List deferredActions) {
        this.actions = actions;
        this.deferredActions = deferredActions;
    }

    @Override
    public Object apply(Object object) throws Exception {
        Object[] objectArray = (Object[]) object;
        HashMap map = new HashMap();
        // Only the last zipped result is read; it must be ArticleComments, and its postsById is
        // searched for every action.
        ArticleComments comments = (ArticleComments) objectArray[objectArray.length - 1];
        Iterator iterator = this.actions.iterator();

        while (iterator.hasNext()) {
            PostAction action = (PostAction) iterator.next();
            String body = action.getText();
            Collection values = comments.postsById.values();
            Iterator iterator1 = values.iterator();
            Comment post = null;
            
            Comment comment = null;
            
            // Find a comment by the same account with the same text, posted within the last five minutes
            do {
                if (!iterator1.hasNext()) {
                    break;
                }
                post = (Comment)iterator1.next();
                // A comment matches when its userAccountNumber equals comments.service.expireTime,
                // its text equals the action's text, and its timestamp is under 300000 ms from
                // now: 240000 ms old matches, 300000 does not. The first match wins.
                if (comments.service.expireTime != post.userAccountNumber || !body.equals(post.text) 
                    || Math.abs(post.postTimeStamp - System.currentTimeMillis()) >= 300000L) continue;
                
                comment = post;
                                
                break;
            } while (true);
            
            if (comment != null) {
                map.put(action.localId, comment.postId);
            }
        }

        if (this.deferredActions.size() == 0) {
            EventBus.instance.subject.post(new Marker());
        }

        return map;
    }
}
