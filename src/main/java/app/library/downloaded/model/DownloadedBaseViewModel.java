/*
 * Base view model that holds the base URL and thumbnail size, and a container that subclasses add
 * their subscriptions to.
 */
package app.library.downloaded.model;

import android.app.Application;

@SuppressWarnings({"WeakerAccess", "unused"})
public abstract class DownloadedBaseViewModel extends androidx.lifecycle.AndroidViewModel {

    public String baseUrl;
    public int preferredWidth;
    public int calculatedHeight;
    public final io.reactivex.disposables.CompositeDisposable disposables = new io.reactivex.disposables.CompositeDisposable();

    public DownloadedBaseViewModel(final Application application) {
        super(application);

        baseUrl = "";
    }

    @Override
    public void onCleared() {
        // Clearing disposes every added subscription when the model is destroyed.
        disposables.clear();
    }
}
