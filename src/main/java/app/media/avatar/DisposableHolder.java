/*
 * Holds a CompositeDisposable for subclasses; dispose clears it, disposing its members while
 * leaving the container usable.
 */
package app.media.avatar;

import io.reactivex.disposables.CompositeDisposable;

public class DisposableHolder {
    public CompositeDisposable disposables = new CompositeDisposable();

    public void dispose() {
        if (disposables != null) {
            disposables.clear();
        }
    }
}
