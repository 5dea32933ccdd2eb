/*
 * Replays actions stored in the offline_actions table once the device is back online, and provides
 * static helpers that insert, update, look up and load those rows. The constructor's connection
 * listener runs one pass per debounced connected event: every stored action type is loaded in a
 * fixed order, sent through ArticleUtils, ArticleCommentService or the draft store, and its rows
 * deleted. Collection creations block so their server ids can be added to later collection
 * updates. Comment posts flow through PostIdMapper into PendingPostSubmitter, so posts that point
 * at another stored post get that post's server id as parent.
 */
package app.offline.sync;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;

import com.google.gson.JsonElement;
import com.evsanor.pressreader.android.core.Service;

import app.article.model.ArticleDraft;
import app.article.util.ArticleUtils;
import i.a.a.a.d.a.collectionsave.DraftRepository;
import app.data.newspaper.SqlHelper;
import app.di.providers.PressApp;
import app.feed.net.ArticleCommentService;
import app.notify.ServiceRegistry;
import app.notify.log.Logger;
import app.offline.sync.action.BookmarkRequest;
import app.offline.sync.action.CollectionFetchRequest;
import app.offline.sync.action.CollectionRequest;
import app.offline.sync.action.CollectionUpdateRequest;
import app.offline.sync.action.EmailShareRequest;
import app.offline.sync.action.IssueCursor;
import app.offline.sync.action.OfflineAction;
import app.offline.sync.action.PostAction;
import app.offline.sync.action.ReportRequest;
import app.offline.sync.action.VoteRequest;
import app.util2.AppUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.TimeUnit;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.Single;

public class OfflineActionSync {

    /**
     * Draft store used only at the end of a pass, to read the offline post draft and then post or
     * save it.
     */
    public final DraftRepository offlineDb;
    /**
     * Holds the subscriptions started by a pass, including those that PendingPostSubmitter adds
     * through this field.
     */
    public CompositeDisposable disposables;
    /**
     * Set while a replay runs so that further connection events skip it. It is cleared at the end
     * of the comment-delete group, or when creating a stored collection fails.
     */
    public volatile boolean syncing;

