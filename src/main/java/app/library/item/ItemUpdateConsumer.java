/*
 * Reacts to emitted Wi-Fi state: when it is true and the download setting is on, calls
 * downloadOrNotify on each task in the manager's queue.
 */
package app.library.item;

import io.reactivex.functions.Consumer;

public class ItemUpdateConsumer implements Consumer<Object> {
    // Fields.
    public final DocumentDownloadManager manager;

    // Constructors.
    public ItemUpdateConsumer(DocumentDownloadManager manager) {
        this.manager = manager;
    }

    // Methods.
    @Override
    public void accept(Object token) throws Exception {
        // The token must be a non-null Boolean; any other type or null throws here.
        boolean isWifi = (Boolean) token;

        if (isWifi && manager.settings.hasDownloadFlag()) {
            for (DocumentDownloadManager.DownloadTask task : manager.snapshotQueue()) {
                task.downloadOrNotify();
            }
        }
    }
}
