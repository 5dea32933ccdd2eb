/*
 * Supplies the screen navigation rules for this variant of the app: which controller is the root,
 * whether collections show, and how the start page, articles, collections and authorization
 * screens are pushed onto a Conductor router. The routing choices read the AccountState taken from
 * PressApp at construction, using its feed source type, single-title flag, subscription access,
 * network state, registration mode and direct link. Articles and collections slide in vertically,
 * while the start page uses createFadeTransition. The home intent opens Main, and asking for the
 * default intent throws.
 */
package app.ui.router;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import app.article.util.AccountState;
import app.collections.view.CollectionsViewController;
import app.core.ScreenNavigator;
import app.di.providers.PressApp;
import app.issue.page.Article;
import app.page.reader.ArticleInfo;
import app.authorization.ui.AuthorizationPresenter;
import app.oem.navigation.OemActivityScreen;
import piano.auth.PianoAuthFragment;
import app.publications.hub2.LocalStoreHubFragment;
import app.publications.hub2.PublicationDetailsViewController;
import app.feed.home.ArticleSource;
import app.registration.account.CreateAccountFragment;
import app.resource.download.TranslationLanguages;
import app.publications.hub2.PublicationsHubViewController;
import app.viewcontroller.ArticleViewController;
import app.viewcontroller.BaseDialogController;
import app.viewcontroller.ControllerHolder;

import com.evsanor.pressreader.android.oem.Main;
import com.evsanor.pressreader.android.reading.seltanix.model.Collection;

import com.bluelinelabs.conductor.Controller;
import com.bluelinelabs.conductor.Router;
import com.bluelinelabs.conductor.RouterTransaction;
import com.bluelinelabs.conductor.changehandler.VerticalChangeHandler;

import kotlin.NoWhenBranchMatchedException;

public final class PublicationsRouter extends ScreenNavigator {

    /**
     * Its fields are read again on each call and are never cached here.
     */
    public final AccountState accountState;

    public PublicationsRouter(Context context) {
        super(context);
       
        PressApp presses = PressApp.instance;
       
        this.accountState = presses.getAccountState();
    }

    @Override
    public Class<?> getRootControllerClass() {
        AccountState.FeedSourceConfig feedSourceConfig = this.accountState.sourceConfig;
        // No feed source combined with a single title opens PublicationDetailsViewController as
        // the root.
        if (feedSourceConfig.sourceType == AccountState.FeedSourceType.None && feedSourceConfig.isSingle) {
            return PublicationDetailsViewController.class;
        }

        AccountState accountState2 = this.accountState;

        AccountState.FeedSourceConfig sourceConfig = accountState2.sourceConfig;
        // Example: source None, not single and no subscription access gives LocalStoreHubFragment.
        // Having access, or any source type other than None, gives PublicationsHubViewController.
        return sourceConfig.sourceType == AccountState.FeedSourceType.None && !sourceConfig.isSingle && !accountState2.subscription.hasAccess
                ? LocalStoreHubFragment.class : PublicationsHubViewController.class;

    }

    @Override
    public Intent createHomeIntent() {
        return new Intent(this.context, Main.class);
    }

    @Override
    public Intent createDefaultIntent() {
        // Callers must not ask for a default intent here, because this call always throws.
        throw new RuntimeException("Not supported feature");
    }
    
    /**
     * Collections show only when the device is online and the account is not single-title, and
     * then only with a feed source other than None or with subscription access. Example:
     * connected, multi-title, source None and no access gives false.
     */
    public final boolean shouldShowCollection() {
        AccountState accountState2 = this.accountState;
        if (!accountState2.network.connected) {
            return false;
        }

        AccountState.FeedSourceConfig sourceConfig = accountState2.sourceConfig;
        return !sourceConfig.isSingle && (sourceConfig.sourceType != AccountState.FeedSourceType.None || accountState2.subscription.hasAccess);
    }

