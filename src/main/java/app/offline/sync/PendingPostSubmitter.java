/*
 * Sends the posts held back during an offline replay once the server ids of the posts sent first
 * are known. It receives the map built by PostIdMapper, keyed by a sent post's localId, and each
 * deferred post whose getPostId is a key is posted with the mapped server id as parent_comment_id.
 * Every request is added to the sync's disposables, and each success posts a Marker on the event
 * bus.
 */
package app.offline.sync;

import com.evsanor.pressreader.android.core.Service;

import app.article.util.ArticleUtils;
import app.events.EventBus;
import app.feed.net.ArticleCommentService;
import app.offline.sync.action.PostAction;
import app.reading.misc.Marker;

import java.util.Iterator;
import java.util.List;
import java.util.Map;

import io.reactivex.functions.Consumer;
import io.reactivex.Single;

public class PendingPostSubmitter implements Consumer {

    public final OfflineActionSync sync;
    public final List actions;
    public final Service service;

    public PendingPostSubmitter(OfflineActionSync sync, List deferredActions, Service service) {
        this.sync = sync;
        this.actions = deferredActions;
        this.service = service;
    }

    @Override
    public void accept(Object o) throws Exception {
        Map mapping = (Map) o;
        Iterator iterator = this.actions.iterator();

        while (iterator.hasNext()) {
            PostAction postAction = (PostAction) iterator.next();
            // A deferred post whose parent got no server id is skipped and never sent.
            if (!mapping.containsKey(postAction.getPostId())) {
                continue;
            }

            io.reactivex.disposables.CompositeDisposable disposables = this.sync.disposables;
            Single post = ArticleCommentService.postComment(this.service, 
            	ArticleUtils.getStringOrDefault(postAction.actionData, 
                    "method", ""), ArticleUtils.getStringOrDefault(postAction.actionData, "issue_id", ""), 
                    (String)mapping.get(postAction.getPostId()), postAction.getUserAccount(),
                     ArticleUtils.getStringOrDefault(postAction.actionData, 
                    "subject", ""), postAction.getText(), ArticleUtils.getStringOrDefault(postAction.actionData, "opinion_text", ""), 
                    ArticleUtils.getStringOrDefault(postAction.actionData, "opinion_id", ""), 
                    ArticleUtils.getStringOrDefault(postAction.actionData, "attachments", ""));
            disposables.add(post.subscribe(comments -> EventBus.instance.subject.post(new Marker())));
        }
    }
}
