package app.library.item;

import java.util.concurrent.Callable;

/**
 * Requests the document's activation again (DocumentDownloadManager.activateAsync), for a task that
 * had no URLs to download yet.
 */
public class ActivationCallable implements Callable<Boolean> {

    private final DocumentDownloadManager manager;

    public ActivationCallable(DocumentDownloadManager manager) {
        this.manager = manager;
    }

    @Override
    public Boolean call() throws Exception {
        return manager.activateAsync();
    }
}
