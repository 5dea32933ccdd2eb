package app.sync.collections;

import com.evsanor.pressreader.android.reading.seltanix.model.Collection;

import java.util.Comparator;

/**
 * Orders bookmark collections by name, ignoring case; collections without a name come last.
 */
public class CollectionComparator implements Comparator<Collection> {

    @Override
    public int compare(Collection lhs, Collection rhs) {
        if (lhs.name == null || rhs.name == null) {
            return lhs.name == null ? (rhs.name == null ? 0 : 1) : -1;
        }
        return lhs.name.compareToIgnoreCase(rhs.name);
    }
}
