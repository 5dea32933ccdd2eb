package app.feed.net;

import com.evsanor.pressreader.android.core.Service;
import com.google.gson.JsonElement;

import com.google.gson.JsonObject;

import android.net.Uri;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import app.catalog.RecentOrder;
import io.reactivex.Single;

/**
 * Catalog look-ups of the REST API that turn a web address of the catalog into catalog items.
 */
public final class CollectionsLoader {
    private CollectionsLoader() {
    }

    /**
     * The catalog items a catalog web path names, e.g. "countries/canada": an array with one entry
     * per step, each with its "itemType", the "root" it belongs to and the "item" itself.
     */
    public static Single<JsonElement> resolveCatalogPath(Service service, String path) {
        return new RestRequest(service, "catalog/resolve").addQueryParam("path", path).get();
    }

    /**
     * The publication a web address of the form "/first/second" names (its "CID"), or JSON null
     * when there is none.
     */
    public static Single<JsonElement> resolvePublication(Service service, String first, String second) {
        return new RestRequest(service, "catalog/resolve-publication")
                .addQueryParam("path", first + "/" + second)
                .get();
    }

    /**
     * The id of the social profile that publishes the collections of the publication with this
     * cid (the "ProfileId" of social/profiles/publications/{cid}).
     */
    public static Single<String> loadProfileId(Service service, String cid) {
        return new RestRequest(service, "social/profiles/publications/" + Uri.encode(cid)).get()
                .map(json -> json.getAsJsonObject().get("ProfileId").getAsString());
    }

    /**
     * The masthead images of an issue: the "Mastheads" (WhiteImageId, ColorImageId) of its
     * IssueInfo/GetIssueInfo answer. An answer without mastheads fails the Single.
     */
    public static Single<app.catalog.ImageInfo> loadPages(Service service, String issueId) {
        return app.article.util.ArticleUtils.getIssueInfo(service, issueId).map(json -> {
            JsonObject mastheads = app.article.util.ArticleUtils.getFirstJsonObject(json, "Mastheads", "mastheads");
            if (mastheads == null) {
                throw new IllegalStateException("no mastheads for issue " + issueId);
            }
            app.catalog.ImageInfo info = new app.catalog.ImageInfo();
            info.whiteImageId = app.article.util.ArticleUtils.getFirstNonNullString(mastheads, null, "WhiteImageId", "whiteImageId");
            info.colorImageId = app.article.util.ArticleUtils.getFirstNonNullString(mastheads, null, "ColorImageId", "colorImageId");
            return info;
        });
    }

    /**
     * The recent orders of this service's account (REST: orders/recent): an array with the
     * title's "CID", the issue "Date" (yyyy-MM-dd) and the issue's "Width" and "Height".
     */
    public static Single<List<RecentOrder>> load(Service service) {
        return new RestRequest(service, "orders/recent").get().map(json -> {
            List<RecentOrder> orders = new ArrayList<>();
            SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
            for (JsonElement item : json.getAsJsonArray()) {
                JsonObject itemObject = item.getAsJsonObject();
                RecentOrder order = new RecentOrder();
                order.serviceId = service.serviceId;
                order.customerId = itemObject.get("CID").getAsString();
                order.issueDate = format.parse(itemObject.get("Date").getAsString());
                order.width = itemObject.get("Width").getAsInt();
                order.height = itemObject.get("Height").getAsInt();
                orders.add(order);
            }
            return orders;
        });
    }
}
