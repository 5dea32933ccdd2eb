/*
 * Deletes each selected library item whose preventCleanup flag is off and leaves flagged items in
 * place.
 */
package app.library.downloaded.model;

import app.library.item.LibraryItem;

import java.util.ArrayList;
import java.util.Iterator;

public final class UnselectedItemsDeleter implements io.reactivex.functions.Action {

    public final DownloadedViewModel owner;

    @Override
    public final void run() {
        final Iterable selectedItems = this.owner.selectedItems;
        final ArrayList unlocked = new ArrayList<>();

        // Candidates are copied while the selection's lock is held and deleted after it is
        // released, so deletion never runs while the set is being iterated.
        synchronized (selectedItems) {
            for (Object element : selectedItems) {
                if (!((LibraryItem) element).preventCleanup) {
                    unlocked.add(element);
                }
            }
        }

        final Iterator iterator = unlocked.iterator();
        while (iterator.hasNext()) {
            ((LibraryItem) iterator.next()).delete();
        }
    }

    public UnselectedItemsDeleter(final DownloadedViewModel owner) {
        this.owner = owner;
    }
}
