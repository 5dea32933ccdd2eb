/*
 * Builds and shows the action menu (an ArticlePresenter) for a tapped article, and routes the
 * menu's callbacks to an ArticleMenuHost. showArticleMenu takes one of three paths. Articles with
 * no issue get a publication menu. Restricted issues get a config, read from a cached restrictions
 * file or fetched from the contentRestrictions/issues endpoint behind a progress dialog. All other
 * articles get the default view menu. Every path ends in createMenu, which stores the presenter in
 * currentMenu and wires its listener to host, so host must be set before any menu is shown;
 * release clears host, disposes pending requests and releases both presenters.
 */
package app.articles.details;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;

import com.google.gson.JsonParser;
import com.evsanor.pressreader.android.core.Service;
import com.evsanor.pressreader.android.reading.seltanix.views.ArticleToolsBlock;

import app.articlehtml.ArticleHtmlController;
import app.core.ScreenNavigator;
import app.core.StringResourceIds;
import app.di.providers.PressApp;
import app.article.util.AccountState;
import app.feed.net.IssueRestrictionMapper;
import app.feed.net.RestRequest;
import app.issue.page.Article;
import app.issue.page.Issue;
import app.issue.page.Page;
import app.library.item.LibraryItem;
import app.notify.StorageHelper;
import app.opinion.Opinion;
import app.reader.article.ActionsConfig;
import app.reader.article.ArticleListener;
import app.reader.article.ArticlePresenter;
import app.reader.article.ArticleScreenBuilder;
import app.search.data.SearchQuery;
import app.util.io.IoUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.functions.Consumer;

public class ArticleMenuController {

    /**
     * Receives the navigation and tool events that each menu's ArticleListener forwards. getMode
     * sets the screen mode of new menus, and getCurrentPayload supplies data for an article bundle
     * when no issue is known.
     */
    public interface ArticleMenuHost {

        void onPageSelected(String pageId, int pageNumber);
        void onIssueSelected(SearchQuery query);
        void onArticleSelected(Article article);
        void onArticleOpened(Article article);
        void onArticleViewSelected(Article article, View view);
        void onIssueOpened(SearchQuery query);

        void onToolAction(Opinion opinion);

        ArticleHtmlController.ViewMode getMode();

        Object getCurrentPayload();
    }

    public Context context;
    public ArticleMenuHost host;
    public Service service;
    /**
     * Overwritten by every createMenu call, so it holds only the most recently built presenter.
     */
    public ArticlePresenter currentMenu;
    /**
     * Set by showTextMenu and by a menu's onArticleChanged callback; released together with
     * currentMenu.
     */
    public ArticlePresenter secondaryMenu;
    /**
     * Fallback issue for openArticleOrIssue when the article's own issue record is missing or
     * restricted.
     */
    public LibraryItem currentIssue;

    /**
     * Holds the restriction fetch; showArticleMenu clears it first, so a request still pending
     * from an earlier tap cannot show a stale menu.
     */
    public CompositeDisposable disposables = new CompositeDisposable();

    /**
     * Null whenever no progress dialog is tracked; it is reset by dismissProgressDialog and by the
     * dialog's cancel listener.
     */
    public volatile Dialog progressDialog;

    public ArticleMenuController(Context btc) {
        this.context = btc;
    }

    /**
     * After this call host is null, and createMenu reads host.getMode(), so no menu can be shown
     * again until host is reassigned.
     */
    public void release() {
        this.host = null;
        disposables.dispose();
        if (currentMenu != null) {
            currentMenu.release();
        }
        if (secondaryMenu != null) {
            secondaryMenu.release();
        }
    }

    /**
     * Does nothing when no dialog is tracked; otherwise it dismisses the dialog if still visible
     * and drops the reference either way.
     */
    public void dismissProgressDialog() {
        if (progressDialog != null) {
            if (progressDialog.isShowing()) {
                progressDialog.dismiss();
            }
            progressDialog = null;
        }
    }

