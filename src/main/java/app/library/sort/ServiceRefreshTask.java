/*
 * Publishes the default service's base URL to the view model's baseUrl stream; with no default
 * service nothing is emitted.
 */
package app.library.sort;

import com.evsanor.pressreader.android.core.Service;

import app.notify.ServiceRegistry;
import app.feed.net.ServiceSettings;

public final class ServiceRefreshTask implements io.reactivex.functions.Action {

    public final BundleListViewModel viewModel;

    public ServiceRefreshTask(final BundleListViewModel viewModel) {
        this.viewModel = viewModel;
    }

    @Override
    public final void run() {
        final Service service = ServiceRegistry.getDefaultService();
        if (service != null) {
            // blockingGet holds the calling thread until the URL arrives and rethrows any lookup
            // error.
            final String baseUrl = ServiceSettings.getBaseUrl(service).blockingGet();
            viewModel.baseUrl.onNext(baseUrl);
        }
    }
}
