/*
 * Shows a dialog of translation target languages for the current content and reports the choice to
 * the translation service and an optional listener. show loads its inputs lazily: it fetches
 * service settings into the static translation cache, then the user's default locales into the
 * static defaultLocales cache, re-entering itself on the main thread when each arrives. The source
 * language comes from the document in PelriDor mode, else from the publication, else from all
 * default locales merged. Callers set mode, document, publication and listener before calling
 * show, and the subscriptions are cleared when the dialog is dismissed.
 */
package app.ui.dialogs;

import android.content.Context;
import android.content.DialogInterface;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import app.articlehtml.ArticleHtmlController;
import app.core.StringResourceIds;
import app.core.StyleRes;
import app.di.providers.PressApp;
import app.feed.net.RestRequest;
import app.feed.net.ServiceSettings;
import app.issue.page.Article;
import app.library.item.LibraryItem;
import app.notify.ServiceRegistry;
import app.resource.download.TranslationLanguages;
import app.resource.download.TranslationLanguages.Language;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import androidx.appcompat.app.AlertDialog;

public class LanguagePicker {
    /**
     * Static cache shared by all pickers; once it is set, later show calls skip the settings
     * request.
     */
    public static TranslationLanguages translation = null;
    /**
     * Static cache of language prefixes from the user's settings; null means not yet fetched, and
     * an empty set means none were usable.
     */
    public static Set<String> defaultLocales = null;
    public io.reactivex.disposables.CompositeDisposable subscriptions = new io.reactivex.disposables.CompositeDisposable();
    public LanguageSelectListener listener;
    public Context context;
    public TranslationLanguages.Language defaultLanguage;
    public LibraryItem document;
    public Article publication;
    public ArticleHtmlController.ViewMode mode;

    public LanguagePicker(Context context, TranslationLanguages.Language defaultLanguage) {
        this.context = context;
        this.defaultLanguage = defaultLanguage;
    }

    public void show() {
        if(translation == null) {
            subscriptions.add(ServiceSettings.load()
                    .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                    .subscribe(respose -> {
                                // Re-entering show after the cache is filled continues with the
                                // locale step; on error the trace is printed and no dialog
                                // appears.
                                translation = new TranslationLanguages(respose.getAsJsonObject().getAsJsonObject("translation"));
                                show();
                            }, Throwable::printStackTrace)
            );
            return;
        }

        // This request runs in the background. When the default locales are needed below, this
        // call returns and runs again once the request completes.
        final boolean needsLocales = !(mode == ArticleHtmlController.ViewMode.PelriDor && document != null) && publication == null;
        if(defaultLocales == null) {
            subscriptions.add(new RestRequest(ServiceRegistry.getDefaultService(), "user/settings")
                    .get2()
                    .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                    .subscribe((response) -> {
                        defaultLocales = new HashSet<>();
                        JsonObject settings = response.getAsJsonObject();
                        if(settings.has("DefaultLocales")) {
                            JsonArray array = settings.getAsJsonArray("DefaultLocales");
                            for(int i = 0; i < array.size(); i++) {
                                // Only the part before the first hyphen is kept, so "en-US" and
                                // "en-GB" both become "en" and the set holds it once.
                                String locale = array.get(i).getAsString().split("\\-")[0];
                                defaultLocales.add(locale);
                            }
                        }
                        else {
                            // A response without DefaultLocales falls back to English alone.
                            defaultLocales.add("en");
                        }
                        // When the source language comes from the document or publication, the
                        // dialog was already built on the first pass, so the locales are only
                        // cached and show is not called again.
                        if(needsLocales) {
                            show();
                        }

                    }, error -> {
                        error.printStackTrace();
                        // Without the user's settings the picker still shows, with no defaults.
                        if(needsLocales) {
                            defaultLocales = new HashSet<>();
                            show();
                        }
                    })
            );
            if(needsLocales) {
                return;
            }
        }

        Language currentLanguage = null;
        // PelriDor mode with a document takes priority. Next comes the publication. Otherwise,
        // every supported default locale is merged into one language.
        if(mode == ArticleHtmlController.ViewMode.PelriDor && document != null) {
            currentLanguage = translation.findLanguage(document.languageCode);
        }
        else if(publication != null) {
            currentLanguage = translation.findLanguage(publication.language);
        }
        else {
            Set<Language> languageSet = new HashSet<>();
            if(defaultLocales != null) {
                for(String locale : defaultLocales) {
                    Language language = translation.findLanguage(locale);
                    if(language != null) {
                        languageSet.add(language);
                    }
                }
            }

            if(languageSet.isEmpty()) {
                Toast.makeText(context, StringResourceIds.language_not_supported, Toast.LENGTH_LONG).show();
                return;
            }

            // Only default locales that the service knows are merged; for example, locales {en,
            // xx} where only en is found give a set of one language.
            currentLanguage = new TranslationLanguages.MergedLanguage(languageSet);
        }

        // Reached when the document or publication language is not in the translation list.
        if(currentLanguage == null) {
            Toast.makeText(context, StringResourceIds.language_not_supported, Toast.LENGTH_LONG).show();
            return;
        }

        Language defaultLanguage_ = defaultLanguage;
        Language currentLanguage_ = currentLanguage;
        // The children are copied, so inserting the default at index 0 leaves the cached language
        // unchanged; children [French, German] with default English give [English, French,
        // German].
        final List<Language> languages = new ArrayList<>(currentLanguage.children);
        if (defaultLanguage_ != null) {
            languages.add(0, defaultLanguage_);
        }

        String[] displayLanguages = new String[languages.size()];
        int i = 0;
        for(Language language : languages) {
            displayLanguages[i++] = language.name;
        }

        AlertDialog.Builder builder = new AlertDialog.Builder(context, StyleRes.Theme_Pressreader_Light_Dialog_NoActionBar);
        builder.setTitle(StringResourceIds.languages);
        final List<Language> finalLanguages = languages;
        final Language finalCurrentLanguage = currentLanguage_;
        // location is the tapped index into displayLanguages, which has the same order as
        // finalLanguages.
        DialogInterface.OnClickListener itemClickListener = (di, location) -> {
            di.dismiss();
            // The service receives the source code and the chosen target code before the listener
            // is notified.
            PressApp.instance.translationService.setTranslationLanguage(finalCurrentLanguage.code, finalLanguages.get(location).code);
            if (listener != null) {
                listener.onLanguageSelected(finalLanguages.get(location));
            }
        };
        AlertDialog.Builder params = builder;
        params.setItems(displayLanguages,
                itemClickListener);
        DialogInterface.OnDismissListener dismissListener = (di) -> {
            // Clearing on dismiss disposes any settings requests still running for this picker.
            subscriptions.clear();
        };
        builder.setOnDismissListener(dismissListener);
        builder.create().show();
    }



    public interface LanguageSelectListener {
        void onLanguageSelected(Language language);
    }

}
