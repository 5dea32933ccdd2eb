package app.offline.sync;

import z0.b.e0.e;

/**
 * Prints the throwable's stack trace; the sync argument is not kept.
 */
public class ErrorLogger implements e {
    public ErrorLogger(OfflineActionSync sync) {
    }

    @Override
    public void accept(Object error) throws Exception {
        ((Throwable) error).printStackTrace();
    }
}
