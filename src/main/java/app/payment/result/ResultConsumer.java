/*
 * Receives Resource results for one service and publishes them to the view model's dataLiveData.
 * Results are dropped if the view model has since switched to a different service than the one
 * captured at construction.
 */
package app.payment.result;

import app.notify.Resource;

import com.evsanor.pressreader.android.core.Service;

import kotlin.jvm.internal.Intrinsics;

import io.reactivex.functions.Consumer;

public final class ResultConsumer<T> implements Consumer {
    public final MySubscriptionsViewModel viewModel;
    public final Service service;

    @Override
    public void accept(Object o) {
        Resource resource = (Resource) o;
        // only deliver results that belong to the currently selected service
        if (Intrinsics.areEqual(this.viewModel.service, this.service)) {
            // LiveData.setValue has to run on the main thread, so this consumer must observe on
            // it.
            this.viewModel.dataLiveData.setValue(resource);
        }
    }

    public ResultConsumer(MySubscriptionsViewModel mySubscriptionsViewModel, Service service) {
        this.viewModel = mySubscriptionsViewModel;
        this.service = service;
    }
}