    /**
     * Returns early while a dialog is showing, so repeated calls keep at most one visible.
     * Cancelling the dialog only clears the reference and leaves the request in disposables
     * running, whose callbacks then find progressDialog null.
     */
    public void showProgressDialog() {
        if (progressDialog != null && progressDialog.isShowing()) {
            return;
        }
        progressDialog = PressApp.instance.getDialogFactory().showProgress(context, "", PressApp.instance.appContext.getResources().getString(StringResourceIds.dlg_processing), true, true, null);
        progressDialog.setCanceledOnTouchOutside(true);
        progressDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                progressDialog = null;
            }
        });
    }

    /**
     * Pushes a new screen. It uses the article's own issue when its record exists and is not
     * restricted, otherwise currentIssue. With an issue, the bundle starts at the issue's current
     * page when article is null, or at the article's id otherwise. With no issue, it builds an
     * article bundle from the host payload. Nothing is pushed when both issues are missing and
     * either article or the payload is null.
     */
    public void openArticleOrIssue(Article article) {
        Bundle initialSelection = null;
        LibraryItem issueToOpen = article != null && article.issue != null && article.issue.getRecord() != null && !article.issue.getRecord().restricted ? article.issue.getRecord() : this.currentIssue;
        if (issueToOpen != null) {
            Issue issueMetadata = issueToOpen.getMetadata();
            // Uses the controller's own service field for the host, not the per-article service
            // from getService.
            initialSelection = PressApp.instance.appSettings.createIssueBundle(issueMetadata.title, issueMetadata.year, issueMetadata.getDateKey(), this.service.host, false);
            if (article == null) {
                initialSelection.putInt("issue_page", issueToOpen.currentPage);
            } else {
                initialSelection.putString("issue_article_id", article.getArticleId());
            }
        } else if (article != null) {
            Object oldPayload = this.host.getCurrentPayload();
            if (oldPayload != null) {
                initialSelection = PressApp.instance.appSettings.createArticleBundle(article.getId(), oldPayload);
            }
        }
        if (initialSelection != null) {
            PressApp.instance.appSettings.pushWithExtraRequest(ScreenNavigator.getCurrentRouter(this.context), initialSelection, -1);
        }
    }

    /**
     * respectLockedTags becomes the menu's locked flag, and hidePartial is passed to
     * showMenuForView as hideDetails.
     */
    public void showArticleMenu(Article article, int touchX, int touchY, View anchor, boolean respectLockedTags, boolean hidePartial) {
        // Cancels any pending restriction request and closes its dialog, so only the latest tap
        // produces a menu.
        this.disposables.clear();
        dismissProgressDialog();
        Issue sourceMetadata = article.issue;
        // Articles without an issue get a publication config; the page number stays 0 when the
        // article has no page.
        if (sourceMetadata == null) {
            ArticlePresenter newMenu = createMenu(article, ActionsConfig.forPublication(getService(article), article));
            newMenu.getActions().locked = respectLockedTags;
            newMenu.attachView(anchor);
            Page currentPage = article.page;
            int pageNumber = 0;
            if (currentPage != null) {
                pageNumber = currentPage.number;
            }
            newMenu.openArticleAt(article, null, touchX, touchY, null, pageNumber);
        } else if (sourceMetadata.getRecord() != null && sourceMetadata.getRecord().restricted) {
            // Cached restriction JSON is stored in the restrictions cache directory as one file
            // per issue id.
            File articleFile = new File(StorageHelper.getCacheSubdirectory("restrictions"), sourceMetadata.id);
            LibraryItem issueRecord = sourceMetadata.getRecord();
            Service issueService = getService(article);
            ActionsConfig config = null;
            try {
                if (articleFile.exists()) {
                    try (FileInputStream articleStream = new FileInputStream(articleFile)) {
                        config = ActionsConfig.fromJson(new JsonParser().parse(IoUtils.readFully(articleStream).toString()).getAsJsonObject(), issueRecord, issueService);
                    }
                }
            } catch (IOException e) {
            }
            // A cached config shows the menu at once, without a request. A missing file, or an
            // IOException while reading it, leaves config null, so the network fetch below runs
            // instead.
            if (config != null) {
                showMenuForHost(article, anchor, touchX, touchY, config, respectLockedTags);
                return;
            }
            // The dialog covers the fetch, and both outcomes dismiss it before showing a menu.
            showProgressDialog();
            final String issueId = article.issue.id;
            final LibraryItem libraryItem = article.issue.getRecord();
            final Service service = getService(article);
            RestRequest helper = new RestRequest(service, "contentRestrictions/issues");
            helper.uriBuilder.appendQueryParameter("issues", issueId == null ? "" : issueId);
            // The response is mapped by IssueRestrictionMapper and delivered on the Android main
            // thread because the callbacks touch views. Adding it to disposables lets clear or
            // release cancel it.
            this.disposables.add(helper.get().map(new IssueRestrictionMapper(issueId, libraryItem, service)).observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread()).subscribe(new Consumer<ActionsConfig>() {
                public void accept(ActionsConfig config) throws Exception {
                    dismissProgressDialog();
                    showMenuForHost(article, anchor, touchX, touchY, config, respectLockedTags);
                }
            }, new Consumer<Throwable>() {
                public void accept(Throwable t) throws Exception {
                    t.printStackTrace();
                    dismissProgressDialog();
                    // On failure it falls back to the default view menu with locking off, instead
                    // of showing no menu.
                    showMenuForView(article, anchor, touchX, touchY, false, hidePartial);
                }
            }));
        } else {
            // Unrestricted issues, and issues without a record, use the default view menu.
            showMenuForView(article, anchor, touchX, touchY, respectLockedTags, hidePartial);
        }
    }

    /**
     * Shows a menu driven by the restriction config. Text viewing is off, page viewing follows the
     * account permission, and listening needs both the config and the account to allow it.
     * createMenu has already ANDed translation with the app setting.
     */
    public void showMenuForHost(Article article, View anchor, int touchX, int touchY, ActionsConfig actions, boolean locked) {
        ArticlePresenter presenter = createMenu(article, actions);
        presenter.getActions().textViewing = false;
        presenter.getActions().pageViewing = PressApp.instance.getAccountState().permissions.pageViewing;
        presenter.getActions().locked = locked;
        presenter.getActions().listening = actions.listening && PressApp.instance.getAccountState().permissions.listening;
        presenter.attachView(anchor);
        Page currentPage = article.page;
        presenter.openArticleAt(article, null, touchX, touchY, null, currentPage == null ? 0 : currentPage.number);
    }

    /**
     * Starts from createMenu(article, null) and then sets translation from the app setting and
     * page viewing and listening from account permissions.
     */
    public void showMenuForView(Article article, View anchor, int touchX, int touchY, boolean respectLockedTags, boolean hideDetails) {
        AccountState account = PressApp.instance.getAccountState();
        ArticlePresenter newPresenter = createMenu(article, null);
        newPresenter.getActions().translation = PressApp.instance.translationSettings.enabled.get().booleanValue();
        newPresenter.getActions().textViewing = false;
        newPresenter.getActions().pageViewing = account.permissions.pageViewing;
        newPresenter.getActions().locked = respectLockedTags;
        newPresenter.getActions().listening = account.permissions.listening;
        // When hideDetails is false, commenting, bookmarks and general sharing are switched off,
        // and listening is ANDed with the negation of ArticleToolsBlock.isListenAllowed.
        if (!hideDetails) {
            newPresenter.getActions().commenting = false;
            newPresenter.getActions().bookmarks = false;
            newPresenter.getActions().generalSharing = false;
            newPresenter.getActions().listening = newPresenter.getActions().listening & (!ArticleToolsBlock.isListenAllowed(article, newPresenter.getActions(), account));
        }
        newPresenter.attachView(anchor);
        Page currentPage = article.page;
        newPresenter.openArticleAt(article, null, touchX, touchY, null, currentPage == null ? 0 : currentPage.number);
    }

    /**
     * Opens a query view of the article; through createMenu the presenter also becomes
     * currentMenu.
     */
    public void showTextMenu(Article article, String query) {
        secondaryMenu = createMenu(article, null);
        secondaryMenu.openArticleQuery(article, query);
    }

    /**
     * Looks up the service by the issue record's serviceId; with no issue or no record it passes
     * null, and the registry returns its default.
     */
    public final Service getService(Article article) {
        return PressApp.instance.getServiceRegistry().getServiceOrDefault((article.issue == null || article.issue.getRecord() == null) ? null : article.issue.getRecord().serviceId);
    }

    /**
     * Builds a presenter for the article, stores it in currentMenu and returns it. A non-null
     * actions object has its translation flag ANDed in place with the app's translation setting,
     * so the caller's object changes. The listener forwards most events to host, pushes an article
     * screen on onArticle, calls openArticleOrIssue on onShow and opens a secondary query menu on
     * onArticleChanged; text and article events do nothing.
     */
    public final ArticlePresenter createMenu(final Article article, ActionsConfig actions) {
        if (actions != null) {
            actions.translation &= PressApp.instance.translationSettings.enabled.get().booleanValue();
        }
        ArticleListener listener = new ArticleListener() {
            public void onArticleOpened(Article article) {
                host.onArticleSelected(article);
            }

            public void onPageSelected(String issueId, int pageNumber) {
                host.onPageSelected(issueId, pageNumber);
            }

            public void onSearchResult(SearchQuery query) {
                host.onIssueSelected(query);
            }

            public void onSource(Opinion action) {
                host.onToolAction(action);
            }

            public void onArticle(Article article) {
                PressApp.instance.appSettings.pushArticle(ScreenNavigator.getCurrentRouter(context), article.getArticleId());
            }

            public void onArticleView(Article article, View anchor) {
                host.onArticleViewSelected(article, anchor);
            }

            public void onSearch(SearchQuery query) {
                host.onIssueOpened(query);
            }

            public void onShow() {
                openArticleOrIssue(article);
            }

            // This nested createMenu call also replaces currentMenu with the new presenter.
            public void onArticleChanged(Article article) {
                secondaryMenu = createMenu(article, null);
                secondaryMenu.openArticleQuery(article, null);
            }

            public void onArticleLoaded(Article article) {
                host.onArticleOpened(article);
            }

            public void onTextEvent(String text, String value) {
            }

            public void onArticleEvent(Article article) {
            }
        };
        // The builder needs an Activity, which is resolved from the stored context.
        ArticleScreenBuilder builder = new ArticleScreenBuilder(ScreenNavigator.getActivityFromContext(context));
        builder.service = getService(article);
        builder.source = article.issue;
        builder.actions = actions;
        // Throws NullPointerException if host is null, for example after release.
        builder.mode = host.getMode();
        builder.listener = listener;
        currentMenu = builder.create();
        return currentMenu;
    }

}
