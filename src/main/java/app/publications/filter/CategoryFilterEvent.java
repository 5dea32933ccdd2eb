/*
 * An immutable filter event asking for a category choice: it carries the current filter, the
 * category hub items to offer and the anchor view. The constructor rejects any null argument
 * before it assigns anything, so a built event always holds all three values.
 */
package app.publications.filter;

import android.view.View;

import com.evsanor.pressreader.android.core.catalog.NewspaperFilter;
import com.evsanor.pressreader.android.publications.model.HubItem;

import java.util.List;

import kotlin.jvm.internal.Intrinsics;

public final class CategoryFilterEvent extends FilterEvent {

    public final NewspaperFilter filter;

    public final List<HubItem.Category> categories;

    public final View anchor;

    public CategoryFilterEvent(NewspaperFilter filter, List<HubItem.Category> categories, View anchor) {
        if (filter == null) {
            Intrinsics.checkNotNullParameter(null, "filter");
            throw null;
        }
        if (categories == null) {
            Intrinsics.checkNotNullParameter(null, "categories");
            throw null;
        }
        if (anchor == null) {
            Intrinsics.checkNotNullParameter(null, "anchor");
            throw null;
        }
        this.filter = filter;
        this.categories = categories;
        this.anchor = anchor;
    }
}
