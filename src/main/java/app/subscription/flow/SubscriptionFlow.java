package app.subscription.flow;

import android.content.Context;

import com.evsanor.pressreader.android.core.Service;

import app.events.EventBus;
import app.notify.Resource;
import app.notify.SubscriptionState;
import app.notify.events.RefreshRequest;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import io.reactivex.Single;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;
import io.reactivex.subjects.BehaviorSubject;

/**
 * The subscription data of the current service (its subscription state, bundles, the user's
 * bundle products and the bundles its items refer to), each kept as the latest Resource for the
 * screens that observe it. A RefreshRequest for the current service drops all of it.
 */
public class SubscriptionFlow {
    public final Context context;
    public Service currentService;
    public Disposable refreshDisposable;
    public Disposable stateDisposable;
    public final Map<Long, Object> cache = new ConcurrentHashMap<>();
    public final StateRelay<Resource> bundlesRelay = new StateRelay<>();
    public final StateRelay<Resource> subscriptionRelay = new StateRelay<>();
    public final StateRelay<Resource> itemsRelay = new StateRelay<>();
    public final StateRelay<Resource> serviceStateRelay = new StateRelay<>();

    public SubscriptionFlow(Context context) {
        this.context = context;
        EventBus.instance.listen(RefreshRequest.class).subscribe(new PurchaseResetConsumer<>(this));
    }

    public static void refreshState(SubscriptionFlow flow) {
        flow.refresh();
    }

    /**
     * Publishes the current service's subscription state again; without a current service it
     * does nothing.
     */
    public void refresh() {
        Service service = this.currentService;
        if (service == null) {
            return;
        }
        if (this.stateDisposable != null) {
            this.stateDisposable.dispose();
        }
        this.serviceStateRelay.accept(new Resource.Loading<>(null, false));
        this.stateDisposable = Single.fromCallable(() -> (Resource) (service.syncState != null
                ? new Resource.Loaded<>(service.syncState, false)
                : new Resource.Uninitialized<>()))
                .subscribeOn(Schedulers.io())
                .subscribe(new ServiceStateConsumer<>(this, service));
    }

    /**
     * Whether the last state published for the current service is a usable subscription.
     */
    public boolean hasSubscription() {
        Resource state = this.serviceStateRelay.subject.getValue();
        return state instanceof Resource.Loaded && ((Resource.Loaded) state).getData() instanceof SubscriptionState
                && ((SubscriptionState) ((Resource.Loaded) state).getData()).isActive();
    }

    /**
     * Holds the latest value it was given and hands it to every new observer.
     */
    public static final class StateRelay<T> implements Consumer<T> {
        public final BehaviorSubject<T> subject = BehaviorSubject.create();

        @Override
        public void accept(T value) {
            subject.onNext(value);
        }
    }
}
