/*
 * Compares Category objects by their orderNumber fields alone, through
 * IntComparator.compareValues; one shared raw-typed INSTANCE serves every caller.
 */
package app.catalog;

import java.util.Comparator;

import util.compare.IntComparator;

public final class IndexComparator<T> implements Comparator<Category> {

    public static final IndexComparator INSTANCE = new IndexComparator();

    @Override
    public int compare(final Category lhs, final Category rhs) {
        return IntComparator.compareValues(lhs.orderNumber, rhs.orderNumber);
    }

}
