/*
 * Receives a language chosen in the language picker and passes it to the article details view that
 * the shared listener currently supplies. If no view is supplied, the choice is dropped.
 */
package app.articles.details;

import com.evsanor.pressreader.android.reading.seltanix.ArticleDetailsView;

import app.ui.dialogs.LanguagePicker;
import app.resource.download.TranslationLanguages;

public final class ArticleDetailsForwarder implements LanguagePicker.LanguageSelectListener {
    public final ArticleDetailsViewListenerImpl listener;

    @Override
    public final void onLanguageSelected(TranslationLanguages.Language language) {
        // The view is looked up on each selection rather than stored, so whichever view is current
        // receives it.
        ArticleDetailsView detailsView = this.listener.articleDetailsView.invoke();
        if (detailsView != null) {
            detailsView.onTranslationSelected(language);
        }
    }

    public ArticleDetailsForwarder(ArticleDetailsViewListenerImpl articleDetailsViewListenerImpl) {
        this.listener = articleDetailsViewListenerImpl;
    }
}
