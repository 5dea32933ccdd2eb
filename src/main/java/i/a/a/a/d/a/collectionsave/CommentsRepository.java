/*
 * Handles article comments and votes, mostly by queuing offline actions and patching in-memory
 * thread models so the UI can show changes before a sync. The vote methods keep one pending action
 * per target and compute new counts from the model, undoing any earlier vote first. Offline, a
 * thread is rebuilt from the stored post actions. postComment queues the PostAction, and
 * applyComment inserts the matching Comment into the thread. Deleting and reporting likewise end
 * in offline action rows.
 */
package i.a.a.a.d.a.collectionsave;

import android.database.Cursor;
import android.text.TextUtils;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.evsanor.pressreader.android.core.Service;
import com.evsanor.pressreader.android.view.model.UserInfo;

import app.notify.ServiceRegistry;
import app.article.util.ArticleUtils;
import app.data.newspaper.SqlHelper;
import app.issue.page.Article;
import app.feed.net.ArticleCommentService;
import app.profile.UserProfile;
import app.opinion.Opinion;
import app.collections.adapter.CommentThreadAdapter;
import app.library.model.ArticleComments;
import app.library.model.Comment;
import app.offline.sync.OfflineActionSync;
import app.offline.sync.action.IssueCursor;
import app.core.common.android.reading.nativeflow.offline.actions.DeleteCommentAction;
import app.offline.sync.action.PostAction;
import app.offline.sync.action.VoteRequest;
import app.util.text.StringUtils;
import app.util2.AppUtils;

import java.util.ArrayList;
import java.util.LinkedHashMap;

import io.reactivex.SingleSource;
import io.reactivex.schedulers.Schedulers;
import io.reactivex.Single;

public class CommentsRepository {

    /**
     * Returns {likes, hates, index}, passing the model's current counts as defaults for missing
     * response keys. PostVoteUpdater uses a different order, {vote, likes, hates}.
     */
    public static int[] getVoteCounts(CommentThreadAdapter.CommentTarget commentTarget, JsonElement serverResponse)
            throws Exception {
        JsonObject result = serverResponse.getAsJsonObject();
        int likeItVotes = ArticleUtils
                .getIntOrDefault(result, "LikeItVotes", commentTarget.vote.likeCount);
        int hateItVotes = ArticleUtils
                .getIntOrDefault(result, "HateItVotes", commentTarget.vote.hateCount);
        return new int[]{likeItVotes, hateItVotes, commentTarget.index};
    }

    public static SingleSource createCommentSingle(boolean editMode,
                                         Comment comment,
                                         String text,
                                         Opinion opinion,
                                         ArrayList medias,
                                         ArticleComments thread,
                                         Long offlineId) throws Exception {
        CollectionSaveTask task = new CollectionSaveTask(editMode, comment, text,
                opinion, medias, thread, offlineId);
        // The task is passed as a Callable, so the save runs only when the Single is subscribed,
        // on the subscriber's thread.
        return Single.fromCallable(task);
    }

    /**
     * Stores the vote as one pending action per comment, replacing an earlier pending one, then
     * computes the counts to show. The earlier vote is subtracted first: from the pending action's
     * "vote" field when one exists, else from the comment's currentVote. Then the new vote is
     * added. Example: likes 5, hates 2, a pending vote of 1 and a new index of 2 give likes 4 and
     * hates 3.
     */
    public static int[] voteOnComment(String articleId,
                                      CommentThreadAdapter.CommentTarget commentTarget,
                                      Service service) throws Exception {
        VoteRequest newAction = new VoteRequest(articleId, commentTarget.vote.postId,
                commentTarget.index);

        VoteRequest oldAction = (VoteRequest) OfflineActionSync.findAction(newAction, service);

        if (oldAction == null) {
            OfflineActionSync.insertAction(service, newAction);
        } else {
            OfflineActionSync.updateAction(service, newAction, oldAction.id);
        }

        Comment post = commentTarget.vote;
        int likeVotes = post.likeCount;
        int hateVotes = post.hateCount;

        if (oldAction != null) {
            // Any value other than 1, including a missing field read as 0, is undone as a dislike.
            int vote = ArticleUtils.getIntOrDefault(oldAction.actionData, "vote", 0);
            if (vote == 1) {
                --likeVotes;
            } else {
                --hateVotes;
            }
        } else if (post.currentVote != 0) {
            if (post.currentVote == 1) {
                --likeVotes;
            } else {
                --hateVotes;
            }
        }

        // Only index 1 is a like; every other value counts as a dislike.
        if (commentTarget.index == 1) {
            ++likeVotes;
        } else { // dislike
            ++hateVotes;
        }
        return new int[] {likeVotes, hateVotes, commentTarget.index};
    }

