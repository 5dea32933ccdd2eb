package app.notify.net;

import android.os.Bundle;

import com.evsanor.pressreader.android.core.Service;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import app.article.util.TextValueListener;
import app.feed.net.HttpRequestHelper;
import app.notify.Box;
import app.notify.data.subscription.PurchaseResult;

/**
 * The bundle purchase request.
 */
public class PublicationsHubController {

    /**
     * Buys a bundle for the service (purchase-bundle with the bundle's id, number and
     * start date) and gives the server's status; a missing status is an empty one.
     */
    public static PurchaseResult searchIssues(Service service, int bundleId, String bundleNumber, Date startDate) throws Exception {
        HttpRequestHelper request = new HttpRequestHelper("purchase-bundle", false, false);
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
        request.performRequest(service, null, 30000);
        return new PurchaseResult(status.value != null ? status.value : "");
    }
}
