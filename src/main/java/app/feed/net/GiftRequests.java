package app.feed.net;

import android.net.Uri;

import com.evsanor.pressreader.android.core.Service;

import io.reactivex.Completable;

/**
 * Requests about gifted access.
 */
public class GiftRequests {

    /**
     * Redeems a gift key for the service's account; with activate the gifted access starts at once.
     */
    public Completable redeem(Service service, String giftKey, boolean activate) {
        RestRequest request = new RestRequest(service, "gifts/" + Uri.encode(giftKey) + "/redeem");
        request.uriBuilder.appendQueryParameter("activate", String.valueOf(activate));
        return Completable.fromSingle(request.post());
    }
}
