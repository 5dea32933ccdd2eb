/*
 * A text list of countries, each shown by its displayName. A tap passes the country to listener,
 * if one is set, together with the filter given at construction. The receiver gets both the choice
 * and the filter it belongs to.
 */
package app.publications.details;

import com.evsanor.pressreader.android.core.catalog.NewspaperFilter;

import java.util.List;

import app.catalog.Country;

/** The countries of the filter popup; a tap reports the country with the filter shown. */
public class CountryAdapter extends TextListAdapter<Country> {
    public final NewspaperFilter filter;
    /**
     * Set after construction. While it is null, taps are dropped.
     */
    public Listener listener;

    public CountryAdapter(List<Country> countries, NewspaperFilter filter) {
        super(countries);
        this.filter = filter;
    }

    @Override
    public String getText(Country country) {
        return country.displayName;
    }

    @Override
    public void onItemClick(Country country) {
        if (listener != null) {
            listener.onCountrySelected(country, filter);
        }
    }

    public interface Listener {
        void onCountrySelected(Country country, NewspaperFilter filter);
    }
}
