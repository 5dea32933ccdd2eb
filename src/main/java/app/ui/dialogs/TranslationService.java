package app.ui.dialogs;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Remembers the translation language picked for each source language, in the same "translation"
 * preferences that TranslationLanguages keeps its enabled flag in.
 */
public class TranslationService {
    public final SharedPreferences preferences;

    public TranslationService(Context context) {
        this.preferences = context.getSharedPreferences("translation", 0);
    }

    /** Stores the target code under the source code, e.g. "en" to "fr". */
    public void setTranslationLanguage(String from, String to) {
        preferences.edit().putString(from, to).apply();
    }
}
