/*
 * Fills in an article's missing title and subtitle with a string resource and can empty its tag
 * list, working on one article at a time through process. The resource text and the account's tag
 * setting are read once in the constructor, so later changes to either do not reach an existing
 * instance.
 */
package app.feed.home;

import android.content.Context;

import app.core.StringResourceIds;
import app.di.providers.PressApp;
import app.issue.page.Article;
import app.issue.page.TextBlock;

import java.util.Set;

public final class ArticleDefaults implements ArticleProcessor {
    public final Context context;
    public final String defaultLanguage;
    /**
     * Tags are cleared only when this is true and the account's showTags setting was false when
     * the instance was built.
     */
    public boolean hideTags;
    public final boolean showTags;

    public ArticleDefaults(Context context) {
        this.context = context;
        String string = context.getResources().getString(StringResourceIds.force_tts_language);
        this.defaultLanguage = string;
        PressApp instance = PressApp.instance;
        this.showTags = instance.getAccountState().settings.showTags;
    }

    @Override
    public void process(Article article) {
        boolean titleMissing = false;
        // An empty resource string turns off the title fill. A title counts as missing when it or
        // its text is null or has no characters, and then the subtitle is replaced as well.
        if (!(this.defaultLanguage.length() <= 0)) {
            CharSequence charSequence = article.title == null ? null : article.title.text;
            if (charSequence == null || charSequence.length() == 0) {
                titleMissing = true;
            }
            if (titleMissing) {
                article.title = new TextBlock(this.defaultLanguage);
                article.subtitle = new TextBlock(this.defaultLanguage);
            }
        }
        if (this.hideTags && !this.showTags) {
            java.util.List<?> set = article.tags;
            if (set != null) {
                set.clear();
            }
        }
    }
}
