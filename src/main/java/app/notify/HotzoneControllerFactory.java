/*
 * Dagger factory for HotzoneController. Each get() pulls one value from each of its three
 * providers, in field order, and passes them to a new controller. Field names do not match the
 * types: hotzoneProvider yields ServiceReachability, dialogProvider yields HotspotManager and
 * storageProvider yields AccountState, and that is the order of the constructor arguments.
 */
package app.notify;

import javax.inject.Provider;

import app.article.util.AccountState;
import app.hotspot.HotspotManager;
import dagger.internal.Factory;

public final class HotzoneControllerFactory implements Factory {
    public final Provider<ServiceReachability> hotzoneProvider;

    public final Provider<HotspotManager> dialogProvider;

    public final Provider<AccountState> storageProvider;

    @Override
    public Object get() {
        final ServiceReachability hotzoneProvider = this.hotzoneProvider.get();
        final HotspotManager dialogProvider = this.dialogProvider.get();
        final AccountState storageProvider = this.storageProvider.get();
        return new HotzoneController(hotzoneProvider, dialogProvider, storageProvider);
    }

    public HotzoneControllerFactory(Provider<ServiceReachability> hotzoneProvider, Provider<HotspotManager> dialogProvider, Provider<AccountState> storageProvider) {
        this.hotzoneProvider = hotzoneProvider;
        this.dialogProvider = dialogProvider;
        this.storageProvider = storageProvider;
    }

}
