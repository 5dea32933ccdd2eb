/*
 * Work that cancelSubscription runs on the io scheduler. It saves the subscription through
 * SchedulerProvider with the flags false and true, and its completion or failure decides which
 * callback runs.
 */
package app.ixnotor.viewmodel;

import app.ixnotor.data.SchedulerProvider;
import app.ixnotor.model.IxnoTorSubscription;

import io.reactivex.functions.Action;

public final class SaveSubscriptionAction implements Action {
    public final IxnoTorSubscription subscription;

    public SaveSubscriptionAction(IxnoTorSubscription ixnoTorSubscription) {
        this.subscription = ixnoTorSubscription;
    }

    @Override
    public final void run() {
        SchedulerProvider.saveSubscription(this.subscription, false, true);
    }
}
