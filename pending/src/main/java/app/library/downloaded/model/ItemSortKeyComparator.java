package app.library.downloaded.model;

import app.library.item.LibraryItem;

import java.util.Comparator;

import n0.s.z;

public final class ItemSortKeyComparator<T> implements Comparator<T> {

	@Override
	public final int compare(final T lhs, final T rhs) {
		// Passes rhs's date before lhs's, as BundleRankComparator does.
		return z.a(((LibraryItem) rhs).getDate(), ((LibraryItem) lhs).getDate());
	}
}
