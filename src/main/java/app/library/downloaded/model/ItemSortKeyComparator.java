/*
 * Orders library items by date, newest first, because rhs is compared to lhs; null dates sort
 * last.
 */
package app.library.downloaded.model;

import app.library.item.LibraryItem;

import java.util.Comparator;

import kotlin.comparisons.ComparisonsKt;

public final class ItemSortKeyComparator<T> implements Comparator<T> {

	@Override
	public final int compare(final T lhs, final T rhs) {
		return ComparisonsKt.compareValues(((LibraryItem) rhs).getDate(), ((LibraryItem) lhs).getDate());
	}
}
