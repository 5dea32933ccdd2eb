/*
 * On a loaded list, it turns edit mode off on the owner, emits false on the owner's edit-mode
 * subject, then pushes the list to the owner's items subject.
 */
package app.library.downloaded.model;

import java.util.List;

public final class ModelLoadedHandler<T> implements io.reactivex.functions.Consumer {

    public final DownloadedViewModel owner;

    @Override
    public void accept(final Object it) {
        final List items = (List) it;
        final DownloadedViewModel owner = this.owner;
        owner.inEditMode = false;
        owner.editModeSubject.onNext((Boolean) false);
        this.owner.itemsSubject.onNext(items);
    }

    public ModelLoadedHandler(final DownloadedViewModel owner) {
        this.owner = owner;
    }
}
