/*
 * Queues a reading session for reporting, but only if it has content. When the network is up it
 * runs a SendSessionTask on the shared runner; otherwise it runs a StoreSessionTask that saves the
 * session locally.
 */
package alsano;

import app.feed.net.ReadArticlesApi;
import app.notify.TaskExecutor;
import app.util2.AppUtils;
import app.stats.reading.ReportContext;

public class AlsaNoService {
    public final ReadArticlesApi api;

    public AlsaNoService(ReadArticlesApi api) {
        this.api = api;
    }

    public void enqueue(ReportContext session) {
        if (!session.hasContent()) {
            return;
        }

        // send right away when connected, store locally otherwise
        if (AppUtils.isNetworkConnected()) {
            TaskExecutor.sharedRunner.execute(new SendSessionTask(this, "AlsaNoService", session));
        } else {
            TaskExecutor.sharedRunner.execute(new StoreSessionTask(this, "AlsaNoService", session));
        }
    }
}