    @Override
    public void pushStartPageForResult(Router router, Bundle args, int requestForResult) {
        AccountState.FeedSourceConfig sourceConfig = this.accountState.sourceConfig;
        String directLink = sourceConfig.directLink;
        // Without a configured direct link the start page is shown instead
        if (!sourceConfig.useDirectLink || directLink == null || directLink.length() == 0) {

            // A null args gets a fresh Bundle. A value of -1 means no result is wanted, so the key
            // is not written and any value already in args stays.
            if (args == null) {
                args = new Bundle();
            }
            if (requestForResult != -1) {
                args.putInt("requestForResult", requestForResult);
            }

            // The start controller is wrapped in a ControllerHolder before it is pushed, with a
            // fade on push and no explicit pop handler.
            BaseDialogController startController = this.createHandler(args);

            ControllerHolder holder = new ControllerHolder(startController);

            RouterTransaction transaction = RouterTransaction.with(holder);
            transaction.pushChangeHandler(this.createFadeTransition(true));

            router.pushController(transaction);
            return;
        }

        // With a usable direct link that page opens in the browser instead of the start page, and args and
        // requestForResult are ignored.
        openExternalWebPage(router.getActivity(), directLink);
    }

    public final void pushRetainedDialog(Router router, Bundle arguments) {
        Controller dialog = new CollectionsViewController(arguments);
        // RETAIN_DETACH keeps the dialog's view when it is detached, so going back to it reuses
        // that view instead of rebuilding it.
        dialog.setRetainViewMode(Controller.RetainViewMode.RETAIN_DETACH);

        RouterTransaction transaction = RouterTransaction.with(dialog);
        transaction.pushChangeHandler(new VerticalChangeHandler());
        transaction.popChangeHandler(new VerticalChangeHandler());
        router.pushController(transaction);
    }

    @Override
    public void pushCustomPage(Router router, Article article, ArticleInfo articleInfo, ArticleSource renderedVersion, app.pdf.PdfDocumentController localVersion, TranslationLanguages.Language translationLanguage, Runnable onRequestTranslationLanguages) {
        // Router and article are checked before anything is built, so a null fails fast with
        // NullPointerException and nothing is pushed.
        if (router == null) {
            throw new NullPointerException();
        }

        if (article == null) {
            throw new NullPointerException();
        }

        ArticleViewController articleViewController = new ArticleViewController(article, articleInfo,
                renderedVersion, localVersion, translationLanguage, onRequestTranslationLanguages);

        RouterTransaction transaction = RouterTransaction.with(articleViewController);
        // With VerticalChangeHandler(false) on both push and pop, the previous view is not removed
        // while the article slides in.
        transaction.pushChangeHandler(new VerticalChangeHandler(false));
        transaction.popChangeHandler(new VerticalChangeHandler(false));

        router.pushController(transaction);
    }

    @Override
    public void pushCollection(Router dialogRouter,
                               String SID, Collection collection,
                               String collectionProfileId) {
        // The collection id, the collection and the profile id are placed in the arguments Bundle
        // under fixed keys and handed to CollectionsViewController through pushRetainedDialog.
        Bundle args = new Bundle();
        args.putString("CID", SID);
        args.putParcelable("COLLECTION", collection);
        args.putString("COLLECTION_PROFILE_ID", collectionProfileId);

        this.pushRetainedDialog(dialogRouter, args);
    }


    public BaseDialogController createHandler(Bundle arguments) {
        // Piano registration gives PianoAuthFragment as the start page handler; otherwise it is
        // CreateAccountFragment.
        if (this.accountState.registration.usePiano) {
            return new PianoAuthFragment(arguments);
        } else if (!accountState.registration.usePiano) {
            return new CreateAccountFragment(arguments);
        } else {
            throw new NoWhenBranchMatchedException();
        }
    }

    @Override
    public AuthorizationPresenter createScreenForActivity(Activity activity) {
        // Each call builds a new OemActivityScreen for the given activity.
        return new OemActivityScreen(activity);
    }
}
