/*
 * Stateless BiFunction shared through INSTANCE that combines two Resources by passing them to
 * AppUtils.merge, so the combining rule lives there.
 */
package app.subscription.flow;

import app.notify.Resource;

import app.util2.AppUtils;

import io.reactivex.functions.BiFunction;

public final class StateMerger<T1, T2, R> implements BiFunction {
    public static final StateMerger INSTANCE = new StateMerger<>();

    @Override
    public Object apply(Object o, Object o1) {
        Resource resource = (Resource) o;
        Resource resource2 = (Resource) o1;
        return AppUtils.merge(resource, resource2);
    }
}
