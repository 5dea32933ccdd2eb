/*
 * Relays a language choice from a language adapter to the filter view's current listener, passing
 * the language and filter unchanged. The listener is looked up on each selection, so one set later
 * is used, and a selection with no listener set is dropped.
 */
package app.publications.details.observers;

import com.evsanor.pressreader.android.core.catalog.NewspaperFilter;
import com.evsanor.pressreader.android.publications.view.PublicationsFilterView;

import app.catalog.Language;
import app.publications.details.LanguageAdapter;

import kotlin.jvm.internal.Intrinsics;

public final class PublicationsFilterLanguageListener implements LanguageAdapter.Listener {

    public final PublicationsFilterView view;

    public PublicationsFilterLanguageListener(PublicationsFilterView view) {
        this.view = view;
    }

    @Override
    public void onLanguageSelected(Language language, NewspaperFilter filter) {
        // The language and then the filter are checked for null in turn, and either one throws
        // before any forwarding; the throws after the checks are never reached.
        if (language == null) {
            Intrinsics.checkNotNullParameter(null, "language");
            throw null;
        }
        if (filter == null) {
            Intrinsics.checkNotNullParameter(null, "filter");
            throw null;
        }
        PublicationsFilterView.Listener listener = view.getListener();
        if (listener != null) {
            listener.onLanguageSelected(language, filter);
        }
    }
}
