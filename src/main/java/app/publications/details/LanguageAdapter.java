/*
 * A text list of languages, each labelled by its own toString. A tap passes the language to
 * listener, if one is set, together with the filter given at construction. The receiver gets both
 * the choice and the filter it belongs to.
 */
package app.publications.details;

import com.evsanor.pressreader.android.core.catalog.NewspaperFilter;

import java.util.List;

import app.catalog.Language;

/** The languages of the filter popup; a tap reports the language with the filter shown. */
public class LanguageAdapter extends TextListAdapter<Language> {
    public final NewspaperFilter filter;
    /**
     * Set after construction. While it is null, taps are dropped.
     */
    public Listener listener;

    public LanguageAdapter(List<Language> languages, NewspaperFilter filter) {
        super(languages);
        this.filter = filter;
    }

    @Override
    public String getText(Language language) {
        return language.toString();
    }

    @Override
    public void onItemClick(Language language) {
        if (listener != null) {
            listener.onLanguageSelected(language, filter);
        }
    }

    public interface Listener {
        void onLanguageSelected(Language language, NewspaperFilter filter);
    }
}
