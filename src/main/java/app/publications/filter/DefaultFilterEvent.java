/*
 * A filter event that holds only the current filter; the constructor rejects a null filter or
 * anchor, and only the filter is stored.
 */
package app.publications.filter;

import android.view.View;

import com.evsanor.pressreader.android.core.catalog.NewspaperFilter;

import kotlin.jvm.internal.Intrinsics;

public final class DefaultFilterEvent extends FilterEvent {

    public final NewspaperFilter filter;

    public DefaultFilterEvent(NewspaperFilter filter, View anchor) {
        if (filter == null) {
            Intrinsics.checkNotNullParameter(null, "filter");
            throw null;
        }
        if (anchor == null) {
            Intrinsics.checkNotNullParameter(null, "anchor");
            throw null;
        }
        this.filter = filter;
    }
}
