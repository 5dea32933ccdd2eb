/*
 * Orders Publication objects by a key chosen by kind: 0 sort title, 1 sortKey and 2 lastUpdated
 * ascending, and 3 rate and 4 date descending. The descending kinds get their order by passing the
 * second operand first.
 */
package unnamed;

import java.util.Comparator;

import app.catalog.Publication;

public final class ArticleComparator<T> implements Comparator<T> {
    /**
     * Picks the sort key for every call to compare; any value outside 0 to 4 makes compare throw a
     * NullPointerException.
     */
    public final int kind;

    @Override // java.util.Comparator
    public final int compare(T t, T t2) {
        int i = this.kind;
        if (i != 0) {
            if (i == 1) {
                // Kotlin's compareValues puts a null key before any non-null one and otherwise
                // uses the keys' own compareTo.
                return kotlin.comparisons.ComparisonsKt.compareValues(((Publication) t).sortKey, ((Publication) t2).sortKey);
            }
            if (i == 2) {
                return kotlin.comparisons.ComparisonsKt.compareValues(Long.valueOf(((Publication) t).lastUpdated), Long.valueOf(((Publication) t2).lastUpdated));
            }
            if (i == 3) {
                // t2 comes first here, so a publication rated 5 sorts before one rated 3.
                return kotlin.comparisons.ComparisonsKt.compareValues(Integer.valueOf(((Publication) t2).rate), Integer.valueOf(((Publication) t).rate));
            }
            if (i == 4) {
                return kotlin.comparisons.ComparisonsKt.compareValues(((Publication) t2).date, ((Publication) t).date);
            }
            throw null;
        }
        return kotlin.comparisons.ComparisonsKt.compareValues(((Publication) t).getSortTitle(), ((Publication) t2).getSortTitle());
    }

    public ArticleComparator(int kind) {
        this.kind = kind;
    }
}