    public OfflineActionSync(DraftRepository offlineDb) {
        this.disposables = new CompositeDisposable();
        this.offlineDb = offlineDb;
        // Connection values are observed on the computation scheduler and debounced for five
        // seconds, so only a value that stays unchanged for five seconds is handled; dropping and
        // regaining the network within two seconds delivers just the final true, five seconds
        // after it. The whole pass then runs on that computation thread.
        disposables.add(AppUtils.connectionSubject.observeOn(io.reactivex.schedulers.Schedulers.computation()).debounce(5L, TimeUnit.SECONDS).subscribe(new Consumer<Boolean>() {
            @Override
            public void accept(Boolean isConnected) {
                Service service = ServiceRegistry.getDefaultService();
                // A pass needs both a connected event and a default service; otherwise the event
                // is dropped and nothing runs until the next value arrives.
                if (isConnected && service != null) {
                    // While a pass is marked as running, later connected events return without
                    // doing anything.
                    if (!OfflineActionSync.this.syncing) {
                        OfflineActionSync.this.syncing = true;

                        // Type 0 rows, built as IssueCursor, are replayed through
                        // ArticleUtils.sendVote with each row's item id and vote.
                        List<OfflineAction> accounts = loadServiceActions(0);
                        Iterator iterator = accounts.iterator();
                        while (iterator.hasNext()) {
                            OfflineAction action = (OfflineAction) iterator.next();
                            OfflineActionSync.this.disposables.add(ArticleUtils.sendVote(
                            	service, action.getItemId(), ((IssueCursor)action).getVote()).subscribe());
                        }
                        
                        // Each group's rows are deleted right after its requests are subscribed,
                        // not when those requests finish.
                        ArticleUtils.deleteOfflineActionsByType(service, 0);

                        // Posts are split: a post whose getPostId is -1 is sent now, while any
                        // other post waits in deferredActions until the server ids of the sent
                        // posts are known.
                        List<OfflineAction> posts = loadServiceActions(4); //posts
                        if (posts.size() > 0) {
                            List submitted = new ArrayList();
                            ArrayList submittedActions = new ArrayList();
                            ArrayList deferredActions = new ArrayList();
                            Iterator postIterator = posts.iterator();
                            while (true) {
                                if (!postIterator.hasNext()) {
                                    // Single.zip waits for every sent post, then PostIdMapper
                                    // builds a map from local id to server post id and
                                    // PendingPostSubmitter sends the deferred posts that reference
                                    // one of those ids; an error from any request goes to
                                    // ErrorLogger instead.
                                    OfflineActionSync.this.disposables.add(Single.zip(
                                    	(Iterable) submitted, new PostIdMapper(OfflineActionSync.this, submittedActions, deferredActions)).subscribe(
                                        new PendingPostSubmitter(OfflineActionSync.this, deferredActions, service),
                                        new ErrorLogger(OfflineActionSync.this)));
                                    // From here on the deferred posts exist only in the lists held
                                    // by PostIdMapper and PendingPostSubmitter.
                                    ArticleUtils.deleteOfflineActionsByType(service, 4); // posts
                                    break;
                                }
                                PostAction postAction = (PostAction) postIterator.next();
                                if (postAction.getPostId() == -1L) {
                                    
                                    // The stored parent_comment_id is sent unchanged here; only
                                    // deferred posts get a mapped parent.
                                    submitted.add(ArticleCommentService.postComment(service, 
                                    ArticleUtils.getStringOrDefault(postAction.actionData, "method", ""), 
                                    ArticleUtils.getStringOrDefault(postAction.actionData, "issue_id", ""), 
                                    ArticleUtils.getStringOrDefault(postAction.actionData, "parent_comment_id", ""), 
                                    postAction.getUserAccount(), 
                                    ArticleUtils.getStringOrDefault(postAction.actionData, "subject", ""), 
                                    postAction.getText(), 
                                    ArticleUtils.getStringOrDefault(postAction.actionData, "opinion_text", ""), 
                                    ArticleUtils.getStringOrDefault(postAction.actionData, "opinion_id", ""), 
                                    ArticleUtils.getStringOrDefault(postAction.actionData, "attachments", "")));
                                    submittedActions.add(postAction);
                                } else {
                                    deferredActions.add(postAction);
                                }
                            }
                        }

                        List<OfflineAction> collectionRequests = loadServiceActions(8);
                        // map links a local collection id, as a string, to the id the server
                        // returned; the type 5 group below reads it, so type 8 must run before it.
                        HashMap map = new HashMap();
                        new ArrayList<String>();
                        Iterator collectionRequestIterator = collectionRequests.iterator();
                        while (true) {
                            if (!collectionRequestIterator.hasNext()) {
                                ArticleUtils.deleteOfflineActionsByType(service, 8); // collection requests
                                break;
                            }
                            CollectionRequest collectionRequest = (CollectionRequest) collectionRequestIterator.next();

                            JsonElement jsonElement;
                            try {
                                // blockingGet makes each creation finish before the next starts,
                                // so the map is complete before any collection update reads it.
                                jsonElement = ArticleUtils.createCollection(service, ArticleUtils.getStringOrDefault(collectionRequest.actionData, "title", ""), ArticleUtils.getBooleanOrDefault(collectionRequest.actionData, "is_public", false)).blockingGet();
                            } catch (Exception e) {
                                // On the first failure the pass ends here: syncing is cleared, the
                                // type 8 rows are not deleted, and the groups after this one
                                // (types 7, 5, 6, 1, 2, 3 and the draft) wait for a later
                                // connected event.
                                Logger.error("OfflineActionSync", "Creating offline collection failed", new Object[]{e});
                                OfflineActionSync.this.syncing = false;
                                return;
                            }
                            // The reply must be a JSON object with an id; it is stored under the
                            // request's localId, so localId 12 with reply id "abc" gives the entry
                            // "12" to "abc".
                            String collectionId = ArticleUtils.getString(jsonElement.getAsJsonObject(), "id");
                            map.put(String.valueOf(collectionRequest.localId), collectionId);
                        }

                        List<OfflineAction> localFullBookmarkRequests = loadServiceActions(7);
                        Iterator fullBookmarkIterator = localFullBookmarkRequests.iterator();
                        while (true) {
                            if (!fullBookmarkIterator.hasNext()) {
                                ArticleUtils.deleteOfflineActionsByType(service, 7);
                                break;
                            }
                            BookmarkRequest bookmarkRequest = (BookmarkRequest) fullBookmarkIterator.next();
                            // Type 7 rows update an existing collection's title and public flag,
                            // with "" and false as the fallback values.
                            OfflineActionSync.this.disposables.add(ArticleUtils.updateCollection(service, bookmarkRequest.collectionId, ArticleUtils.getStringOrDefault(bookmarkRequest.actionData, "title", ""), ArticleUtils.getBooleanOrDefault(bookmarkRequest.actionData, "is_public", false)).subscribe());
                        }


                        List<OfflineAction> localBookmarkRequests = loadServiceActions(5);
                        Iterator bookmarkIterator = localBookmarkRequests.iterator();
                        while (true) {
                            if (!bookmarkIterator.hasNext()) {
                                ArticleUtils.deleteOfflineActionsByType(service, 5);
                                break;
                            }
                            CollectionUpdateRequest collectionUpdateRequest = (CollectionUpdateRequest) bookmarkIterator.next();
                            
                            JsonElement collectionsElement = collectionUpdateRequest.actionData.get("collections");
                            // Both collections and offline_collections are comma-separated strings
                            // turned into sets, so "a,b,a" becomes {a, b}.
                            List<String> collections = Arrays.asList(collectionsElement.getAsString().split(","));

                            HashSet hashSet = new HashSet(collections);
                            HashSet collectionIds = new HashSet(hashSet);
                            String offline_collections = collectionUpdateRequest.actionData.get("offline_collections").getAsString();
                            List<String> offlineCollections = Arrays.asList(offline_collections.split(","));
                            // Each offline id with an entry in map adds its server id to
                            // collectionIds, while the ids from collections stay in the set; with
                            // offline_collections "12,13" and only 12 mapped to "abc", just "abc"
                            // is added.
                            Iterator offlineIdIterator = new HashSet(offlineCollections).iterator();

                            // Replace local collection ids with the ids created on the server
                            while (offlineIdIterator.hasNext()) {
                                String next = (String) offlineIdIterator.next();
                                if (map.containsKey(next)) {
                                    Object collectionId = map.get(next);
                                    collectionIds.add(collectionId);
                                }
                            }

                            // One request per stored row sends the article with every id gathered
                            // above.
                            OfflineActionSync.this.disposables.add(ArticleUtils.addArticleToCollections(service, collectionUpdateRequest.articleId, collectionIds).subscribe());
                        }

                        List<OfflineAction> fetchRequests = loadServiceActions(6);
                        Iterator fetchIterator = fetchRequests.iterator();

                        while (true) {
                            if (!fetchIterator.hasNext()) {
                                ArticleUtils.deleteOfflineActionsByType(service, 6); // fetch Collection
                                break;
                            }

                            CollectionFetchRequest fetchRequest = (CollectionFetchRequest) fetchIterator.next();
                            // Type 6 rows only refetch a collection by id; the result is not read
                            // here.
                            OfflineActionSync.this.disposables.add(ArticleUtils.getCollection(service, fetchRequest.collectionId).subscribe());
                        }


                        Iterator votes = loadServiceActions(1).iterator();
                        while (votes.hasNext()) {
                            VoteRequest vote = (VoteRequest) votes.next();
                            // Type 1 rows send a vote on a comment, with 0 as the fallback vote
                            // value.
                            disposables.add(ArticleCommentService.voteForPost(service, vote.articleId, vote.getItemId(), ArticleUtils.getIntOrDefault(vote.actionData, "vote", 0)).subscribe());
                        }
                        ArticleUtils.deleteOfflineActionsByType(service, 1);
                        Iterator reports = loadServiceActions(2).iterator();
                        while (reports.hasNext()) {
                            ReportRequest report = (ReportRequest) reports.next();
                            // Type 2 rows go through reportAbuse, with 0 as the fallback report
                            // value.
                            disposables.add(ArticleCommentService.reportAbuse(service, report.articleId, report.getItemId(), ArticleUtils.getIntOrDefault(report.actionData, "report", 0)).subscribe());
                        }
                        ArticleUtils.deleteOfflineActionsByType(service, 2);
                        // Type 3 rows are built as EmailShareRequest and replayed through
                        // deleteComment with their issue id, article id and item id.
                        Iterator emails = loadServiceActions(3).iterator();

                        while (true) {
                            if (!emails.hasNext()) {
                                ArticleUtils.deleteOfflineActionsByType(service, 3);
                                // Draft handling runs only after the comment-delete group. POST wins
                                // when both are set, so the draft is posted rather than saved.
                                boolean DRAFT = PressApp.instance.getSettings().preferences.getBoolean("save_offline_post_draft", false);
                                boolean POST = PressApp.instance.getSettings().preferences.getBoolean("post_offline_post", false);
                                if (DRAFT || POST) {
                                    CompositeDisposable disposable = disposables;
                                    Callable<String> readDraft = offlineDb::readDraft;
                                    // The draft is read when this Single is subscribed, which
                                    // happens just below on the current thread since no scheduler
                                    // is set, then parsed and handed to postDraft or saveDraft.
                                    Single<String> draftSource = Single.fromCallable(readDraft);
                                    Function<String, ArticleDraft> parseDraft = DraftRepository::parseDraft;

                                    disposable.add(draftSource.map(parseDraft).subscribe(draft -> disposables.add(
                                            (POST ? offlineDb.postDraft(service, draft) : offlineDb.saveDraft(service, draft)).subscribe())));

                                    // This settings call runs right after subscribing, without
                                    // waiting for the draft to be posted or saved; nothing here
                                    // changes save_offline_post_draft.
                                    PressApp.instance.getSettings().setPostOfflinePost(false);
                                }

                                // Reaching this point clears syncing even though requests
                                // subscribed above may still be running.
                                OfflineActionSync.this.syncing = false;
                                break;
                            }

                            EmailShareRequest emailRequest = (EmailShareRequest) emails.next();
                            
                            disposables.add(ArticleCommentService.deleteComment(service, 
                                ArticleUtils.getStringOrDefault(emailRequest.actionData, "issue_id", ""), 
                                ArticleUtils.getStringOrDefault(emailRequest.actionData, "article_id", ""), 
                                emailRequest.getItemId()).subscribe());
                        }
                    }
                }
            }
        }));
    }

