package app.library.item;

import java.util.ArrayList;
import java.util.List;

/**
 * The issues read in this session, most recent last. A deleted issue leaves the history.
 */
public class ReadingHistory {
    public final List<LibraryItem> items = new ArrayList<>();

    public synchronized void remove(LibraryItem item) {
        items.remove(item);
    }
}
