package alsano;

import app.feed.net.ReadArticlesApi;
import app.notify.TaskRunner;
import app.util2.AppUtils;
import app.stats.reading.ReportContext;

public class AlsaNoService {
    public final ReadArticlesApi api;

    public AlsaNoService(ReadArticlesApi api) {
        this.api = api;
    }

    /**
     * Empty sessions are dropped. Connectivity is checked at enqueue time, not when the task later
     * runs.
     */
    public void enqueue(ReportContext session) {
        if (!session.hasContent()) {
            return;
        }

        // send right away when connected, store locally otherwise
        if (AppUtils.isNetworkConnected()) {
            TaskRunner.sharedRunner.execute(new SendSessionTask(this, "AlsaNoService", session));
        } else {
            TaskRunner.sharedRunner.execute(new StoreSessionTask(this, "AlsaNoService", session));
        }
    }
}
