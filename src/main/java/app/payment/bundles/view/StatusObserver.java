package app.payment.bundles.view;

import androidx.lifecycle.Observer;
import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

import app.notify.Resource;
import app.paymentoptions.adapter.BundlePaymentOptionsAdapter;
import app.paymentoptions.adapter.BundlePaymentOptionsCellBinder;

/**
 * The image server's base URL of the service: the first one gives the list its adapter,
 * whose buttons go to the view model, with the options loaded so far; a later one is handed to
 * the adapter's binder.
 */
public final class StatusObserver implements Observer<String> {
    public final BundlePaymentOptionsDialog dialog;

    public StatusObserver(BundlePaymentOptionsDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onChanged(String baseUrl) {
        RecyclerView list = dialog.recyclerView;
        if (list == null || baseUrl == null) {
            return;
        }
        if (list.getAdapter() instanceof BundlePaymentOptionsAdapter) {
            ((BundlePaymentOptionsAdapter) list.getAdapter()).getCellBinder().setBaseUrl(baseUrl);
            list.getAdapter().notifyDataSetChanged();
            return;
        }
        BundlePaymentOptionsCellBinder binder = new BundlePaymentOptionsCellBinder(baseUrl);
        binder.setListener((BundlePaymentOptionsCellBinder.Listener) dialog.viewModel);
        BundlePaymentOptionsAdapter adapter = new BundlePaymentOptionsAdapter(binder);
        list.setAdapter(adapter);
        Resource<?> items = dialog.viewModel.getItems().getValue();
        if (items != null && items.data() != null) {
            adapter.setItems((List) items.data());
        }
    }
}
