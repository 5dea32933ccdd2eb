package app.library.item;

import io.reactivex.functions.Consumer;

/**
 * After a new activation, rebuilds the document's download tasks (DocumentDownloadManager.refreshTasks).
 */
public class RefreshConsumer implements Consumer<Boolean> {

    private final DocumentDownloadManager manager;

    public RefreshConsumer(DocumentDownloadManager manager) {
        this.manager = manager;
    }

    @Override
    public void accept(Boolean activated) throws Exception {
        manager.refreshTasks(activated);
    }
}
