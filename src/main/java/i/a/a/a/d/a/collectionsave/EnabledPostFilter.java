/*
 * Single shared predicate that passes a reset request only when its service is flagged cached.
 * CollectionsRepository uses it to pick which resets refresh the collections cache.
 */
package i.a.a.a.d.a.collectionsave;

import app.notify.events.ResetRequest;

import io.reactivex.functions.Predicate;

public final class EnabledPostFilter implements Predicate<ResetRequest> {
    public static final EnabledPostFilter instance = new EnabledPostFilter();
    
    private EnabledPostFilter() {
    }
    
    @Override
    public final boolean test(ResetRequest resetRequest) {
        return resetRequest.service.cached;
    }
}