    public Single<ArticleComments> loadCommentsThread(final Service service,
                                                        final Article article) {
        // When AppUtils.isNetworkConnected() is true, the thread comes from the server; otherwise it is rebuilt from this
        // service's pending post actions (type 4) for the article.
        if (AppUtils.isNetworkConnected()) {
            return ArticleCommentService.getArticleThread(service, article.getId());
        }

        ArticleComments thread = new ArticleComments();
        thread.service = service;
        thread.flatPosts = new ArrayList<>();
        thread.postsById = new LinkedHashMap<>();
        thread.articleId = article.getId();
        thread.articleTitle = article.issue.title;
        thread.issueId = article.issue.id;
        String articleUrl = thread.articleId;

        Cursor cursor = null;
        try {
            // Rows are filtered by this service's id, action type 4 and the article id as the
            // action's item.
            cursor = SqlHelper.query(String.format("select * from %s where %s=? and %s=? and %s=?",
                    "offline_actions", "service_id", "action_type", "action_on_item"),
                    new String[] {String.valueOf(service.serviceId),
                            String.valueOf(4), articleUrl});
            if (cursor != null) {
                while (cursor.moveToNext()) {
                    final PostAction postAction = (PostAction) OfflineActionSync.createAction(4, cursor);
                    final Comment post = Comment.fromPost(service, postAction);
                    // Posts are keyed by their offline comment id as text. A reply is linked only
                    // when its parent's row came earlier in the cursor; a parent id of 0 or empty
                    // marks a top-level post.
                    thread.postsById.put(String.valueOf(post.commentId), post);
                    final String parentId = String.valueOf(postAction.getParentId());
                    if (!TextUtils.isEmpty(parentId) && !"0".equals(parentId)
                            && thread.postsById.containsKey(parentId)) {
                        Comment parent = thread.postsById.get(parentId);
                        parent.addReply(post);
                    }
                }
            }

        } finally {
            // Errors on close are swallowed so they cannot hide the built result or an earlier
            // exception.
            try {
                if (cursor != null) {
                    cursor.close();
                }
            } catch (Exception ignored) {
            }
        }

        thread.postsCount = thread.postsById.size();
        // Rebuilt in insertion order. The contains check skips any post that an earlier
        // addFlattened call already placed in the list.
        thread.flatPosts = new ArrayList<>(thread.postsById.size());
        for (Comment comment : thread.postsById.values()) {
            if (!thread.flatPosts.contains(comment)) {
                thread.addFlattened(comment);
            }
        }

        // The thread is fully built by now, so subscribeOn(io) moves only the delivery off the
        // caller, not the database work.
        return Single.just(thread).subscribeOn(Schedulers.io());
    }

    /**
     * Keeps one pending vote action per article and returns the row id from the insert or the
     * update.
     */
    public static Long voteOnArticle(final String articleId , final String action,
                             final int voteValue,
                             final Service service ) throws Exception {
        IssueCursor newAction = new IssueCursor(articleId, action, voteValue);

        IssueCursor oldAction = (IssueCursor) OfflineActionSync.findAction(newAction, service);

        if (oldAction == null) {
            return OfflineActionSync.insertAction(service, newAction);
        } else {
            return OfflineActionSync.updateAction(service, newAction, oldAction.id);
        }
    }

