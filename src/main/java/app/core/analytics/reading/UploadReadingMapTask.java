package app.core.analytics.reading;

import alsano.AlsaNoService;
import app.notify.TaskExecutor;

/**
 * Sends a finished reading report (the JSON payload) through the statistics service's API.
 */
public class UploadReadingMapTask extends TaskExecutor.CancellableTask {
    public final AlsaNoService service;
    public final String payload;

    public UploadReadingMapTask(AlsaNoService service, String tag, String payload) {
        super(tag);
        this.service = service;
        this.payload = payload;
    }

    @Override
    public void run() {
        service.api.pushStatistics(payload);
    }
}
