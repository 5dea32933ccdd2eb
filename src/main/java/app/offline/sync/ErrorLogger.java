/*
 * Prints the stack trace of each error it receives, which must be a Throwable.
 */
package app.offline.sync;

import io.reactivex.functions.Consumer;

public class ErrorLogger implements Consumer {
    public ErrorLogger(OfflineActionSync sync) {
    }

    @Override
    public void accept(Object error) throws Exception {
        ((Throwable) error).printStackTrace();
    }
}
