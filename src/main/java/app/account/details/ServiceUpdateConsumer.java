/*
 * Rx consumer that ignores the emitted Service and calls HomeController.refresh once for each
 * emission.
 */
package app.account.details;

import com.evsanor.pressreader.android.core.Service;

import io.reactivex.functions.Consumer;

public final class ServiceUpdateConsumer<T> implements Consumer<Service> {
    public final HomeController controller;

    @Override
    public final void accept(Service it) {
        this.controller.refresh();
    }

    public ServiceUpdateConsumer(HomeController controller) {
        this.controller = controller;
    }
}
