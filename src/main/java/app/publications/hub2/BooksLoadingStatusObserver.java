/*
 * Passes every emitted resource, unchanged, to a shared helper that updates the status view given
 * at construction.
 */
package app.publications.hub2;

import androidx.lifecycle.Observer;

import com.evsanor.pressreader.android.view.LoadingStatusView;

import app.core.ui.ResourceStatusExtensions;
import app.notify.Resource;

/** Shows the books list's loading state in the search screen's status view. */
public final class BooksLoadingStatusObserver implements Observer<Resource> {
    public final LoadingStatusView statusView;

    public BooksLoadingStatusObserver(LoadingStatusView statusView) {
        this.statusView = statusView;
    }

    @Override
    public void onChanged(Resource resource) {
        // The null and the fixed 2 go to the helper as they stand.
        ResourceStatusExtensions.bindLoadingStatus(resource, statusView, null, 2);
    }
}
