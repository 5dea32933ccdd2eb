/*
 * Fetches the subscription offers from the server and turns the XML reply into Subscription
 * objects. getSubscriptions first reads trial eligibility over REST and passes an eligible
 * response's promo code to requestEligibleSubscriptions on the io scheduler. It caches the
 * combined Single by the service's expiry time until that Single fails. fetchSubscriptions skips
 * the eligibility step and the cache, and sends the caller's promo code. Both request methods
 * register android.sax listeners before the request runs, and the listeners fill a list through a
 * Box holding the subscription being parsed.
 */
package app.registration;

import android.os.Bundle;
import android.sax.Element;
import android.sax.EndTextElementListener;
import android.sax.StartElementListener;
import android.text.TextUtils;

import com.evsanor.pressreader.android.banners.model.TrialEligibilityResponse;
import com.evsanor.pressreader.android.core.Service;
import com.evsanor.pressreader.android.registration.PromoCampaign;
import com.evsanor.pressreader.android.registration.Subscription;

import app.notify.Box;
import app.feed.net.HttpRequestHelper;
import app.feed.net.RestRequest;
import app.feed.net.TrialEligibilityApi;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.xml.sax.Attributes;

import io.reactivex.SingleSource;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;
import io.reactivex.Single;

public class SubscriptionRepository {
    // Cached subscription requests per service; an entry is dropped when its request fails.
    public static Map<Long, Single<List<Subscription>>> subscriptionCache = new ConcurrentHashMap();

    /**
     * Runs get-subscriptions-list synchronously and returns the subscriptions in document order.
     * The promocode parameter is added only for a non-empty code, so null and "" send none.
     */
    static List<Subscription> requestEligibleSubscriptions(Service service, String str) throws Exception {
        ArrayList arrayList = new ArrayList();
        HttpRequestHelper httpRequestHelper = new HttpRequestHelper("get-subscriptions-list", false, false);
        if (!TextUtils.isEmpty(str)) {
            Bundle bundle = new Bundle();
            bundle.putString("promocode", str);
            httpRequestHelper.setExtraParams(bundle);
        }
        // The Box holds the Subscription currently being parsed, and each listener below writes
        // into whatever the latest subscription start put there.
        final Box box = new Box();
        Element child = httpRequestHelper.rootElement.getChild("subscription");
        // Each subscription start creates a new object and appends it at once, so an entry stays
        // in the list even when none of its child elements appear.
        child.setStartElementListener(new StartElementListener() {
            public void start(Attributes attributes) {
                box.value = new Subscription();
                arrayList.add((Subscription) box.value);
            }
        });
        // Element names do not match field names. For example, product-id goes to name,
        // subscription-name to description and reading-map-option to productId, so check this
        // table before reading a field.
        child.getChild("product-id").setEndTextElementListener(new EndTextElementListener() {
            public void end(String str) {
                ((Subscription) box.value).name = str;
            }
        });
        child.getChild("subscription-name").setEndTextElementListener(new EndTextElementListener() {
            public void end(String str) {
                ((Subscription) box.value).description = str;
            }
        });
        child.getChild("price").setEndTextElementListener(new EndTextElementListener() {
            public void end(String str) {
                ((Subscription) box.value).price = str;
            }
        });
        child.getChild("additional-issue-price").setEndTextElementListener(new EndTextElementListener() {
            public void end(String str) {
                ((Subscription) box.value).trialPeriod = str;
            }
        });
        // The issue-balance and additional-issue-price texts are stored as raw strings in period
        // and trialPeriod, without any parsing.
        child.getChild("issue-balance").setEndTextElementListener(new EndTextElementListener() {
            public void end(String str) {
                ((Subscription) box.value).period = str;
            }
        });
        child.getChild("max-monitoring-alerts").setEndTextElementListener(new EndTextElementListener() {
            public void end(String str) {
                ((Subscription) box.value).renewalDate = str;
            }
        });
        child.getChild("back-issues").setEndTextElementListener(new EndTextElementListener() {
            public void end(String str) {
                ((Subscription) box.value).status = str;
            }
        });
        child.getChild("max-auto-downloads").setEndTextElementListener(new EndTextElementListener() {
            public void end(String str) {
                ((Subscription) box.value).paymentMethod = str;
            }
        });
        child.getChild("reading-map-option").setEndTextElementListener(new EndTextElementListener() {
            public void end(String str) {
                ((Subscription) box.value).productId = str;
            }
        });
        // These flags are true only for the exact text "1"; "0", "true" or an empty element all
        // give false.
        child.getChild("is-renewed").setEndTextElementListener(new EndTextElementListener() {
            public void end(String str) {
                ((Subscription) box.value).active = "1".equals(str);
            }
        });
        child.getChild("is-print-subscription").setEndTextElementListener(new EndTextElementListener() {
            public void end(String str) {
                ((Subscription) box.value).cancelled = "1".equals(str);
            }
        });
        child.getChild("is-featured").setEndTextElementListener(new EndTextElementListener() {
            public void end(String str) {
                ((Subscription) box.value).autoRenew = "1".equals(str);
            }
        });
        child.getChild("is-popular").setEndTextElementListener(new EndTextElementListener() {
            public void end(String str) {
                ((Subscription) box.value).hasTrial = "1".equals(str);
            }
        });
        // promo-info is read from its attributes when the element starts. Integer.parseInt throws
        // NumberFormatException for a missing or non-numeric duration.
        child.getChild("promo-info").setStartElementListener(new StartElementListener() {
            public void start(Attributes attributes) {
                PromoCampaign promoCampaign = new PromoCampaign();
                promoCampaign.durationDays = Integer.parseInt(attributes.getValue("duration"));
                promoCampaign.productId = attributes.getValue("product-id");
                promoCampaign.price = attributes.getValue("price");
                ((Subscription) box.value).promoCampaign = promoCampaign;
            }
        });
        // The listeners fire during this call on the calling thread, so the list is complete only
        // once the call returns.
        httpRequestHelper.performRequest(service, null, 30000);
        return arrayList;
    }

