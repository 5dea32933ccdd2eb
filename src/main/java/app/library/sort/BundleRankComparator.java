/*
 * Swapping the arguments gives the descending order; each element must be a Bundle or the cast
 * throws.
 */
package app.library.sort;

import com.evsanor.pressreader.android.core.catalog.bundles.Bundle;

import java.util.Comparator;

import kotlin.comparisons.ComparisonsKt;

/**
 * Orders {@link Bundle}s by rank, highest first.
 */
public final class BundleRankComparator<T> implements Comparator<T> {

    @Override
    public final int compare(final T lhs, final T rhs) {
        return ComparisonsKt.compareValues(((Bundle) rhs).getRank(), ((Bundle) lhs).getRank());
    }
}
