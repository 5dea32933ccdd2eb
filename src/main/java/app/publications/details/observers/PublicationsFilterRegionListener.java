/*
 * Relays a region choice from a region adapter to the filter view's current listener; unlike the
 * other filter listeners, no filter travels with it. The listener is looked up on each selection,
 * so a selection with no listener set does nothing.
 */
package app.publications.details.observers;

import com.evsanor.pressreader.android.publications.model.Region;
import com.evsanor.pressreader.android.publications.view.PublicationsFilterView;

import app.publications.details.RegionAdapter;

import kotlin.jvm.internal.Intrinsics;

public final class PublicationsFilterRegionListener implements RegionAdapter.Listener {

    public final PublicationsFilterView view;

    public PublicationsFilterRegionListener(PublicationsFilterView view) {
        this.view = view;
    }

    @Override
    public void onRegionSelected(Region region) {
        // A null region throws here, before the listener is looked up.
        if (region == null) {
            Intrinsics.checkNotNullParameter(null, "region");
            throw null;
        }
        PublicationsFilterView.Listener listener = view.getListener();
        if (listener != null) {
            listener.onRegionSelected(region);
        }
    }
}
