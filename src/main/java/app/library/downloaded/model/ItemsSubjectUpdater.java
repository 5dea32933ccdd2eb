/*
 * Pushes each received item list into the owning model's items subject, so that subject's
 * subscribers get the freshly loaded list.
 */
package app.library.downloaded.model;

import java.util.List;

public final class ItemsSubjectUpdater<T> implements io.reactivex.functions.Consumer {

    public final DownloadedViewModel owner;

    @Override
    public void accept(final Object it) {
        final List items = (List) it;
        this.owner.itemsSubject.onNext(items);
    }

    public ItemsSubjectUpdater(final DownloadedViewModel owner) {
        this.owner = owner;
    }
}
