/*
 * Shows a row of article action icons (share, comment, bookmark, font, listen, more) and wires
 * them to a listener. initViews, run by each constructor, fetches account state, preferences and
 * the collections repository and caches the icons. bind then derives the action flags for one
 * article and sets each icon's visibility, enablement, tint and clicks. It also decides whether
 * the more icon appears and rebuilds even spacing. Bookmark icon refreshes go through
 * onTransitionsFinished, triggered by bind, a collections response or a matching article update
 * event, and wait for any running layout transition. Subscriptions live in one disposable set that
 * bind resets and detaching clears.
 */
package com.evsanor.pressreader.android.reading.seltanix.views;

import android.animation.LayoutTransition;
import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Space;
import android.widget.Toast;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.evsanor.pressreader.android.core.Service;

import app.core.ColorRes;
import app.core.DrawableIds;
import app.core.LayoutRes;
import app.core.ResourceIds2;
import app.core.ScreenNavigator;
import app.core.StringResourceIds;
import app.events.EventBus;
import app.article.util.AccountState;
import app.article.util.ArticleUtils;
import app.article.util.UserPreferences;
import app.events.ArticleUpdateEvent;
import app.issue.page.Article;
import app.di.providers.PressApp;
import app.di.providers.AppComponentImpl;
import app.reader.article.ActionsConfig;
import i.a.a.a.d.a.collectionsave.CollectionsRepository;
import app.ui.dialogs.FontSizeSheet;
import app.util2.AppUtils;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.functions.Predicate;

public class ArticleToolsBlock extends FrameLayout {

    public interface ArticleToolsListener {
        void onShareClick();
        void onCommentClick();
        void onBookmarkClick();
        void onListenClick();
        void onMoreClick(View v);
    }

    // Common data sources
    public AccountState userAccess;
    public UserPreferences userSettings;
    public CollectionsRepository contentLoader;

    public ViewGroup toolsRoot;

    public ImageView shareIcon;
    public ImageView commentIcon;
    public ImageView bookmarkIcon;
    public ImageView fontIcon;
    public ImageView listenIcon;
    public ImageView moreIcon;

    public Article article;
    /**
     * Action flags for the bound article, computed in bind and read by updateBookmarkIcon, so bind
     * must run before any bookmark refresh.
     */
    public ActionsConfig toolsState;
    /**
     * Holds bind's subscriptions; cleared on each bind and on detach.
     */
    public CompositeDisposable disposables = new CompositeDisposable();

    public ArticleToolsBlock(Context context) {
        super(context);

        initViews();
    }

    public ArticleToolsBlock(Context context, AttributeSet attrs) {
        super(context, attrs);

        initViews();
    }

