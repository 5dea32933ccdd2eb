package app.notify;

import a1.a.a;

import app.article.util.AccountState;
import app.hotspot.HotspotManager;
import app.provider.b;

public final class HotzoneControllerFactory implements b {
    public final a<ServiceReachability> hotzoneProvider;

    public final a<HotspotManager> dialogProvider;

    public final a<AccountState> storageProvider;

    /**
     * Builds a new controller on every call. Each dependency is taken from its provider at that
     * moment, and nothing is cached here.
     */
    @Override
    public Object get() {
        // These casts follow the constructor's parameter order: reachability, hotspot manager,
        // account state.
        final ServiceReachability hotzoneProvider = (ServiceReachability)this.hotzoneProvider.get();
        final HotspotManager dialogProvider = (HotspotManager)this.dialogProvider.get();
        final AccountState storageProvider = (AccountState)this.storageProvider.get();
        return new HotzoneController(hotzoneProvider, dialogProvider, storageProvider);
    }

    public HotzoneControllerFactory(a<ServiceReachability> hotzoneProvider, a<HotspotManager> dialogProvider, a<AccountState> storageProvider) {
        this.hotzoneProvider = hotzoneProvider;
        this.dialogProvider = dialogProvider;
        this.storageProvider = storageProvider;
    }

}
