package app.publications.details.observers;

import com.evsanor.pressreader.android.core.catalog.NewspaperFilter;
import com.evsanor.pressreader.android.publications.view.PublicationsFilterView;

import app.catalog.Country;
import app.publications.details.CountryAdapter;

import n0.w.c.i_2;

/**
 * Forwards country selections to the PublicationsFilterView listener.
 */
public final class PublicationsFilterCountryListener implements CountryAdapter.Listener {

    public final PublicationsFilterView view;

    public PublicationsFilterCountryListener(PublicationsFilterView view) {
        this.view = view;
    }

    @Override
    public void onCountrySelected(Country country, NewspaperFilter filter) {
        // Both the country and the filter must be non-null before anything is forwarded.
        if (country == null) {
            i_2.a("country");
            throw null;
        }
        if (filter == null) {
            i_2.a("filter");
            throw null;
        }
        // The listener is read per call. With none set, the selection is dropped.
        PublicationsFilterView.Listener listener = view.getListener();
        if (listener != null) {
            listener.onCountrySelected(country, filter);
        }
    }
}
