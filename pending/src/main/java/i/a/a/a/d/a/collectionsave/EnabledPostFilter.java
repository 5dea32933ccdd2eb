package i.a.a.a.d.a.collectionsave;

import app.core.common.android.data.events.ResetRequest;

import z0.b.e0.i_2;

/**
 * Lets a ResetRequest through only when its service is cached.
 */
public final class EnabledPostFilter implements i_2<ResetRequest> {
    public static final EnabledPostFilter instance = new EnabledPostFilter();
    
    private EnabledPostFilter() {
    }
    
    @Override
    public final boolean a(ResetRequest resetRequest) {
        return resetRequest.service.cached;
    }
}
