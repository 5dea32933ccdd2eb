package app.account.details;

import com.evsanor.pressreader.android.core.Service;

import z0.b.e0.e;

public final class ServiceUpdateConsumer<T> implements e<Service> {
    public final HomeController controller;

    @Override
    public final void accept(Service it) {
        // Every service update refreshes the whole controller. The received service itself is
        // ignored.
        this.controller.refresh();
    }

    public ServiceUpdateConsumer(HomeController controller) {
        this.controller = controller;
    }
}
