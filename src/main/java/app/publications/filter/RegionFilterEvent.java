/*
 * A filter event asking for a region choice. The constructor rejects a null filter, regions info
 * or anchor, and then stores the regions info and the anchor view.
 */
package app.publications.filter;

import android.view.View;

import com.evsanor.pressreader.android.core.catalog.NewspaperFilter;
import com.evsanor.pressreader.android.publications.model.RegionsInfo;

import kotlin.jvm.internal.Intrinsics;

public final class RegionFilterEvent extends FilterEvent {

    public final RegionsInfo regionsInfo;

    public final View anchor;

    public RegionFilterEvent(NewspaperFilter filter, RegionsInfo regionsInfo, View anchor) {
        if (filter == null) {
            Intrinsics.checkNotNullParameter(null, "filter");
            throw null;
        }
        if (regionsInfo == null) {
            Intrinsics.checkNotNullParameter(null, "regionsInfo");
            throw null;
        }
        if (anchor == null) {
            Intrinsics.checkNotNullParameter(null, "anchor");
            throw null;
        }
        this.regionsInfo = regionsInfo;
        this.anchor = anchor;
    }
}