    /**
     * Returns the cached Single for this expireTime unless forceRefresh is set or there is no
     * entry. A new chain reads trial eligibility and uses a default TrialEligibilityResponse on
     * any error in that step, then loads the list. SingleCache runs the chain once, on the first
     * subscription, and replays the result or the error to every subscriber.
     */
    public static Single<List<Subscription>> getSubscriptions(Service service, boolean forceRefresh) {
        Single<List<Subscription>> wVar = subscriptionCache.get(Long.valueOf(service.expireTime));
        if (wVar == null || forceRefresh) {
            wVar = new io.reactivex.internal.operators.single.SingleCache(new RestRequest(service, "subscriptions/trial/eligibility").get()
                    .map(json -> TrialEligibilityApi.parseTrialEligibility(service, json))
                    .onErrorReturnItem(new TrialEligibilityResponse())
                    .flatMap((Function<TrialEligibilityResponse, SingleSource<List<Subscription>>>) response -> subscriptionsForEligibility(service, response))
                    .doOnError(throwable -> evictCache(service, throwable)));
            // Entries are keyed by expireTime, not by a service id, so services with the same
            // expiry share one entry; a forced refresh overwrites the old entry.
            subscriptionCache.put(Long.valueOf(service.expireTime), wVar);
        }
        return wVar;
    }

    /**
     * Removes whatever entry is stored under the service's expireTime, so after a failure the next
     * getSubscriptions call builds a new request.
     */
    static void evictCache(Service service, Throwable th) {
        subscriptionCache.remove(Long.valueOf(service.expireTime));
    }

    static SingleSource<List<Subscription>> subscriptionsForEligibility(Service service, TrialEligibilityResponse trialEligibilityResponse) {
        // The promo code is passed on only when the response marks it eligible; otherwise null is
        // passed and no promocode parameter is sent.
        final String str = trialEligibilityResponse.eligible ? trialEligibilityResponse.promoCode : null;
        // fromCallable defers the blocking request until subscription, and subscribeOn moves it
        // onto an io thread.
        return Single.fromCallable(() -> requestEligibleSubscriptions(service, str)).subscribeOn(Schedulers.io());
    }

