/*
 * Offline counterpart of SendSessionTask. AlsaNoService queues it when there is no connection, and
 * it saves the serialised stats array as one AlsaNoStatsTable row.
 */
package alsano;

import com.google.gson.JsonArray;

import app.notify.TaskExecutor;
import app.stats.reading.BaseStats;
import app.stats.reading.ReportContext;
import app.db.alsano.AlsaNoStatsTable;

public class StoreSessionTask extends TaskExecutor.CancellableTask {
    public final AlsaNoService owner;
    public final ReportContext session;

    public StoreSessionTask(AlsaNoService owner, String tag, ReportContext session) {
        super(tag);
        this.owner = owner;
        this.session = session;
    }

    /**
     * Stores the stats as a JSON array, using the session's frameCount as the map type for
     * AlsaNoStatsTable.insertRecord.
     */
    @Override
    public void run() {
        // Unlike the send path, there is no hasContent check and no call to updateTimestamps.
        // Stats are written as they are, in list order.
        int frameCount = session.frameCount;
        JsonArray array = new JsonArray();
        for (BaseStats stats : session.stats) {
            array.add(stats.toJson());
        }
        AlsaNoStatsTable.insertRecord(frameCount, array.toString());
    }
}
