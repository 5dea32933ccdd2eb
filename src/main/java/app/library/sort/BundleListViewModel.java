package app.library.sort;

import io.reactivex.subjects.BehaviorSubject;

/**
 * The bundle list's view model, as far as ServiceRefreshTask uses it: the default service's base
 * URL, emitted again on each refresh.
 */
public class BundleListViewModel {

    public final BehaviorSubject<String> baseUrl = BehaviorSubject.create();
}
