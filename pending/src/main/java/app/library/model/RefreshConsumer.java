package app.library.model;

import app.notify.ServiceReachability;

public final class RefreshConsumer implements ServiceReachability.ReachabilityObserver {
    public static final RefreshConsumer INSTANCE = new RefreshConsumer();

    /**
     * Every notification reloads the config; the argument is ignored.
     */
    @Override
    public final void accept(Object list) {
        ImageServerConfig.loadConfig();
    }

    private RefreshConsumer() {}
}
