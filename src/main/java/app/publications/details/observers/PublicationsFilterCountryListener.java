/*
 * Relays a country choice from a country adapter to the filter view's current listener, passing
 * the country and filter unchanged. The listener is looked up on each selection, so one set later
 * is used, and a selection with no listener set is dropped.
 */
package app.publications.details.observers;

import com.evsanor.pressreader.android.core.catalog.NewspaperFilter;
import com.evsanor.pressreader.android.publications.view.PublicationsFilterView;

import app.catalog.Country;
import app.publications.details.CountryAdapter;

import kotlin.jvm.internal.Intrinsics;

public final class PublicationsFilterCountryListener implements CountryAdapter.Listener {

    public final PublicationsFilterView view;

    public PublicationsFilterCountryListener(PublicationsFilterView view) {
        this.view = view;
    }

    @Override
    public void onCountrySelected(Country country, NewspaperFilter filter) {
        // The country and then the filter are checked for null in turn, and either one throws
        // before any forwarding; the throws after the checks are never reached.
        if (country == null) {
            Intrinsics.checkNotNullParameter(null, "country");
            throw null;
        }
        if (filter == null) {
            Intrinsics.checkNotNullParameter(null, "filter");
            throw null;
        }
        PublicationsFilterView.Listener listener = view.getListener();
        if (listener != null) {
            listener.onCountrySelected(country, filter);
        }
    }
}
