/*
 * Contract for reporting the language currently translated to and receiving a newly selected
 * translation language.
 */
package app.articles.details;

import app.resource.download.TranslationLanguages;

public interface TranslationCallback {
    String getTranslatedLanguageIso();

    void onTranslationSelected(TranslationLanguages.Language language);
}