    public ArticleToolsBlock(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews();
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public ArticleToolsBlock(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initViews();
    }

    public void bind(Article article, boolean togglingEnabled, Service service, ArticleToolsListener listener) {
        this.article = article;

        // Articles with an issue take their flags from the issue record; those without one use
        // publication-level flags.
        this.toolsState = article.issue != null ? ActionsConfig.forArticle(article.issue.getRecord(), service) : ActionsConfig.forPublication(service, article);

        // Connectivity is read once here for enabling and tinting; the share click checks it again
        // when tapped.
        boolean isOnline = AppUtils.isNetworkConnected();

        shareIcon.setVisibility(toolsState.generalSharing ? VISIBLE : GONE);
        shareIcon.setEnabled(isOnline);
        tintIcon(isOnline, shareIcon);
        shareIcon.setOnClickListener(v -> {
            boolean networkConnectionError = false;
            if (!AppUtils.isNetworkConnected()) {
                networkConnectionError = true;
                Toast.makeText(getContext(), getContext().getString(StringResourceIds.error_problem_internet_connection), Toast.LENGTH_LONG).show();
            }
            if (networkConnectionError) {
                return;
            }
            // Without full access, tapping share opens the issues screen instead of sharing.
            if (!ArticleUtils.hasFullAccess(service)) {
                getPageController().openIssuesRoot(getContext());
                return;
            }
            listener.onShareClick();
        });

        if (!userAccess.features.commentsSupported) {
            commentIcon.setVisibility(GONE);
        } else {
            commentIcon.setVisibility(article.isCommentable() ? VISIBLE : GONE);
            commentIcon.setEnabled(isOnline);
        }
        // && binds tighter than ||, so the icon is white when the article is commentable and
        // online, or whenever comment highlighting is on, even offline.
        tintIcon(article.isCommentable() && isOnline || getUserSettings().isCommentsHighlighted(), commentIcon);
        commentIcon.setOnClickListener(v -> listener.onCommentClick());

        if (userAccess.features.bookmarksSupported && toolsState.bookmarks) {
            bookmarkIcon.setVisibility(VISIBLE);
            bookmarkIcon.setEnabled(toolsState.bookmarks);
        } else {
            bookmarkIcon.setVisibility(GONE);
        }
        bookmarkIcon.setOnClickListener(v -> listener.onBookmarkClick());

        fontIcon.setOnClickListener(v -> {
            FontSizeSheet dialog = new FontSizeSheet(getContext());
            dialog.show();
        });

        boolean listeningAllowed = isListenAllowed(article, toolsState, userAccess);
        listenIcon.setVisibility(toolsState.listening && listeningAllowed ? VISIBLE : GONE);
        listenIcon.setOnClickListener(v -> {
            boolean needsPurchase = false;
            // needsPurchase holds only for an article without an issue record, an account
            // subscription tier other than 0, and a device account; such taps go to the issues
            // screen.
            boolean allCatalog = article.issue == null || article.issue.getRecord() == null;
            AccountState account = PressApp.instance.getAccountState();
            if (allCatalog && account.subscription.tier != 0 && service.isDeviceAccount()) {
                needsPurchase = true;
            }

            if (needsPurchase) {
                getPageController().openIssuesRoot(getContext());
            } else {
                listener.onListenClick();
            }
        });
        moreIcon.setOnClickListener(v -> listener.onMoreClick(v));
        // Counts actions that go to the more menu: copying, voting, listening that gets no icon of
        // its own, and toggling when disabled. The more icon shows only for two or more; for
        // example, copying plus togglingEnabled false gives 2 and shows it.
        int actionCount = 0;
        if (toolsState.copying) {
            actionCount++;
        }
        if (toolsState.voteEnabled) {
            actionCount++;
        }
        if (toolsState.listening && !listeningAllowed) {
            actionCount++;
        }
        if (!togglingEnabled) {
            actionCount++;
        }
        if (actionCount < 2) {
            moreIcon.setVisibility(GONE);
        } else {
            moreIcon.setVisibility(VISIBLE);
        }

        // Spread the visible icons evenly by putting flexible spaces between them
        LinearLayout root = (LinearLayout) getChildAt(0);
        // Spaces from an earlier bind are removed first so rebinding does not stack them; the
        // index advances only past non-Space children.
        for (int index = 0; index < root.getChildCount(); ) {
            View v = root.getChildAt(index);
            if (v instanceof Space) {
                root.removeViewAt(index);
            } else {
                index++;
            }
        }

        Space space = new Space(getContext());
        space.setLayoutParams(new LinearLayout.LayoutParams(0, 1, 1f));
        root.addView(space, 0);
        // A space follows every visible child, and ++index skips the one just added. For [share
        // visible, comment gone, bookmark visible] the row becomes [space, share, space, comment,
        // bookmark, space].
        for (int index = 1; index < root.getChildCount(); index++) {
            if (root.getChildAt(index).getVisibility() == VISIBLE) {
                space = new Space(getContext());
                space.setLayoutParams(new LinearLayout.LayoutParams(0, 1, 1f));
                root.addView(space, ++index);
            }
        }

        onTransitionsFinished();

        // Clearing first drops an earlier bind's subscriptions so their callbacks no longer
        // refresh this view.
        disposables.clear();
        // Collections are fetched only when the article has none yet; the response's collections
        // array is stored on the article, and the icon is refreshed on the main thread.
        if (!article.hasCollections()) {
            disposables.add(contentLoader.getCollectionsForArticle(service, this.article.getId()).observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                    .subscribe((JsonElement jsonElement) -> {
                        JsonArray collections = jsonElement.getAsJsonObject().getAsJsonArray("collections");
                        this.article.setCollections(collections);
                        onTransitionsFinished();
                    }));
        }
        // Update events are matched by identity with the bound article, so only that instance
        // triggers a refresh.
        disposables.add(EventBus.instance.listen(ArticleUpdateEvent.class).observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread()).filter((Predicate<ArticleUpdateEvent>) event -> event.article == article).subscribe(event -> {
            onTransitionsFinished();
        }));
    }

