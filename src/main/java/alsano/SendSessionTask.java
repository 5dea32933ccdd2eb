/*
 * Uploads a session when the network is available. Each BaseStats becomes a JSON element, the
 * session wraps that array with toJson, and the result goes to the owner's
 * ReadArticlesApi.pushStatistics.
 */
package alsano;

import com.google.gson.JsonArray;

import app.feed.net.ReadArticlesApi;
import app.notify.TaskExecutor;
import app.stats.reading.BaseStats;
import app.stats.reading.ReportContext;

public class SendSessionTask extends TaskExecutor.CancellableTask {
    public final AlsaNoService owner;
    public final ReportContext session;

    public SendSessionTask(AlsaNoService owner, String tag, ReportContext session) {
        super(tag);
        this.owner = owner;
        this.session = session;
    }

    @Override
    public void run() {
        // Sends only sessions with content. updateTimestamps() runs before the stats are serialised in list
        // order into the payload.
        ReportContext session = this.session;
        // The content check runs again at execution time, so a session that has no content by then
        // sends nothing.
        if (session.hasContent()) {
            session.updateTimestamps();
            ReadArticlesApi api = owner.api;
            JsonArray array = new JsonArray();
            for (BaseStats stats : session.stats) {
                array.add(stats.toJson());
            }
            // One push per task, holding every stat of the batch.
            api.pushStatistics(session.toJson(array));
        }
    }
}
