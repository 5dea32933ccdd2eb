/*
 * Bridges article menu callbacks to an ArticleDetailsViewListenerImpl presenter, reading and
 * driving the ArticleDetailsView that the presenter supplies through its articleDetailsView
 * function. Each view-dependent method looks the view up again on every call and does nothing, or
 * falls back, when it is null. Opening an article shows its issue, and selecting an article view
 * opens a LanguagePicker whose choice is forwarded back to the same presenter.
 */
package app.articles.details;

import android.content.Context;
import android.view.View;

import com.evsanor.pressreader.android.reading.seltanix.ArticleDetailsView;

import app.core.StringResourceIds;
import app.ui.dialogs.LanguagePicker;
import app.articlehtml.ArticleHtmlController;
import app.issue.page.Article;
import app.resource.download.TranslationLanguages;
import app.search.data.SearchQuery;
import app.opinion.Opinion;

import java.util.Arrays;
import java.util.Locale;

import kotlin.jvm.internal.Intrinsics;

public final class ArticleDetailsActions implements ArticleMenuController.ArticleMenuHost {
    public final ArticleDetailsViewListenerImpl presenter;

    @Override
    public void onArticleSelected(Article article) {
    }

    @Override
    public void onIssueOpened(SearchQuery searchQuery) {
        // The presenter is only null-checked here; a null presenter makes throw null raise a
        // NullPointerException, otherwise the call has no effect.
        if (this.presenter == null) {
            throw null;
        }
    }

    @Override
    public void onIssueSelected(SearchQuery searchQuery) {
    }

    public ArticleDetailsActions(ArticleDetailsViewListenerImpl listenerImpl) {
        this.presenter = listenerImpl;
    }

    @Override
    public void onArticleOpened(Article article) {
        this.presenter.showIssue(article);
    }

    @Override
    public ArticleHtmlController.ViewMode getMode() {
        ArticleHtmlController.ViewMode mode;
        ArticleDetailsView articleDetailsView = this.presenter.articleDetailsView.invoke();
        // Falls back to ViewMode.None when either the view or its mode is missing, so callers
        // never get null.
        return (articleDetailsView == null || (mode = articleDetailsView.getMode()) == null) ? ArticleHtmlController.ViewMode.None : mode;
    }

    @Override
    public Object getCurrentPayload() {
        // The presenter's dataProvider takes precedence; the current article is returned only when
        // no provider is set.
        Object obj = this.presenter.dataProvider;
        return obj != null ? obj : this.presenter.getCurrentArticle();
    }

    @Override
    public void onPageSelected(String str, int i) {
        ArticleDetailsView articleDetailsView = this.presenter.articleDetailsView.invoke();
        if (articleDetailsView != null) {
            // Re-applies the view's own current article, service, issue, image, display mode and
            // translation, refreshing it in place without changing content.
            articleDetailsView.setArticle(articleDetailsView.article, articleDetailsView.service, articleDetailsView.issueId, articleDetailsView.articleImage, articleDetailsView.displayMode, articleDetailsView.translationInfo);
        }
    }

    @Override
    public void onToolAction(Opinion opinion) {
        if (this.presenter == null) {
            throw null;
        }
    }

    @Override
    public void onArticleViewSelected(Article article, View view) {
        ArticleDetailsViewListenerImpl listenerImpl = this.presenter;
        ArticleDetailsView articleDetailsView = listenerImpl.articleDetailsView.invoke();
        // Both a live view and a non-null article are required; otherwise no picker is shown.
        if (articleDetailsView != null && article != null) {
            Context context = articleDetailsView.getContext();
            String languageIso = article.language;
            TranslationLanguages.Language originalLanguage;
            // Offer the original language only while a different translation is shown
            if (articleDetailsView.getTranslatedLanguageIso() != null
                    && !Intrinsics.areEqual(articleDetailsView.getTranslatedLanguageIso(), languageIso)) {
                // For example, with language "fr" and a French-speaking default locale absent, the
                // title is the locale's display name such as "French" followed by " (" + the
                // show_original string + ")".
                String displayName = new Locale(languageIso).getDisplayName();
                String suffix = String.format(" (%s)",
                        Arrays.copyOf(new Object[]{context.getString(StringResourceIds.show_original)}, 1));
                String title = displayName + suffix;
                // The synthetic original-language entry carries no aliases.
                String[] aliases = new String[0];
                originalLanguage = new TranslationLanguages.Language(languageIso, title, aliases);
            } else {
                originalLanguage = null;
            }
            // A null originalLanguage means the picker gets no extra "original" entry.
            LanguagePicker languagePicker = new LanguagePicker(context, originalLanguage);
            languagePicker.publication = article;
            languagePicker.mode = articleDetailsView.getMode();
            // The picked language is routed back to the same presenter instance.
            languagePicker.listener = new ArticleDetailsForwarder(listenerImpl);
            languagePicker.show();
        }
    }
}