    private ScreenNavigator getPageController() {
        return PressApp.instance.appSettings;
    }

    private UserPreferences getUserSettings() {
        return userSettings;
    }


    /**
     * Pulls the collections repository, account state and user preferences from the application's
     * component, then inflates the layout and caches the icons; every constructor runs it, so
     * these are set before bind.
     */
    public final void initViews() {
        AppComponentImpl component = (AppComponentImpl) PressApp.instance.component;
        contentLoader = component.collectionsRepositoryProvider.get();
        userAccess = component.accountStateProvider.get();
        userSettings = component.userPreferencesProvider.get();

        LayoutInflater.from(getContext()).inflate(LayoutRes.article_tools_block, this);

        toolsRoot = findViewById(ResourceIds2.tools_root);

        shareIcon = findViewById(ResourceIds2.tools_share_icon);
        commentIcon = findViewById(ResourceIds2.tools_comment_icon);
        bookmarkIcon = findViewById(ResourceIds2.tools_bookmark_icon);
        fontIcon = findViewById(ResourceIds2.tools_font_icon);
        listenIcon = findViewById(ResourceIds2.tools_listen_icon);
        moreIcon = findViewById(ResourceIds2.tools_more_icon);
    }

    /**
     * White when active, grey_1 otherwise, applied as a color filter.
     */
    public final void tintIcon(boolean active, ImageView iv) {
        iv.setColorFilter(active ? androidx.core.content.ContextCompat.getColor(getContext(), ColorRes.white) : androidx.core.content.ContextCompat.getColor(getContext(), ColorRes.grey_1));
    }

    /**
     * True if sharing is off, comments are unsupported, the article is not commentable, bookmarks
     * are unsupported, or ArticleUtils.isNormalOrLarger() returns true. When it is false, bind
     * hides the listen icon and, if listening is enabled, counts it toward the more menu.
     */
    public static boolean isListenAllowed(Article article, ActionsConfig toolsState, AccountState userAccess) {
        return !toolsState.generalSharing
                || !userAccess.features.commentsSupported
                || !article.isCommentable()
                || !userAccess.features.bookmarksSupported
                || ArticleUtils.isNormalOrLarger();
    }

    public final void updateBookmarkIcon() {
        // A bookmark id or any collections marks the article saved, shown as the filled icon in
        // the main green; otherwise the outline icon is tinted by the bookmarks flag.
        if (article.bookmarkId != null || article.hasCollections()) {
            bookmarkIcon.setImageResource(DrawableIds.ic_bookmark_filled);
            bookmarkIcon.setColorFilter(androidx.core.content.ContextCompat.getColor(getContext(), ColorRes.pressreader_main_green));
        } else {
            bookmarkIcon.setImageResource(DrawableIds.ic_bookmark);
            tintIcon(toolsState.bookmarks, bookmarkIcon);
        }
    }

    public final void onTransitionsFinished() {
        // Defer the icon update until a running layout transition has finished
        LayoutTransition transition = toolsRoot.getLayoutTransition();
        if (transition != null && transition.isRunning()) {
            // endTransition fires for each animated child, so the listener waits until the whole
            // transition has stopped, then removes itself and refreshes once.
            transition.addTransitionListener(new LayoutTransition.TransitionListener() {
                @Override
                public void startTransition(LayoutTransition transition, ViewGroup container, View view, int transitionType) {

                }

                @Override
                public void endTransition(LayoutTransition transition, ViewGroup container, View view, int transitionType) {
                    if (transition != null && !transition.isRunning()) {
                        transition.removeTransitionListener(this);
                        updateBookmarkIcon();
                    }
                }
            });
        } else {
            updateBookmarkIcon();
        }
    }

    @Override
    public void onDetachedFromWindow() {
        // Clearing on detach stops subscription callbacks from touching a view that is off screen.
        disposables.clear();
        super.onDetachedFromWindow();
    }
}
