/*
 * Builds the article presenter for an activity from settings the caller assigns to the public
 * fields before calling create. The modern flag, true by default, selects a ContextPopup;
 * otherwise create makes a WebPopupDialog. The service starts as the registry default and may be
 * replaced by a lookup from the issue's record. The listener field is attached to whichever
 * presenter is made.
 */
package app.reader.article;

import android.app.Activity;

import com.evsanor.pressreader.android.core.Service;

import app.articles.details.ContextPopup;
import app.articlehtml.ArticleHtmlController;
import app.articlehtml.WebPopupDialog;
import app.di.providers.PressApp;
import app.issue.page.Issue;
import app.library.item.LibraryItem;
import app.notify.ServiceRegistry;

public class ArticleScreenBuilder {
    public final Activity activity;
    public Issue source;
    public boolean modern;
    public LibraryItem publication;
    public ActionsConfig actions;
    public ArticleHtmlController.ViewMode mode;
    public ArticleListener listener;
    public Service service;

    public ArticleScreenBuilder(Activity activity) {
        this.activity = activity;
        modern = true;
        service = ServiceRegistry.getDefaultService();
    }

    public ArticlePresenter create() {
        ArticlePresenter presenter;
        if (modern) {
            // The publication is taken from the issue's record only when the caller set neither
            // publication nor actions. The service is then looked up by that record's serviceId.
            if (publication == null && actions == null && source != null && source.getRecord() != null) {
                publication = source.getRecord();
                service = PressApp.instance.getServiceManager().getServiceOrDefault(publication.serviceId);
            }
            if (publication != null) {
                // With a publication, the actions field is ignored and recomputed by forArticle
                // for that publication and service.
                presenter = new ContextPopup(activity, mode, publication != null ? publication.getMetadata() : null, service, ActionsConfig.forArticle(publication, service));
            } else {
                // Without a publication, the popup gets the issue itself and the caller's actions,
                // which may still be null.
                presenter = new ContextPopup(activity, mode, source, service, actions);
            }
        } else {
            presenter = new WebPopupDialog(activity, publication, service);
        }

        presenter.setCallback(listener);
        return presenter;
    }


}
