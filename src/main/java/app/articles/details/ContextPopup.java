/*
 * Shows a themed popup for an article or a page: either a list of action rows built from the
 * ActionsConfig flags, or a full comments thread. buildMenu builds the rows and shows them at an
 * anchor view or at a touch point. It then updates the bookmark row once collection data has
 * loaded. Row listeners call back into this popup and forward choices to the ArticleListener, so
 * setCallback must run before any row or thread event fires. Requests in buildMenu, the vote
 * control and the delete-bookmark row share one CompositeDisposable, which every dismissal clears.
 * pageSets and response keep the last loaded collection data for the bookmark dialog in showMenu.
 */
package app.articles.details;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Point;
import android.net.Uri;
import android.os.Handler;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;

import androidx.appcompat.view.ContextThemeWrapper;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.evsanor.pressreader.android.core.Service;
import com.evsanor.pressreader.android.reading.seltanix.comments.BaseCommentsThreadView;
import com.evsanor.pressreader.android.reading.seltanix.comments.CommentsThreadView;
import com.evsanor.pressreader.android.view.CreatePageSetContextView;

import app.core.DrawableIds;
import app.core.LayoutRes;
import app.core.ScreenNavigator;
import app.core.StringResourceIds;
import app.core.StyleRes;
import app.reader.article.ActionsConfig;
import app.reader.article.ArticleListener;
import app.reader.article.ArticlePresenter;
import app.ui.dialogs.EditBookmarkDialog;
import i.a.a.a.d.a.collectionsave.CollectionsRepository;
import app.library.model.ArticleComments;
import app.library.model.CollectionTag;
import app.library.model.Comment;
import app.library.model.IssuePages;
import app.reading.view.VoteController;
import app.articlehtml.ArticleHtmlController;
import app.article.util.AccountState;
import app.article.util.ArticleUtils;
import app.article.events.ArticleIdEvent;
import app.issue.page.Article;
import app.issue.page.Issue;
import app.feed.net.RestRequest;
import app.core.observers.ListObserver;
import app.di.providers.AppComponentImpl;
import app.di.providers.PressApp;
import app.events.EventBus;
import app.search.data.SearchQuery;
import app.opinion.Opinion;
import app.publications.flow.PopupWindowEx;
import app.feed.menu.BookmarkMenuItem;
import app.feed.menu.PopupMenuAdapter;
import app.feed.menu.PopupMenuItem;
import app.util2.AppUtils;
import io.reactivex.android.schedulers.AndroidSchedulers;
import kotlin.Unit;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.internal.operators.completable.CompletableFromSingle;
import io.reactivex.Single;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

public class ContextPopup extends PopupWindowEx implements ArticlePresenter, ListObserver {
    /**
     * Formats the saved-on date in the bookmark row title as day, short month name and four-digit
     * year, always with US month names whatever the device locale.
     */
    public static SimpleDateFormat dateFormat = new SimpleDateFormat("d MMM yyyy", Locale.US);
    public final ContextThemeWrapper themedContext;
    public final Service service;
    public CompositeDisposable disposables;
    public ArticleListener listener;
    public CollectionsRepository collectionsRepo;
    /**
     * Latest all-collections JSON, set by buildMenu and passed to EditBookmarkDialog in showMenu;
     * it stays null until a load has succeeded.
     */
    public JsonElement response;
    /**
     * When true, closing the popup does not call onDismiss; the disposables are still
     * handled.
     */
    public boolean suppressDismiss;
    /**
     * Set through attachView; when present, buildMenu places the menu at this view's screen
     * position instead of at the given touch point.
     */
    public View anchorView;
    public ArticleHtmlController.ViewMode listType;
    /**
     * Bookmark row of the menu last built, kept so the collections load can change its state,
     * title and subtitle after the list is already showing.
     */
    public BookmarkMenuItem collectionItem;
    public AccountState appState;
    public Issue pageSetRepo;
    public ActionsConfig features;
    /**
     * Collection tags of the current article; applyCollections clears and refills the same list
     * object, so code holding the reference sees the new contents.
     */
    public List<CollectionTag> pageSets;

