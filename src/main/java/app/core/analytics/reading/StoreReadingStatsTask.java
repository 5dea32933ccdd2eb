package app.core.analytics.reading;

import alsano.AlsaNoService;
import app.db.alsano.AlsaNoStatsTable;
import app.notify.TaskExecutor;

/**
 * Keeps reading statistics that could not be sent for later: one record of the given type in the
 * offline statistics table.
 */
public class StoreReadingStatsTask extends TaskExecutor.CancellableTask {
    public final AlsaNoService service;
    public final int type;
    public final String data;

    public StoreReadingStatsTask(AlsaNoService service, String tag, int type, String data) {
        super(tag);
        this.service = service;
        this.type = type;
        this.data = data;
    }

    @Override
    public void run() {
        AlsaNoStatsTable.insertRecord(type, data);
    }
}
