package alsano;

import app.notify.TaskExecutor;

public class DeleteSessionTask extends TaskExecutor.CancellableTask {
    public final String sessionId;
    public final AlsaNoService owner;

    public DeleteSessionTask(AlsaNoService owner, String tag, String sessionId) {
        super(tag);

        this.owner = owner;
        this.sessionId = sessionId;
    }

    /**
     * Passes only the session id to api.pushStatistics; no local data is touched here.
     */
    @Override
    public void run() {
        owner.api.pushStatistics(sessionId);
    }
}
