/*
 * RxJava consumer that casts each emitted result to a List and passes it to
 * SubscriptionPlansView.onSubscriptionsLoaded together with the plans view it was built with.
 */
package i.a.a.a.b.m.listeners;

import com.evsanor.pressreader.android.accounts.payment.view.SubscriptionPlansView;

import io.reactivex.functions.Consumer;

import java.util.List;

public class SubscriptionPlansConsumer implements Consumer {

    public final SubscriptionPlansView plansView;

    public SubscriptionPlansConsumer(SubscriptionPlansView plansView) {
        this.plansView = plansView;
    }

    @Override
    public void accept(Object result) throws Exception {
        SubscriptionPlansView.onSubscriptionsLoaded(plansView, (List) result);
    }
}
