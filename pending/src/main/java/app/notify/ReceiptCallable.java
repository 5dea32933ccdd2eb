package app.notify;

import android.os.Bundle;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.concurrent.Callable;

import app.article.util.TextValueListener;
import app.feed.net.HttpRequestHelper;
import app.notify.data.subscription.PurchaseResult;

/**
 * Buys a bundle for the handler's service (change-user-subscription with the bundle's id, number
 * and start date) and gives the server's status; a missing status is an empty one.
 */
public class ReceiptCallable implements Callable<PurchaseResult> {
    public final SubscriptionPurchaseHandler handler;
    public final int bundleId;
    public final String bundleNumber;
    public final Date startDate;

    public ReceiptCallable(SubscriptionPurchaseHandler handler, int bundleId, String bundleNumber, Date startDate) {
        this.handler = handler;
        this.bundleId = bundleId;
        this.bundleNumber = bundleNumber;
        this.startDate = startDate;
    }

    @Override
    public PurchaseResult call() throws Exception {
        HttpRequestHelper request = new HttpRequestHelper("change-user-subscription", false, false);
        Bundle params = new Bundle();
        params.putString("bundle-id", String.valueOf(bundleId));
        if (bundleNumber != null) {
            params.putString("bundle-number", bundleNumber);
        }
        if (startDate != null) {
            params.putString("start-date", new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(startDate));
        }
        request.setExtraParams(params);
        Box<String> status = new Box<>();
        request.responseElement.getChild("status").setEndTextElementListener(new TextValueListener(status));
        request.performRequest(handler.service, null, 30000);
        return new PurchaseResult(status.value != null ? status.value : "");
    }
}
