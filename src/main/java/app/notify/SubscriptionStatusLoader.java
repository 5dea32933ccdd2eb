package app.notify;

import com.evsanor.pressreader.android.core.Service;

import java.util.HashMap;
import java.util.Map;

import app.article.util.ArticleUtils;
import io.reactivex.Single;
import io.reactivex.schedulers.Schedulers;
import io.reactivex.subjects.BehaviorSubject;

/**
 * The subscription status of each account: one subject per service, which keeps the last status
 * for late subscribers. load asks the account's server in the background.
 */
public class SubscriptionStatusLoader {
    public final Map<Service, BehaviorSubject<Resource<SubscriptionState>>> subjects = new HashMap<>();

    public synchronized BehaviorSubject<Resource<SubscriptionState>> statusSubject(Service service) {
        BehaviorSubject<Resource<SubscriptionState>> subject = subjects.get(service);
        if (subject == null) {
            subject = BehaviorSubject.create();
            subjects.put(service, subject);
        }
        return subject;
    }

    public void load(final Service service) {
        final BehaviorSubject<Resource<SubscriptionState>> subject = statusSubject(service);
        subject.onNext(new Resource.Loading<SubscriptionState>(service.syncState, false));
        Single.fromCallable(() -> {
            SubscriptionState status = ArticleUtils.fetchSubscriptionStatus(service);
            if (status == null) {
                throw new IllegalStateException("subscription status not loaded");
            }
            return status;
        }).subscribeOn(Schedulers.io()).subscribe(
                status -> subject.onNext(new Resource.Loaded<SubscriptionState>(status, false)),
                error -> subject.onNext(new Resource.Error<SubscriptionState>(String.valueOf(error.getMessage()), true, service.syncState, false)));
    }

    /**
     * Whether the service's last subscription status from its server is a usable subscription;
     * no service or no status known yet refuses.
     */
    public boolean hasAccess(Service service) {
        return service != null && service.syncState != null && service.syncState.isActive();
    }
}
