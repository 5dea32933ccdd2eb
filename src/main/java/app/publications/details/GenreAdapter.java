package app.publications.details;

import com.evsanor.pressreader.android.core.catalog.NewspaperFilter;

import java.util.List;

import app.book.model.BookGenre;
import kotlin.Pair;

/**
 * The book genres of the filter popup, each with whether it is the selected one (shown with a
 * check mark); a tap reports the genre with the filter shown.
 */
public class GenreAdapter extends TextListAdapter<Pair<BookGenre, Boolean>> {
    public final NewspaperFilter filter;
    public Listener listener;

    public GenreAdapter(List<Pair<BookGenre, Boolean>> genres, NewspaperFilter filter) {
        super(genres);
        this.filter = filter;
    }

    @Override
    public String getText(Pair<BookGenre, Boolean> genre) {
        String name = genre.getFirst().getName();
        return Boolean.TRUE.equals(genre.getSecond()) ? "\u2713 " + name : name;
    }

    @Override
    public void onItemClick(Pair<BookGenre, Boolean> genre) {
        if (listener != null) {
            listener.onGenreSelected(genre.getFirst(), filter);
        }
    }

    public interface Listener {
        void onGenreSelected(BookGenre genre, NewspaperFilter filter);
    }
}
