package app.publications.filter;

import android.view.View;

import com.evsanor.pressreader.android.core.catalog.NewspaperFilter;

import n0.w.c.i_2;

/**
 * Carries only the filter.
 */
public final class DefaultFilterEvent extends FilterEvent {

    public final NewspaperFilter filter;

    /**
     * Both arguments must be non-null, but only the filter is stored.
     */
    public DefaultFilterEvent(NewspaperFilter filter, View anchor) {
        if (filter == null) {
            i_2.a("filter");
            throw null;
        }
        if (anchor == null) {
            i_2.a("anchor");
            throw null;
        }
        this.filter = filter;
    }
}
