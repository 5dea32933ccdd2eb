package app.ixnotor.data;

import com.evsanor.pressreader.android.core.Service;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

import app.di.providers.PressApp;
import app.feed.net.RestRequest;
import app.ixnotor.model.IxnoTorSubscription;
import io.reactivex.Completable;
import io.reactivex.Observable;
import io.reactivex.Single;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;

/**
 * The auto-delivery subscriptions of the signed-in accounts, read from and saved to each account's
 * server (REST: autodelivery/subscriptions).
 */
public final class SchedulerProvider {

    /** The answer to subscribe: told on the main thread. */
    public interface SubscriptionProcessedListener {
        void onSubscriptionProcessed();

        void onError(String message);
    }

    private SchedulerProvider() {
    }

    /**
     * Subscribes the service's account to the auto-delivery of the title cid (POST
     * autodelivery/subscriptions) on an io thread; the listener hears the outcome on the main
     * thread.
     */
    public static Disposable subscribe(Service service, String cid, SubscriptionProcessedListener listener) {
        return Completable.fromAction(() -> new RestRequest(service, "autodelivery/subscriptions")
                        .addQueryParam("cid", cid).perform("POST"))
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(listener::onSubscriptionProcessed, error -> listener.onError(error.getMessage()));
    }

    /** The subscriptions of every account as one Single, for the catalog update to wait on. */
    public static Single<List<IxnoTorSubscription>> load() {
        return getSubscriptions().single(new ArrayList<>());
    }

    /**
     * The subscriptions of every account, on an io thread; each carries the host of its account's
     * service as serviceName.
     */
    public static Observable<List<IxnoTorSubscription>> getSubscriptions() {
        return Observable.fromCallable(() -> {
            List<IxnoTorSubscription> result = new ArrayList<>();
            for (Service service : PressApp.instance.getServiceManager().getServices()) {
                JsonElement json = new RestRequest(service, "autodelivery/subscriptions").perform("GET");
                if (json == null || !json.isJsonArray()) {
                    continue;
                }
                for (JsonElement item : json.getAsJsonArray()) {
                    JsonObject obj = item.getAsJsonObject();
                    IxnoTorSubscription subscription = new IxnoTorSubscription();
                    subscription.id = obj.get("id").getAsLong();
                    subscription.title = text(obj, "title");
                    subscription.frequency = text(obj, "frequency");
                    subscription.price = text(obj, "price");
                    subscription.sortKey = text(obj, "sortKey");
                    subscription.serviceName = service.host;
                    subscription.cid = text(obj, "cid");
                    subscription.enabled = true;
                    result.add(subscription);
                }
            }
            return result;
        }).subscribeOn(io.reactivex.schedulers.Schedulers.io());
    }

    /**
     * Turns the subscription on or off on its account's server; runs on the calling thread and
     * throws when the server refuses. The last flag (always true from the caller) is not used here.
     */
    public static void saveSubscription(IxnoTorSubscription subscription, boolean enabled, boolean refresh) {
        for (Service service : PressApp.instance.getServiceManager().getServices()) {
            if (service.host != null && service.host.equals(subscription.serviceName)) {
                RestRequest request = new RestRequest(service, "autodelivery/subscriptions/" + subscription.id);
                request.addQueryParam("enabled", String.valueOf(enabled));
                try {
                    request.perform("PUT");
                } catch (Exception e) {
                    throw io.reactivex.exceptions.Exceptions.propagate(e);
                }
                return;
            }
        }
    }

    private static String text(JsonObject obj, String key) {
        JsonElement value = obj.get(key);
        return value == null || value.isJsonNull() ? null : value.getAsString();
    }
}
