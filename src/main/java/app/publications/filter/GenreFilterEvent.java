/*
 * An immutable filter event asking for a genre choice: it carries the current filter, a list of
 * genre and boolean pairs, and the anchor view. The constructor rejects any null argument before
 * it assigns anything; FilterClickListener builds it from a raw list, so element types are not
 * checked at compile time there.
 */
package app.publications.filter;

import android.view.View;

import com.evsanor.pressreader.android.core.catalog.NewspaperFilter;

import app.book.model.BookGenre;

import java.util.List;

import kotlin.Pair;
import kotlin.jvm.internal.Intrinsics;

public final class GenreFilterEvent extends FilterEvent {

    public final NewspaperFilter filter;

    public final List<Pair<BookGenre, Boolean>> genres;

    public final View anchor;

    public GenreFilterEvent(NewspaperFilter filter, List<Pair<BookGenre, Boolean>> genres, View anchor) {
        if (filter == null) {
            Intrinsics.checkNotNullParameter(null, "filter");
            throw null;
        }
        if (genres == null) {
            Intrinsics.checkNotNullParameter(null, "genres");
            throw null;
        }
        if (anchor == null) {
            Intrinsics.checkNotNullParameter(null, "anchor");
            throw null;
        }
        this.filter = filter;
        this.genres = genres;
        this.anchor = anchor;
    }
}
