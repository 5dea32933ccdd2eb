/*
 * An immutable filter event asking for a country choice: it carries the current filter, the
 * countries to offer and the anchor view. The constructor rejects any null argument before it
 * assigns anything.
 */
package app.publications.filter;

import android.view.View;

import com.evsanor.pressreader.android.core.catalog.NewspaperFilter;

import app.catalog.Country;

import java.util.List;

import kotlin.jvm.internal.Intrinsics;

public final class CountryFilterEvent extends FilterEvent {

    public final NewspaperFilter filter;

    public final List<Country> countries;

    public final View anchor;

    public CountryFilterEvent(NewspaperFilter filter, List<? extends Country> countries, View anchor) {
        if (filter == null) {
            Intrinsics.checkNotNullParameter(null, "filter");
            throw null;
        }
        if (countries == null) {
            Intrinsics.checkNotNullParameter(null, "countries");
            throw null;
        }
        if (anchor == null) {
            Intrinsics.checkNotNullParameter(null, "anchor");
            throw null;
        }
        this.filter = filter;
        // The cast only changes the static type; the caller's list object is kept, so later
        // changes to it show through the event.
        this.countries = (List<Country>) countries;
        this.anchor = anchor;
    }
}
