package app.library.page.expunge;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import app.library.item.LibraryItem;

/**
 * The content withdrawn from each issue (its expunges), by issue id, as the last activation
 * answer listed it.
 */
public class ExpungeStore {
    public static final ExpungeStore instance = new ExpungeStore();

    public final Map<String, Set<String>> expunges = new HashMap<>();

    /** Forgets what was known for the item, before a new answer is read. */
    public synchronized void reset(LibraryItem item) {
        expunges.remove(item.issueId);
    }

    public synchronized void add(LibraryItem item, String id) {
        Set<String> ids = expunges.get(item.issueId);
        if (ids == null) {
            ids = new HashSet<>();
            expunges.put(item.issueId, ids);
        }
        ids.add(id);
    }
}
