/*
 * Carries one issue's data: a string metadata map, purchasable store products, bundles, the owning
 * Service and the trial, auto-renew and archived flags plus a sku. Getters read fixed metadata
 * keys. applyProductDetails trims and prices the product list against store details, and
 * mergeMetadata folds further metadata in. The object travels between components as a Parcelable
 * whose write and read orders must match.
 */
package com.evsanor.pressreader.android.core;

import android.os.Parcel;
import android.os.Parcelable;

import com.evsanor.pressreader.android.core.purchase.BundleProduct;
import com.evsanor.pressreader.android.iap.IapProduct;

import app.notify.ServiceRegistry;
import app.notify.log.Logger;
import app.article.util.ArticleUtils;
import app.shared.core.common.billing.StoreProduct;

import java.text.ParseException;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public class GetIssuesResponse implements Parcelable {
    public HashMap<String, String> metadata;
    public boolean archived;
    public List<IapProduct> products;
    public List<BundleProduct> bundles;
    public boolean trial;
    public boolean autoRenew;
    public Service service;
    public String sku;

    /**
     * Starts with empty metadata and lists, the registry's default service, no trial, auto-renew
     * on, not archived and no sku.
     */
    public GetIssuesResponse() {
        this(new HashMap<>(), new ArrayList<>(), new ArrayList<>(), ServiceRegistry.getDefaultService(), false, true, false, null);
    }

    /**
     * Arguments run service, trial, autoRenew, archived, sku; swapping the three booleans compiles
     * silently.
     */
    public GetIssuesResponse(HashMap<String, String> metadata,
                             List<IapProduct> products,
                             List<BundleProduct> bundles,
                             Service service, boolean trial, boolean autoRenew,
                             boolean archived,
                             String sku) {
        this.metadata = metadata;
        // A null product list becomes an empty one, so product code never sees null here; bundles
        // are stored as given.
        this.products = products != null ? products : new LinkedList<>();
        this.bundles = bundles;
        this.service = service;
        this.trial = trial;
        this.archived = archived;
        this.autoRenew = autoRenew;
        this.sku = sku;
    }

    /**
     * Ids keep the product list order; with no products the array has length 0.
     */
    public String[] getProductIds() {
        int length = products != null ? products.size() : 0;
        String[] ids = new String[length];
        for (int i = 0; i < length; i++) {
            ids[i] = products.get(i).productId;
        }
        return ids;
    }

    public String getIssueId() {
        return metadata.get("cid");
    }

    /**
     * Fails loudly: an unparsable "date" is logged and rethrown unchecked, so callers get no
     * fallback date.
     */
    public Date getDate() {
        try {
            return ArticleUtils.createDateFormat().parse(metadata.get("date"));
        } catch (ParseException e) {
            Logger.instance.error("No valid issue data", e);
            throw new RuntimeException(e);
        }
    }

    /**
     * Prefers the server's preformatted price; otherwise formats "price" to two decimals in the
     * device locale, so "4.5" gives "4.50" under an English locale and "4,50" under a German one.
     */
    public String getFormattedPrice() {
        try {
            String priceStr = metadata.get("price-formatted");
            if (priceStr == null) {
                priceStr = String.format(Locale.getDefault(), "%.2f", Float.parseFloat(metadata.get("price")));
            }

            return priceStr;
        } catch (Exception e) {
            return "";
        }
    }

    public String getIssueTitle() {
        return metadata.get("issue-title");
    }

    /**
     * Each product takes price and currency from the store entry under its productId; a product
     * with no entry is removed in place through the iterator, which avoids a
     * ConcurrentModificationException.
     */
    public void applyProductDetails(Map<String, ? extends StoreProduct> productDetailsMap) {
        if (products != null) {
            Iterator<IapProduct> itr = products.iterator();
            while (itr.hasNext()) {
                IapProduct productInfo = itr.next();
                StoreProduct details = productDetailsMap.get(productInfo.productId);
                if (details != null) {
                    productInfo.price = details.price;
                    productInfo.currency = details.currency;
                } else {
                    itr.remove();
                }
            }
        }
    }

    public void setProducts(List<IapProduct> products) {
        this.products = products != null ? products : new LinkedList<>();
    }

    /**
     * Keys already present are overwritten by the other map's values.
     */
    public void mergeMetadata(HashMap<String, String> otherMetadata) {
        for (String key : otherMetadata.keySet()) {
            metadata.put(key, otherMetadata.get(key));
        }
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeMap(metadata);
        dest.writeTypedList(products);
        dest.writeTypedList(bundles);
        dest.writeParcelable(service, flags);

        // Same order as read in CREATOR
        dest.writeInt(trial ? 1 : 0);
        dest.writeInt(autoRenew  ? 1 : 0);
        dest.writeInt(archived  ? 1 : 0);
        dest.writeString(sku);
    }

    public static final Parcelable.Creator<GetIssuesResponse> CREATOR = new Parcelable.Creator<GetIssuesResponse>() {
        @Override
        public GetIssuesResponse createFromParcel(Parcel source) {
            HashMap<String, String> metadata = new HashMap<>();
            List<IapProduct> products = new ArrayList<>();
            List<BundleProduct> bundles = new ArrayList<>();
            Service service;

            // Reads back in the order writeToParcel wrote: metadata, products, bundles, service,
            // the three flags, then sku.
            source.readMap(metadata, HashMap.class.getClassLoader());
            source.readTypedList(products, IapProduct.CREATOR);
            source.readTypedList(bundles, BundleProduct.CREATOR);
            service = source.readParcelable(Service.class.getClassLoader());

            boolean trial = source.readInt() == 1;
            boolean autoRenew = source.readInt() == 1;
            // The third flag is the archived value and goes to the archived parameter.
            boolean hasMagazineIssue = source.readInt() == 1;
            return new GetIssuesResponse(metadata, products, bundles, service, trial, autoRenew, hasMagazineIssue, source.readString());
        }


        @Override
        public GetIssuesResponse[] newArray(int size) {
            return new GetIssuesResponse[size];
        }
    };
}
