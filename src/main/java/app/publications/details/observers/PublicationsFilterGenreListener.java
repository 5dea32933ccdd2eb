/*
 * Relays a genre choice from a genre adapter to the filter view's current listener, passing the
 * genre and filter unchanged. The listener is looked up on each selection, so one set later is
 * used, and a selection with no listener set is dropped.
 */
package app.publications.details.observers;

import com.evsanor.pressreader.android.core.catalog.NewspaperFilter;
import com.evsanor.pressreader.android.publications.view.PublicationsFilterView;

import app.book.model.BookGenre;
import app.publications.details.GenreAdapter;

import kotlin.jvm.internal.Intrinsics;

public final class PublicationsFilterGenreListener implements GenreAdapter.Listener {

    public final PublicationsFilterView view;

    public PublicationsFilterGenreListener(PublicationsFilterView view) {
        this.view = view;
    }

    @Override
    public void onGenreSelected(BookGenre genre, NewspaperFilter filter) {
        // The genre and then the filter are checked for null in turn, and either one throws before
        // any forwarding; the throws after the checks are never reached.
        if (genre == null) {
            Intrinsics.checkNotNullParameter(null, "genre");
            throw null;
        }
        if (filter == null) {
            Intrinsics.checkNotNullParameter(null, "filter");
            throw null;
        }
        PublicationsFilterView.Listener listener = view.getListener();
        if (listener != null) {
            listener.onGenreSelected(genre, filter);
        }
    }
}
