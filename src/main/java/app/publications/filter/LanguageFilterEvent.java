/*
 * An immutable filter event asking for a language choice: it carries the current filter, the
 * languages to offer and the anchor view. The constructor rejects any null argument before it
 * assigns anything.
 */
package app.publications.filter;

import android.view.View;

import com.evsanor.pressreader.android.core.catalog.NewspaperFilter;

import app.catalog.Language;

import java.util.List;

import kotlin.jvm.internal.Intrinsics;

public final class LanguageFilterEvent extends FilterEvent {

    public final NewspaperFilter filter;

    public final List<Language> languages;

    public final View anchor;

    public LanguageFilterEvent(NewspaperFilter filter, List<? extends Language> languages, View anchor) {
        if (filter == null) {
            Intrinsics.checkNotNullParameter(null, "filter");
            throw null;
        }
        if (languages == null) {
            Intrinsics.checkNotNullParameter(null, "languages");
            throw null;
        }
        if (anchor == null) {
            Intrinsics.checkNotNullParameter(null, "anchor");
            throw null;
        }
        this.filter = filter;
        // The cast only changes the static type; the caller's list object is kept, so later
        // changes to it show through the event.
        this.languages = (List<Language>) languages;
        this.anchor = anchor;
    }
}
