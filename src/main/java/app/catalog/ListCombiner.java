/*
 * RxJava BiFunction that combines two lists by returning the first list instance unchanged and
 * discarding the second. INSTANCE is the only instance.
 */
package app.catalog;

import java.util.List;

import io.reactivex.functions.BiFunction;

public final class ListCombiner<T1, T2> implements BiFunction<List<T1>, List<T2>, List<T1>> {

    public static final ListCombiner INSTANCE = new ListCombiner();

    private ListCombiner() {}

	@Override
	public final List<T1> apply(List<T1> a, List<T2> b) {
		return a;
	} 
}