    /**
     * When features is null, a default ActionsConfig is built for the service. The popup is
     * focusable and closes on outside touches.
     */
    public ContextPopup(Context context, ArticleHtmlController.ViewMode listType, Issue pageSetRepo, Service service,
                        ActionsConfig features) {
        super(new ContextThemeWrapper(context, StyleRes.Theme_Pressreader));
        AppComponentImpl component = (AppComponentImpl) PressApp.instance.component;
        collectionsRepo = component.collectionsRepositoryProvider.get();
        appState = component.accountStateProvider.get();
        this.features = features == null ? new ActionsConfig(service) : features;
        this.service = service;
        themedContext = new ContextThemeWrapper(context, StyleRes.Theme_Pressreader);
        this.pageSetRepo = pageSetRepo;
        this.listType = listType;
        disposables = new CompositeDisposable();

        setOutsideTouchable(true);
        setTouchable(true);
        setFocusable(true);

        // On each dismissal the listener is told, unless suppressDismiss is set or dismiss2
        // dropped the listener. The disposables are cleared rather than disposed, so the same
        // CompositeDisposable can take new work the next time the popup is shown.
        setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                if (listener != null & !suppressDismiss) {
                    listener.onDismiss();
                }
                if (disposables != null) {
                    disposables.clear();
                }
            }
        });
    }

    /**
     * Publishes an ArticleIdEvent carrying the article's id on the shared event bus; the Unit
     * return type lets it serve as a Kotlin function value, and it always returns null.
     */
    public static Unit sendEvent(Article article) {
        EventBus eventBus = EventBus.instance;
        ArticleIdEvent event = new ArticleIdEvent(article.getId());
        eventBus.events.publish(event);
        return null;
    }

    @Override
    public void dismiss2() {
        // Dropping the listener means the next dismiss does not report onDismiss.
        listener = null;
    }

    @Override
    public void recycle() {

    }

    @Override
    public void accept(Object o) throws Exception {

    }

    @Override
    public ActionsConfig getActions() {
        return features;
    }

    /**
     * Width for the comments thread on larger screens: the shorter screen side, capped at
     * scaleToDensity(700). On a 1080 by 2340 screen where the cap comes to 1400, the result is
     * 1080.
     */
    public final int computeWidth() {
        Point point = ArticleUtils.getRealScreenSize(themedContext);
        int min = Math.min(point.x, point.y);
        return Math.min(ArticleUtils.scaleToDensity(700), min);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only request code 30001 with a result URI is handled, and only while a comments thread
        // is the content; the picked URI is attached to the thread's comment composer, and any
        // other result is ignored.
        if (requestCode == 30001 && data != null && data.getData() != null) {
            if (getContentView() instanceof CommentsThreadView) {
                BaseCommentsThreadView view = (CommentsThreadView) getContentView();
                Uri uri = data.getData();
                view.addCommentView.attachImage(uri);
            }
        }
    }

    /**
     * Guests without full service access are sent to login. Otherwise, with collections enabled,
     * the bookmark dialog opens for the article, or for the pages when current is null; with
     * collections off, the article is only added to read later.
     */
    public void showMenu(Article current, Set<Integer> pageIndexes, IssuePages pages) {
        if ((pages == null || pages.service == null || !pages.service.isRegisteredUser())
                && !ArticleUtils.hasFullAccess(service)) {
            PressApp.instance.appSettings.showLogin(themedContext);
        } else {
            if (appState.features.enabled) {
                // Collection ids for the page dialog come from the pages' entries first, then from
                // the last loaded pageSets, and stay null if neither exists.
                Set<String> set = null;
                if (pages != null && pages.entries != null) {
                    set = collectDistinctIds(pages.entries);
                } else if (pageSets != null) {
                    set = collectDistinctIds(pageSets);
                }
                EditBookmarkDialog fragment;
                if (current != null) {
                    fragment = new EditBookmarkDialog(themedContext, service, response, current.collections, current);
                } else {
                    fragment = new EditBookmarkDialog(themedContext, service, response, set, pageSetRepo, pageIndexes,
                            pages);
                }

                fragment.show();
            } else if (current != null) {
                // The disposable is kept so that dismissing the popup first cancels the read-later
                // request.
                disposables.add(ArticleUtils.addArticleToReadLater(service, current,
                        new InvokeArticleAction(current)).subscribe());
            }
        }
    }

    @Override
    public void attachView(View view) {
        anchorView = view;
    }

    /**
     * Replaces the content with a comments thread and shows it centred over the activity's content
     * view. It then loads the thread for the article and query and records an article-open event.
     * Thread events are forwarded to listener, which must already be set.
     */
    @Override
    public void openArticleQuery(Article article, String query) {
        CommentsThreadView view = new CommentsThreadView(new ContextThemeWrapper(themedContext,
                StyleRes.Theme_Pressreader_Light_DarkActionBar), null);
        setContentView(view);
        view.setListener(new CommentsThreadView.CommentsThreadListener() {
            @Override
            public void onArticleChanged(Article article) {
                listener.onTextChanged(article.getId(), article.ref);
            }

            @Override
            public void onLoginRequired() {
                PressApp.instance.appSettings.showLogin(themedContext);
            }

            @Override
            public void dismiss() {
                ContextPopup.this.dismiss();
            }

            @Override
            public void onLinkSelected(String link) {
                // This resolves to the anonymous listener's own dismiss, which closes the popup
                // before the profile search is forwarded.
                dismiss();
                listener.onSearchResult(SearchQuery.forProfile(link));
            }

            @Override
            public void onOpinionChanged(Opinion opinion) {
                dismiss();
                listener.onSource(opinion);
            }
        });

        // On normal or larger screens the width is computeWidth() and the height wraps content (-2
        // is WRAP_CONTENT). On smaller screens both are -1 (MATCH_PARENT), so the thread fills the
        // window.
        if (ArticleUtils.isNormalOrLarger()) {
            Point point = ArticleUtils.getRealScreenSize(themedContext);
            int w = Math.min(point.x, point.y);
            setWidth(computeWidth());
            setHeight(-2);
        } else {
            setWidth(-1);
            setHeight(-1);
        }
        showAtLocation((View) ScreenNavigator.getActivityFromContext(themedContext).findViewById(android.R.id.content), Gravity.CENTER, 0, 0);
        view.loadThread(service, article, query);
        PressApp.instance.analytics.trackArticleOpen(ScreenNavigator.getActivityFromContext(themedContext), article);
    }

    /**
     * Same setup as openArticleQuery, but the thread view is wired by hand so the selected comment
     * can reach showThread once the comments load; no article-open event is recorded here.
     */
    @Override
    public void openArticleMode(Article article, Comment selection) {
        CommentsThreadView view = new CommentsThreadView(new ContextThemeWrapper(themedContext,
                StyleRes.Theme_Pressreader_Light_DarkActionBar), null);
        setContentView(view);
        view.setListener(new CommentsThreadView.CommentsThreadListener() {
            @Override
            public void onArticleChanged(Article article) {
                listener.onTextChanged(article.getId(), article.ref);
            }

            @Override
            public void onLoginRequired() {
                PressApp.instance.appSettings.showLogin(themedContext);
            }

            @Override
            public void dismiss() {
                ContextPopup.this.dismiss();
            }

            @Override
            public void onLinkSelected(String link) {
                dismiss();
                listener.onSearchResult(SearchQuery.forProfile(link));
            }

            @Override
            public void onOpinionChanged(Opinion opinion) {
                dismiss();
                listener.onSource(opinion);
            }
        });

        if (ArticleUtils.isNormalOrLarger()) {
            setWidth(computeWidth());
            setHeight(-2);
        } else {
            setWidth(-1);
            setHeight(-1);
        }

        showAtLocation((View) ScreenNavigator.getActivityFromContext(themedContext).findViewById(android.R.id.content), Gravity.CENTER, 0, 0);
        // Bind the thread view to this article and load its comments, showing the selected comment when done
        Service threadService = view.service = this.service;
        view.article = article;
        // The view's handler is also given to the comment and opinion composers, so all three post
        // to the same handler.
        Handler handler = view.addCommentView.handler = view.handler;
        view.addOpinionView.handler = handler;
        CompositeDisposable viewDisposables = view.disposables;
        Single<ArticleComments> comments = view.repository.loadCommentsThread(threadService, article).observeOn(AndroidSchedulers.mainThread());
        // Results are observed on the main thread, so showThread and onThreadLoadFailed can touch views.
        // The selected comment is passed through to the thread.
        viewDisposables.add(comments.subscribe(loaded -> view.showThread(selection, loaded), view::onThreadLoadFailed));
    }

    @Override
    public void openUrl(String url) {
        // Always throws; this presenter does not open URLs.
        throw new RuntimeException("User Html based SmartPopup implementation");
    }

    @Override
    public void setCallback(ArticleListener listener) {
        this.listener = listener;
    }

    /**
     * Page menu with no article: the Listen and Settings rows may appear, and buildMenu may show
     * the page-set creation view instead of a plain list.
     */
    @Override
    public void showPage(int left, int top, String tag, int pageIndex) {
        buildMenu(null, null, true, true, left, top, pageIndex);
    }

    /**
     * Article menu with Listen allowed and Settings left out.
     */
    @Override
    public void openArticleAt(Article article, IssuePages pages, int left, int top, String selectedText, int pageIndex) {
        buildMenu(article, pages, true, false, left, top, pageIndex);
    }

    /**
     * Each row is added only when its ActionsConfig flag allows it, and most rows also need an
     * article. The fixed order of the checks is the order on screen. The collections load starts
     * before any row exists but finishes later on the main thread, so it edits rows that are
     * already added. Nothing is shown if the activity is gone or finishing, or if no row
     * qualifies.
     */
    public final void buildMenu(final Article article, final IssuePages pages, final boolean showListen, final boolean showSettings, final int left, final int top, final int pageIndex) {
        final Activity contextActivity = ScreenNavigator.getActivityFromContext(themedContext);
        if (contextActivity == null || contextActivity.isFinishing()) {
            return;
        }
        final Resources resources = themedContext.getResources();
        final List<PopupMenuItem> items = new ArrayList<PopupMenuItem>();
        if (article != null) {
            // When online, the article's collections and the full list are fetched together; zip
            // waits for both, and if either fails, the error handler below ignores the failure.
            if (AppUtils.isNetworkConnected()) {
                // Combine the article's collections with the full collection list, then refresh the bookmark item
                Single<JsonElement> combined = Single.zip(collectionsRepo.getCollectionsForArticle(service, article.getId()),
                        collectionsRepo.getAllCollections(service),
                        (JsonElement jsonObject, JsonElement jsonElement) -> {
                            // The combiner runs on whichever thread delivers the second result,
                            // before the main-thread observer; it stores the full list and
                            // rebuilds pageSets with names looked up by id.
                            response = jsonElement;
                            applyCollections(jsonObject.getAsJsonObject().get("collections").getAsJsonArray(), jsonElement);
                            return jsonObject;
                        });
                // Turning the Single into a Completable drops the value, so the observer reads
                // pageSets instead.
                disposables.add(new CompletableFromSingle<>(combined).observeOn(AndroidSchedulers.mainThread()).subscribe(() -> {
                    List<CollectionTag> removeArrayRef = pageSets;
                    // The article's collection ids are replaced by the loaded ones, so isSaved
                    // below reflects what the server returned.
                    article.collections.clear();
                    for (CollectionTag collection : removeArrayRef) {
                        article.collections.add(collection.id);
                    }

                    // Row changes happen only when a bookmark row exists; the list adapter is then
                    // told to redraw, so the new state and any inserted Delete row appear.
                    if (collectionItem != null) {
                        collectionItem.updateBookmarkState(article.isSaved());
                        if (article.isSaved()) {
                            String names = CollectionTag.joinNames(pageSets);
                            // Finds the earliest tag date, starting from now: tags dated 10 and 3
                            // days ago give the one from 10 days ago.
                            Date date = new Date();
                            for (CollectionTag tag : pageSets) {
                                if (tag.getParsedDate().before(date)) {
                                    date = tag.getParsedDate();
                                }
                            }
                            collectionItem.title = themedContext.getString(StringResourceIds.page_set_saved,
                                    dateFormat.format(date));
                            // The subtitle lists the collection names only when collections are
                            // enabled, and is empty when no tag has a name.
                            if (appState.features.enabled) {
                                collectionItem.subtitle = TextUtils.isEmpty(names) ? "" : themedContext.getString(StringResourceIds.collections) + ": " + names;
                            }
                            if (listType == ArticleHtmlController.ViewMode.Bookmarks) {
                                // In the Bookmarks list a Delete row goes just before the last
                                // row: with five rows it is inserted at index 4, ahead of the
                                // final one.
                                items.add(items.size() - 1, new PopupMenuItem(0, DrawableIds.ic_bookmark_delete, resources.getString(StringResourceIds.btn_delete), null,
                                        new DeleteBookmarkClickListener(ContextPopup.this, article)));
                            }
                        }

                        ((BaseAdapter) ((ListView) getContentView()).getAdapter()).notifyDataSetChanged();
                    }
                }, throwable -> { }));
            } else if (CollectionsRepository.isCacheFresh("collections_cache", 0L)) {
                // Offline with a fresh collections cache, only the full list is loaded; the empty
                // array leaves pageSets empty, so the article shows no collections.
                disposables.add(collectionsRepo.getAllCollections(service).subscribe(jsonElement -> {
                    response = jsonElement;
                    applyCollections(new JsonArray(), response);
                }));
            }
        }

        if (features.pageViewing && article != null) {
            PopupMenuItem m = new PopupMenuItem(0, DrawableIds.ic_pageview, resources.getString(StringResourceIds.page_view),
                    null, new PageViewClickListener(this, article));
            // Enabled when AppUtils.isNetworkConnected() holds, or when the article's issue is found among downloads.
            m.enabled = AppUtils.isNetworkConnected()
                    || PressApp.instance.getLibrary().findIssue(article.issue.id) != null;

            items.add(m);
        }

        if (features.textViewing && article != null) {
            items.add(new PopupMenuItem(0, DrawableIds.ic_textview, resources.getString(StringResourceIds.text_view),
                    null, new TextViewClickListener(this, article)));
        }

        // Translate is always highlighted but usable only while online.
        if (features.translation && article != null) {
            PopupMenuItem m = new PopupMenuItem(0, DrawableIds.ic_translate_black_24dp, themedContext.getString(StringResourceIds.translate),
                    null, new SelectItemListener(this, article));
            m.highlighted = true;
            m.enabled = AppUtils.isNetworkConnected();
            items.add(m);
        }

        if (features.commenting && article != null) {
            PopupMenuItem m = new PopupMenuItem(0, DrawableIds.ic_comment, resources.getString(StringResourceIds.comments),
                    null, new RemoveItemListener(this, article));
            // Comments row is disabled when the article has no comments.
            m.enabled = article.hasComments();
            items.add(m);
        }

        // The bookmark row is kept in collectionItem and starts from the article's current saved
        // state; the collections load may change it later.
        if (features.bookmarks && article != null) {
            BookmarkMenuItem bookmarkItem = new BookmarkMenuItem(0, DrawableIds.ic_bookmark, resources.getString(StringResourceIds.save_to_collection),
                    "", new DismissThenRunAction(this,
                    article, pages, new SingleValueIntSet(this, pageIndex)));
            collectionItem = bookmarkItem;
            bookmarkItem.updateBookmarkState(article.isSaved());
            items.add(bookmarkItem);
        }

        // Listen is highlighted while the audio player is inactive, and is usable offline only
        // when the player is already active.
        if (features.listening && showListen) {
            PopupMenuItem listenItem = new PopupMenuItem(0, DrawableIds.ic_volume_up_black_24dp, resources.getString(StringResourceIds.btn_listen),
                    null, new DismissItemClickListener(this));
            listenItem.highlighted = !PressApp.instance.audioPlayer().isActive();
            listenItem.enabled = AppUtils.isNetworkConnected() || PressApp.instance.audioPlayer().isActive();

            items.add(listenItem);
        }

        // Share also appears for pages without an article when the account has the premium
        // feature; it is enabled only while online.
        if (features.generalSharing && (article != null || appState.features.premium)) {
            PopupMenuItem shareItem = new PopupMenuItem(0, DrawableIds.ic_share_black_24dp, resources.getString(StringResourceIds.btn_share),
                    new OpenArticleAction(this, article, pages, new OwnerIdSet(this, pageIndex)));
            shareItem.highlighted = true;
            shareItem.enabled = AppUtils.isNetworkConnected();

            items.add(shareItem);
        }

        if (features.copying && article != null) {
            items.add(new PopupMenuItem(0, DrawableIds.ic_copy, resources.getString(StringResourceIds.menu_copy),
                    null, new ShowDetailsDialogAction(this, article)));
        }

        // Edit and the Delete row below are for own-channel posts; neither requires an article,
        // and both are usable only online.
        if (features.ownChannel) {
            PopupMenuItem editItem = new PopupMenuItem(0, DrawableIds.ic_edit_black_24dp, resources.getString(StringResourceIds.edit),
                    null, new DismissAndRemoveAction(this, article));

            editItem.highlighted = true;
            editItem.enabled = AppUtils.isNetworkConnected();

            items.add(editItem);
        }

        if (features.ownChannel) {
            PopupMenuItem deleteItem = new PopupMenuItem(0, DrawableIds.ic_delete_black_24dp, resources.getString(StringResourceIds.btn_delete),
                    null, new DeletePostConfirmAction(this, article));

            deleteItem.highlighted = true;
            deleteItem.enabled = AppUtils.isNetworkConnected();
            items.add(deleteItem);
        }

        if (features.fontSizing && article != null) {
            items.add(new PopupMenuItem(0, DrawableIds.am_font, resources.getString(StringResourceIds.btn_font_size),
                    null, new ShowInfoDialogAction(this)));
        }

        // The vote row uses its own layout and creates its controller when its view is bound.
        if (article != null && features.voteEnabled) {
            items.add(new VoteMenuItem(article));
        }

        if (showSettings) {
            items.add(new PopupMenuItem(0, DrawableIds.ic_settings_black_24dp, resources.getString(StringResourceIds.main_settings),
                    null, new PopupMenuItem.RowClickListener() {
                @Override
                public void onClick(View view, PopupMenuItem item, int action) {
                    // Closes the popup before asking the listener to open settings.
                    dismiss();
                    listener.openSettings();
                }
            }));
        }

        Activity activity = ScreenNavigator.getActivityFromContext(themedContext);
        if (activity != null && !activity.isFinishing() && !items.isEmpty()) {
            // When Settings is the only row, settings open directly and the popup is not shown.
            if (items.size() == 1 && items.get(0).iconRes == DrawableIds.ic_settings_black_24dp) {
                listener.openSettings();
            } else {
                // A page menu with bookmarks and the premium feature shows the page-set creation
                // view, which wraps the rows; every other case shows a plain list.
                if (article == null && features.bookmarks && appState.features.premium) {
                    CreatePageSetContextView view = new CreatePageSetContextView(themedContext, items,
                        pageSetRepo, pageIndex, pages, new CreatePageSetListener(this), service);
                    setContentView(view);
                } else {
                    ListView listView = new ListView(themedContext);
                    listView.setAdapter(new PopupMenuAdapter(themedContext, items));
                    setContentView(listView);
                }

                // The menu is scaleToDensity(270) wide and its height wraps its content.
                int width = ArticleUtils.scaleToDensity(270);
                setWidth(width);
                setHeight(-2);
                // With an anchor, the popup's top-left corner goes to the anchor's screen
                // position. Otherwise the popup is centred on the touch point's x, with its top at
                // the touch point: left 500 and width 540 give x 230.
                if (anchorView != null) {
                    int[] pos = new int[2];
                    anchorView.getLocationOnScreen(pos);
                    showAtLocation(anchorView, Gravity.TOP | Gravity.START, pos[0], pos[1]);
                } else {
                    showAtLocation((View) ScreenNavigator.getActivityFromContext(themedContext).findViewById(android.R.id.content), Gravity.NO_GRAVITY, left - width / 2, top);
                }
            }
        }

        // After the menu is handled, vote counts are fetched from social/get when online and
        // queued for the article. Both the result and any error are dropped here, and a null id is
        // sent as an empty string.
        if (article != null && AppUtils.isNetworkConnected()) {
            final String id = article.getId();
            RestRequest request = new RestRequest(service, "social/get");
            request.uriBuilder.appendQueryParameter("id", id == null ? "" : id);
            disposables.add(request.get()
                    .map(ArticleUtils::getVoteCounts)
                    .doAfterSuccess(json -> {
                        ArticleUtils.queueArticleRequest(id, json);
                    })
                    .subscribe(counts -> { }, throwable -> { }));
        }
    }

    /**
     * Builds an id-to-name map from the full list, where a repeated id keeps its last name. It
     * then rebuilds pageSets from the article's collection entries, naming each tag from that map;
     * an id missing from the full list leaves the name null. collectionsResponse must be a JSON
     * array of objects with id and name.
     */
    public final void applyCollections(JsonArray collectionsFromArticle, JsonElement collectionsResponse) {
        JsonArray collections = collectionsResponse.getAsJsonArray();
        Map<String, String> nameIdMap = new HashMap<String, String>();
        for (int i = 0; i < collections.size(); i++) {
            JsonObject o = collections.get(i).getAsJsonObject();
            nameIdMap.put(o.get("id").getAsString(), o.get("name").getAsString());
        }

        if (pageSets == null) {
            pageSets = new ArrayList<CollectionTag>();
        } else {
            pageSets.clear();
        }
        for (int i = 0; i < collectionsFromArticle.size(); i++) {
            CollectionTag tag = new CollectionTag(collectionsFromArticle.get(i).getAsJsonObject());
            tag.name = nameIdMap.get(tag.id);

            pageSets.add(tag);
        }
    }

    /**
     * Opens the bookmark flow with col as the only page index.
     */
    @Override
    public void openArticle(Article article, final int col, IssuePages pages) {
        showMenu(article, new HashSet<Integer>() {{
            add(col);}}, pages);
    }

    /**
     * Returns the tag ids with duplicates collapsed; the order of the input is not kept.
     */
    public final Set<String> collectDistinctIds(Collection<CollectionTag> set) {
        HashSet<String> res = new HashSet<String>(set.size());
        for (CollectionTag tag : set) {
            res.add(tag.id);
        }

        return res;
    }

    /**
     * Vote row whose controller gets the popup's disposables, so its requests are cleared when the
     * popup is dismissed.
     */
    public class VoteMenuItem extends PopupMenuItem {
        public VoteMenuItem(final Article article) {
            type = 0;
            layoutRes = LayoutRes.article_vote_control;
            actionListener = view -> new VoteController(article, view, disposables, true);
        }
    }
}
