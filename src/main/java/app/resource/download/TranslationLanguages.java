/*
 * Parses the translation configuration JSON into Language objects, kept both in a list sorted by
 * localized name and in a map by code. findLanguage fills in a language's children on first use
 * from its pair codes. MergedLanguage joins the children of several languages into one sorted
 * list. A disabled flag in the JSON is saved to the translation preferences.
 */
package app.resource.download;

import android.content.SharedPreferences;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import app.core.StringResourceIds;
import app.di.providers.PressApp;

import java.text.Collator;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

public class TranslationLanguages {
    /**
     * Sorted by name once the constructor finishes normally.
     */
    public final LinkedList<Language> languages = new LinkedList<>();
    public final Map<String, Language> languagesByCode = new HashMap<>();
    public final SharedPreferences preferences = PressApp.instance.appContext.getSharedPreferences("translation", 0);

    public static class Language {
        public String code;
        public List<Language> children;
        public String name;
        public String[] pairs;

        /**
         * Equality uses code alone, so removeAll in MergedLanguage drops children that share a
         * code.
         */
        @Override
        public boolean equals(Object obj) {
            return (obj instanceof Language) && ((Language) obj).code.equals(this.code);
        }

        public Language() {
        }

        public Language(String code, String name, String[] pairs) {
            this.code = code;
            this.name = name;
            this.pairs = pairs;
        }
    }

    public static class MergedLanguage extends Language {
        /**
         * The set must be non-empty, and every member must already have children built by
         * findLanguage. The first member taken is removed from the caller's set. The result keeps
         * a null code and name.
         */
        public MergedLanguage(Set<Language> set) {
            Language first = set.iterator().next();
            this.children = new LinkedList<>(first.children);
            set.remove(first);
            for (Language language : set) {
                ArrayList arrayList = new ArrayList<>(language.children);
                arrayList.removeAll(this.children);
                this.children.addAll(arrayList);
            }
            TranslationLanguages.sortByName(this.children);
        }
    }

    public TranslationLanguages(JsonObject jsonObject) {
        try {
            // Only a false flag is written; true leaves any stored value as it was. A missing
            // enable key throws and ends parsing.
            if (!jsonObject.getAsJsonPrimitive("enable").getAsBoolean()) {
                this.preferences.edit().putBoolean("enabled", false).apply();
            }
            JsonObject languagesObject = jsonObject.getAsJsonObject("languages");
            // A malformed language entry aborts the loop, keeping the languages added so far but
            // skipping the sort.
            for (Map.Entry<String, JsonElement> entry : languagesObject.entrySet()) {
                JsonObject languageObject = entry.getValue().getAsJsonObject();
                JsonArray pairsArray = languageObject.getAsJsonArray("pairs");
                String[] pairs = new String[pairsArray.size()];
                for (int i = 0; i < pairsArray.size(); i++) {
                    pairs[i] = pairsArray.get(i).getAsString();
                }
                Language language = new Language(entry.getKey(), languageObject.get("name").getAsString(), pairs);
                this.languages.add(language);
                this.languagesByCode.put(language.code, language);
            }
            sortByName(this.languages);
        } catch (Exception unused) {
        }
    }

    public static void sortByName(List<Language> list) {
        final Collator collator = Collator.getInstance();
        // Strength 1, the secondary level, treats case differences as equal but still tells
        // accents apart, using the default locale's rules.
        collator.setStrength(1);
        Collections.sort(list, new Comparator<Language>() {
            @Override
            public int compare(Language language, Language other) {
                return collator.compare(language.name, other.name);
            }
        });
    }

    public Language findLanguage(String code) {
        Language language = this.languagesByCode.get(code);
        // Children are built once, on first lookup. An unknown code returns null.
        if (!(language == null || language.children != null)) {
            language.children = new LinkedList<>();
            for (String pairCode : language.pairs) {
                Language pairLanguage = this.languagesByCode.get(pairCode);
                if (pairLanguage == null) {
                    // Pair codes missing from the map get a new Language with no pairs, named by
                    // the locale's display name, except zt, which takes its name from a string
                    // resource.
                    pairLanguage = new Language(pairCode, "zt".equals(pairCode) ? PressApp.instance.appContext.getString(StringResourceIds.languages_zt) : new Locale(pairCode).getDisplayName(), null);
                }
                language.children.add(pairLanguage);
            }
            sortByName(language.children);
        }
        return language;
    }
}
