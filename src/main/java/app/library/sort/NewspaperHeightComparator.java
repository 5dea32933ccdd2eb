/*
 * Orders pairs by the height of the NewspaperBundleInfo in their second slot, tallest first; other
 * elements fail the cast.
 */
package app.library.sort;

import com.evsanor.pressreader.android.core.catalog.bundles.NewspaperBundleInfo;

import java.util.Comparator;

import kotlin.Pair;
import kotlin.comparisons.ComparisonsKt;

public final class NewspaperHeightComparator<T> implements Comparator<T> {

	@Override
	public final int compare(final T lhs, final T rhs) {
		return ComparisonsKt.compareValues(((NewspaperBundleInfo) ((Pair) rhs).getSecond()).height, ((NewspaperBundleInfo) ((Pair) lhs).getSecond()).height);
	}
}
