/*
 * RxJava BiFunction that pairs a list with a Boolean and returns that same list instance,
 * discarding the Boolean. The private constructor leaves INSTANCE as the only instance.
 */
package app.catalog;

import java.util.List;

import io.reactivex.functions.BiFunction;

public final class ListBooleanCombiner<T1> implements BiFunction<List<T1>, Boolean, List<T1>> {

    public static final ListBooleanCombiner INSTANCE = new ListBooleanCombiner();

    private ListBooleanCombiner() {}

	@Override
	public final List<T1> apply(List<T1> a, Boolean b) {
		return a;
	} 
}
