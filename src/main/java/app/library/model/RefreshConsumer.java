/*
 * Reachability observer, shared as one instance, that reloads the image server config each time it
 * is notified. The service list it receives is not read.
 */
package app.library.model;

import app.notify.ServiceReachability;
import com.evsanor.pressreader.android.core.Service;
import java.util.List;

public final class RefreshConsumer implements ServiceReachability.ReachabilityObserver {
    public static final RefreshConsumer INSTANCE = new RefreshConsumer();

    @Override
    public final void accept(List<Service> list) {
        ImageServerConfig.loadConfig();
    }

    private RefreshConsumer() {}
}