    /**
     * The uncached path fetches the list with the caller's promo code on the io scheduler, anew on
     * each subscription.
     */
    public static Single<List<Subscription>> fetchSubscriptions(Service service, String str) {
        return Single.fromCallable(() -> requestSubscriptions(service, str)).subscribeOn(Schedulers.io());
    }

    /**
     * Parses exactly as requestEligibleSubscriptions does, so any change to the element-to-field
     * table must be made in both methods.
     */
    static List<Subscription> requestSubscriptions(Service service, String str) throws Exception {
        ArrayList arrayList = new ArrayList();
        HttpRequestHelper httpRequestHelper = new HttpRequestHelper("get-subscriptions-list", false, false);
        if (!TextUtils.isEmpty(str)) {
            Bundle bundle = new Bundle();
            bundle.putString("promocode", str);
            httpRequestHelper.setExtraParams(bundle);
        }
        // The list and the Box are created on each call, so concurrent requests keep their parse
        // state apart.
        final Box box = new Box();
        Element child = httpRequestHelper.rootElement.getChild("subscription");
        child.setStartElementListener(new StartElementListener() {
            public void start(Attributes attributes) {
                box.value = new Subscription();
                arrayList.add((Subscription) box.value);
            }
        });
        child.getChild("product-id").setEndTextElementListener(new EndTextElementListener() {
            public void end(String str) {
                ((Subscription) box.value).name = str;
            }
        });
        child.getChild("subscription-name").setEndTextElementListener(new EndTextElementListener() {
            public void end(String str) {
                ((Subscription) box.value).description = str;
            }
        });
        child.getChild("price").setEndTextElementListener(new EndTextElementListener() {
            public void end(String str) {
                ((Subscription) box.value).price = str;
            }
        });
        child.getChild("additional-issue-price").setEndTextElementListener(new EndTextElementListener() {
            public void end(String str) {
                ((Subscription) box.value).trialPeriod = str;
            }
        });
        child.getChild("issue-balance").setEndTextElementListener(new EndTextElementListener() {
            public void end(String str) {
                ((Subscription) box.value).period = str;
            }
        });
        child.getChild("max-monitoring-alerts").setEndTextElementListener(new EndTextElementListener() {
            public void end(String str) {
                ((Subscription) box.value).renewalDate = str;
            }
        });
        child.getChild("back-issues").setEndTextElementListener(new EndTextElementListener() {
            public void end(String str) {
                ((Subscription) box.value).status = str;
            }
        });
        child.getChild("max-auto-downloads").setEndTextElementListener(new EndTextElementListener() {
            public void end(String str) {
                ((Subscription) box.value).paymentMethod = str;
            }
        });
        child.getChild("reading-map-option").setEndTextElementListener(new EndTextElementListener() {
            public void end(String str) {
                ((Subscription) box.value).productId = str;
            }
        });
        child.getChild("is-renewed").setEndTextElementListener(new EndTextElementListener() {
            public void end(String str) {
                ((Subscription) box.value).active = "1".equals(str);
            }
        });
        child.getChild("is-print-subscription").setEndTextElementListener(new EndTextElementListener() {
            public void end(String str) {
                ((Subscription) box.value).cancelled = "1".equals(str);
            }
        });
        child.getChild("is-featured").setEndTextElementListener(new EndTextElementListener() {
            public void end(String str) {
                ((Subscription) box.value).autoRenew = "1".equals(str);
            }
        });
        child.getChild("is-popular").setEndTextElementListener(new EndTextElementListener() {
            public void end(String str) {
                ((Subscription) box.value).hasTrial = "1".equals(str);
            }
        });
        child.getChild("promo-info").setStartElementListener(new StartElementListener() {
            public void start(Attributes attributes) {
                PromoCampaign promoCampaign = new PromoCampaign();
                promoCampaign.durationDays = Integer.parseInt(attributes.getValue("duration"));
                promoCampaign.productId = attributes.getValue("product-id");
                promoCampaign.price = attributes.getValue("price");
                ((Subscription) box.value).promoCampaign = promoCampaign;
            }
        });
        // An exception thrown by this call leaves requestSubscriptions, and fromCallable delivers
        // it to fetchSubscriptions' Single as an error.
        httpRequestHelper.performRequest(service, null, 30000);
        return arrayList;
    }
}
