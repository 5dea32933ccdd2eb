package app.publications.filter;

import android.view.View;

import com.evsanor.pressreader.android.core.catalog.NewspaperFilter;

import app.book.model.BookGenre;

import java.util.List;

import n0.j;
import n0.w.c.i_2;

/**
 * Carries the filter, the genre entries and the anchor view. All three must be non-null.
 */
public final class GenreFilterEvent extends FilterEvent {

    public final NewspaperFilter filter;

    /**
     * Each element is a j of a genre and a Boolean. The list is stored as given, not copied.
     */
    public final List<j<BookGenre, Boolean>> genres;

    public final View anchor;

    public GenreFilterEvent(NewspaperFilter filter, List<j<BookGenre, Boolean>> genres, View anchor) {
        if (filter == null) {
            i_2.a("filter");
            throw null;
        }
        if (genres == null) {
            i_2.a("genres");
            throw null;
        }
        if (anchor == null) {
            i_2.a("anchor");
            throw null;
        }
        this.filter = filter;
        this.genres = genres;
        this.anchor = anchor;
    }
}