    /**
     * In edit mode, only the given comment's text, opinion and media change, so the comment must
     * be non-null. Otherwise a local comment is built with the offline row id as commentId and a
     * postTimeStamp of -1. It is keyed by postId when that is non-blank, else by that id, and
     * postsCount grows by one.
     */
    public static ArticleComments applyComment(boolean editMode,
                                               Comment comment,
                                               String text,
                                               Opinion opinion,
                                               ArrayList medias,
                                               ArticleComments article , Long offlineId) throws Exception {
        if (editMode) {
            comment.text = text;
            comment.opinion = opinion;
            comment.artifacts = medias;
        } else {
            Service service = article.service;
            String channel = article.topic;
            Comment newComment = new Comment();
            newComment.parent = comment;
            newComment.text = text;
            newComment.opinion = opinion;
            newComment.artifacts = medias;
            UserInfo ti = service.userInfo;
            // Falls back to the service's best name when no user info is loaded.
            String displayName = ti != null ? ti.displayName : service.getBestName();
            newComment.author = new UserProfile(displayName, channel);
            newComment.userAccountNumber = service.expireTime;
            newComment.postTimeStamp = -1L;
            newComment.commentId = offlineId;

            String idKey;
            if (!StringUtils.isBlank(newComment.postId)) {
                idKey = newComment.postId;
            } else {
                idKey = String.valueOf(newComment.commentId);
            }
            // this is a reply to other comment
            if (comment != null) {
                article.postsById.put(idKey, newComment);
                comment.addReply(newComment);

                // The whole flat list is rebuilt so the new reply appears under its parent rather
                // than at the end.
                article.flatPosts = new ArrayList<>(article.postsById.size());
                for (Comment post : article.postsById.values()) {
                    if (!article.flatPosts.contains(post))
                        article.addFlattened(post);
                }

            } else {
                // A top-level comment is simply appended after all existing posts.
                article.flatPosts.add(newComment);
                article.postsById.put(idKey, newComment);
            }
            ++article.postsCount;
        }

        return article;
    }

    public static Long postComment(boolean editMode,
                                      Comment selectedComment,
                                      String actionType,
                                      ArticleComments thread, String text, Opinion opinion  , ArrayList medias ) throws Exception {
        // Only an edit of a comment with a non-zero offline id rewrites that pending row, under
        // type PostComment. Everything else inserts a new row with actionType. Rows always go to
        // the default service, not thread.service.
        boolean changeExistingPost = editMode && selectedComment != null && selectedComment.commentId != null && selectedComment.commentId != 0L;

        Comment parentPost = selectedComment;
        // When the selected comment has a parent, that parent becomes the post's parent; otherwise
        // the selected comment itself does.
        boolean parentIsWrapper = selectedComment != null && selectedComment.parent != null;
        if (parentIsWrapper)
            parentPost = selectedComment.parent;

        PostAction action;
        action = new PostAction(
                changeExistingPost ? "PostComment" : actionType, thread.issueId,
                // an edited post without a parent is stored without one
                changeExistingPost && !parentIsWrapper ? null : parentPost, thread.articleId,
                thread.articleTitle, text, opinion , medias);

        if (changeExistingPost) {
            return OfflineActionSync.updateActionData(ServiceRegistry
                            .getDefaultService(),
                    action, selectedComment.commentId);
        } else {
            return OfflineActionSync.insertAction(ServiceRegistry
                    .getDefaultService(), action);
        }


    }

    /**
     * Queues an abuse report on a comment (action type 2: the comment is the item, the article and
     * the reason go in the data) for the next sync; returns the row id.
     */
    public static Long reportComment(String articleId, String postId, int reason, Service service) {
        JsonObject data = new JsonObject();
        data.addProperty("article_id", articleId);
        data.addProperty("report", reason);
        return OfflineActionSync.insertAction(service, new app.offline.sync.action.OfflineAction(2, postId, data));
    }

    /**
     * Returns a new {"ok": true} object on each call.
     */
    public static JsonElement okResponse() throws Exception {
        JsonObject response = new JsonObject();
        response.addProperty("ok", true);
        return response;
    }

    public static void deleteComment(Comment comment, Service service,
                                       String issueId, String articleUrl) throws Exception {
        // a comment that exists only offline just loses its pending action
        if (comment.commentId != null && comment.commentId != 0L) {
            ArticleUtils.deleteOfflineActionById(service, comment.commentId);
        } else if (!StringUtils.isBlank(comment.postId)) {
            DeleteCommentAction deleteAction = new DeleteCommentAction(articleUrl, issueId, comment.postId);
            OfflineActionSync.insertAction(service, deleteAction);
        }
    }
}
