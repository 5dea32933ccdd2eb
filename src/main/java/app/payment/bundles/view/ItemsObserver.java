package app.payment.bundles.view;

import androidx.lifecycle.Observer;
import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

import app.article.util.ArticleUtils;
import app.notify.Resource;
import app.paymentoptions.adapter.BundlePaymentOptionsAdapter;
import app.paymentoptions.cell.CellInfo;

/**
 * Shows the options' loading state in the dialog's status view, and the loaded options in its
 * list once the list has its adapter (StatusObserver makes it when the base URL is known).
 */
public final class ItemsObserver implements Observer<Resource<List<CellInfo<?>>>> {
    public final BundlePaymentOptionsDialog dialog;

    public ItemsObserver(BundlePaymentOptionsDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onChanged(Resource<List<CellInfo<?>>> resource) {
        ArticleUtils.bindLoadingStatusWithDefault(resource, dialog.loadingStatusView, null, 2);
        RecyclerView list = dialog.recyclerView;
        if (list != null && list.getAdapter() instanceof BundlePaymentOptionsAdapter && resource.data() != null) {
            ((BundlePaymentOptionsAdapter) list.getAdapter()).setItems((List) resource.data());
        }
    }
}