    /**
     * Rewrites only the action_data column of the row with the given action_id and returns the
     * number of rows changed, or -1 when there is no database or the update throws. The action's
     * key is marked pending first, even if the update then fails.
     */
    public static long updateActionData(Service service, OfflineAction action, long actionId) {
        PressApp.instance.actionTracker.markPending(action.getKey());
        long result = -1L;
        SQLiteDatabase database = PressApp.instance.nodeSource.getDatabase();
        if (database != null) {
            ContentValues data = new ContentValues();
            data.put("action_data", action.actionData.toString());
            try {
                result = database.update("offline_actions", data, "action_id=" + actionId, null);
            } catch (SQLiteException e) {
                Object[] args = new Object[]{e};
                Logger.error("OfflineActionDbAdapter", "Updating action for item " + action.getItemId() + " into DB failed", args);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return result;
    }

    /**
     * Returns every stored action of one type for the service, each built by createAction; the
     * list is empty when the query yields no cursor or no rows. service must be non-null, since
     * its serviceId is read, and the cursor is closed before returning.
     */
    public static List<OfflineAction> loadActions(Service service, int type) {
        String sql;
        Cursor cursor;
        sql = String.format("select * from %s where %s=? and %s=?", "offline_actions", "service_id", "action_type");
        cursor = SqlHelper.query(sql,
        	new String[] { String.valueOf(service.serviceId), String.valueOf(type) });
        
        ArrayList<OfflineAction> actionList = new ArrayList<OfflineAction>();

        if (cursor != null) {
            while (cursor.moveToNext()) {
                actionList.add(createAction(type, cursor));
            }

            cursor.close();
        }

        return actionList;
    }

    /**
     * Stores a new row built by ArticleUtils.buildActionValues and returns its row id, or -1 when
     * there is no database or the insert fails; SQLiteDatabase.insert itself also returns -1 on
     * error.
     */
    public static long insertAction(Service service, OfflineAction action) {
        long id = -1L;
        
        PressApp.instance.actionTracker.markPending(action.getKey());
        SQLiteDatabase database = PressApp.instance.nodeSource.getDatabase();
        
        if (database != null) {
            ContentValues content = ArticleUtils.buildActionValues(service, action);
            try {
                id = database.insert("offline_actions", null, content);
            }
            catch (SQLiteException e) {
                Object[] args = new Object[]{e};
                Logger.error("OfflineActionDbAdapter", 
                    "Inserting action for item " + action.getItemId() + " into DB failed", 
                    args);
            }
            catch (Exception e) {
                e.printStackTrace();
            }
        }
        
        return id;
    }

    /**
     * Like updateActionData, but rewrites every column that buildActionValues produces rather than
     * just action_data; returns the changed-row count or -1.
     */
    public static long updateAction(Service service, OfflineAction action, long actionId) {
        PressApp.instance.actionTracker.markPending(action.getKey());

        long result = -1;

        SQLiteDatabase database = PressApp.instance.nodeSource.getDatabase();
        if (database != null) {
            ContentValues actionData = ArticleUtils.buildActionValues(service, action);

            try {
                result = database.update("offline_actions", actionData, "action_id=" + actionId, null);
            } catch (SQLiteException e) {
                Object[] args = new Object[]{e};
                Logger.error("OfflineActionDbAdapter", "Updating action for item " + action.getItemId() + " into DB failed", args);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        return result;
    }

    public final List<OfflineAction> loadServiceActions(int type) {
        // The default service is looked up again on each call, not taken from the pass.
        return loadActions(ServiceRegistry.getDefaultService(), type);
    }

    /**
     * Returns the first row that ArticleUtils.queryOfflineAction finds for the action, rebuilt
     * through createAction with the action's own type, or null when there is no cursor or no row.
     */
    public static OfflineAction findAction(OfflineAction action, Service service) {
        OfflineAction result = null;
        Cursor cursor = ArticleUtils.queryOfflineAction(service, action);
        
        if (cursor != null) {
            if (cursor.moveToFirst()) {
                result = createAction(action.getActionType(), cursor);
            }
            cursor.close();
        }

        return result;
    }

    // Maps a stored action type to its action class
    public static OfflineAction createAction(int type, Cursor cursor) {
        // Type 0 and any unlisted type fall to the default and become IssueCursor; each case from
        // 1 to 8 picks one class, so a row is read back as the class its stored type selects.
        switch (type) {
            default:
                return new IssueCursor(cursor);
            case 1:
                return new VoteRequest(cursor);
            case 2:
                return new ReportRequest(cursor);
            case 3:
                return new EmailShareRequest(cursor);
            case 4:
                return new PostAction(cursor);
            case 5:
                return new CollectionUpdateRequest(cursor);
            case 6:
                return new CollectionFetchRequest(cursor);
            case 7:
                return new BookmarkRequest(cursor);
            case 8:
                return new CollectionRequest(cursor);
        }
    }

}
