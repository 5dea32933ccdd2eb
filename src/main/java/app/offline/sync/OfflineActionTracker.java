package app.offline.sync;

import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

/**
 * Keys of offline actions written to the store and not yet synced.
 */
public class OfflineActionTracker {
    public final Set<String> pendingKeys = Collections.synchronizedSet(new HashSet<String>());

    public void markPending(String key) {
        pendingKeys.add(key);
    }
}
