/*
 * Turns a tap on a section header's "see all" action into a filter selection that carries the
 * header's first item.
 */
package app.publications.details;

import com.evsanor.pressreader.android.publications.model.HubItemView;
import com.evsanor.pressreader.android.publications.view.PublicationsHeaderView;

/** "See all" on a section header opens the section's filter through the adapter's listener. */
public final class PublicationsHeaderListener implements PublicationsHeaderView.Listener {
    public final PublicationsAdapter adapter;
    public final HubItemView.PublicationsHeader header;

    public PublicationsHeaderListener(PublicationsAdapter adapter, HubItemView.PublicationsHeader header) {
        this.adapter = adapter;
        this.header = header;
    }

    @Override
    public void onSeeAllClick() {
        // The listener is read on each click, so one set after this object was built is still
        // reached; with none set, the tap is ignored.
        PublicationsAdapter.Listener listener = adapter.getListener();
        if (listener != null) {
            listener.onFilterSelected(header.firstItem());
        }
    }
}
