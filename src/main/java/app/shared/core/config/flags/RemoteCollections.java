package app.shared.core.config.flags;

import app.util2.AppUtils;

/**
 * Whether collections are changed through the server API now. Without a connection the changes go
 * to the local cache and the offline actions that are sent later.
 */
public final class RemoteCollections {
    private RemoteCollections() {
    }

    public static boolean isEnabled() {
        return AppUtils.isNetworkConnected();
    }
}
