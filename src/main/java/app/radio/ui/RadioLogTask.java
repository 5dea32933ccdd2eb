/*
 * Cancellable task that, when run, passes the "radio" cache subdirectory to IoUtils.clear; its
 * name goes to the superclass.
 */
package app.radio.ui;

import app.util.io.IoUtils;
import app.notify.StorageHelper;
import app.notify.TaskExecutor;

public class RadioLogTask extends TaskExecutor.CancellableTask {

    public RadioLogTask(RadioViewController radioViewController, String name) {
        super(name);
    }

    @Override
    public void run() {
        IoUtils.clear(StorageHelper.getCacheSubdirectory("radio"));
    }
}
