/*
 * RxJava Action that, when run, asks the catalog to sync with the given service, passing false as
 * the second argument.
 */
package app.library.item;

import com.evsanor.pressreader.android.core.Service;

import io.reactivex.functions.Action;

public class ServiceCallAction implements Action {

    public final Service service;
    public final MyLibraryCatalog download;

    public ServiceCallAction(MyLibraryCatalog download, Service service) {
        this.download = download;
        this.service = service;
    }

    public void run() throws Exception {
        // Exceptions from the sync propagate out of run, since the method declares throws
        // Exception.
        download.syncServiceAndOrder(service, false);
    }
}
