package app.payment.result;

import app.notify.Resource;

import com.evsanor.pressreader.android.core.Service;

import n0.w.c.i_2;

import z0.b.e0.e;

public final class ResultConsumer<T> implements e {
    public final MySubscriptionsViewModel viewModel;
    public final Service service;

    @Override
    public void accept(Object o) {
        Resource resource = (Resource) o;
        // only deliver results that belong to the currently selected service
        if (i_2.a(this.viewModel.currentService, this.service)) {
            this.viewModel.resultData.publish(resource);
        }
    }

    public ResultConsumer(MySubscriptionsViewModel mySubscriptionsViewModel, Service service) {
        this.viewModel = mySubscriptionsViewModel;
        this.service = service;
    }
}
