/*
 * Holds a store product for an issue and carries it between screens as a Parcelable. The public
 * constructor turns the back-issues text into hasExpiry and the expires date. The price and
 * currency fields stay mutable so they can be filled once the store's details arrive, and they
 * travel in the parcel too. The parcel constructor reads the fields in exactly the order
 * writeToParcel writes them.
 */
package com.evsanor.pressreader.android.iap;

import android.os.Parcel;
import android.os.Parcelable;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * A product sold through the app store for an issue (get-issues "products"): its store id (sku),
 * name and kind; the price and currency come later from the store's details. A product with
 * back-issues (a date, yyyy-MM-dd) is offered only for issues after that date.
 */
public class IapProduct implements Parcelable {
    public final String title;
    public final String productId;
    public final boolean isSubscription;
    public final boolean nonConsumable;
    public final boolean renewable;
    public final boolean hasExpiry;
    public final Date expires;
    public String price;
    public String currency;

    public IapProduct(String title, String productId, boolean isSubscription, boolean nonConsumable, boolean renewable, String backIssues) {
        this.title = title;
        this.productId = productId;
        this.isSubscription = isSubscription;
        this.nonConsumable = nonConsumable;
        this.renewable = renewable;
        // hasExpiry depends only on the text being non-empty. When the text does not parse,
        // hasExpiry is true while expires is null.
        this.hasExpiry = backIssues != null && !backIssues.isEmpty();
        this.expires = hasExpiry ? parseDate(backIssues) : null;
    }

    /**
     * Package-private and used by CREATOR. Changing the read order here without changing
     * writeToParcel shifts every later field.
     */
    IapProduct(Parcel source) {
        title = source.readString();
        productId = source.readString();
        isSubscription = source.readInt() == 1;
        nonConsumable = source.readInt() == 1;
        renewable = source.readInt() == 1;
        hasExpiry = source.readInt() == 1;
        long time = source.readLong();
        // A negative time maps back to null, matching the -1 that writeToParcel writes for a
        // missing date.
        expires = time < 0 ? null : new Date(time);
        price = source.readString();
        currency = source.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(title);
        dest.writeString(productId);
        dest.writeInt(isSubscription ? 1 : 0);
        dest.writeInt(nonConsumable ? 1 : 0);
        dest.writeInt(renewable ? 1 : 0);
        dest.writeInt(hasExpiry ? 1 : 0);
        // -1 marks "no date", because a long cannot be null.
        dest.writeLong(expires == null ? -1 : expires.getTime());
        dest.writeString(price);
        dest.writeString(currency);
    }

    public static final Parcelable.Creator<IapProduct> CREATOR = new Parcelable.Creator<IapProduct>() {
        @Override
        public IapProduct createFromParcel(Parcel source) {
            return new IapProduct(source);
        }

        @Override
        public IapProduct[] newArray(int size) {
            return new IapProduct[size];
        }
    };

    /**
     * Uses the default lenient parsing and the device's time zone, so "2021-03-15" gives midnight
     * of that day locally. Text that cannot be parsed gives null rather than an exception.
     */
    static Date parseDate(String text) {
        try {
            return new SimpleDateFormat("yyyy-MM-dd", Locale.US).parse(text);
        } catch (ParseException e) {
            return null;
        }
    }
}
