/*
 * Carries a server bundle product between screens as a Parcelable. The constructor fills the alias
 * fields: productId from id, title from name, active from renewable and description from price.
 * Only the constructor's seven inputs are written to the parcel. Reading passes them back through
 * the same constructor, so the aliases come back rebuilt rather than stored.
 */
package com.evsanor.pressreader.android.core.purchase;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A bundle the server sells (get-issues "internal-bundle-products", the user's bundles): its id,
 * name, formatted price and billing period.
 */
public class BundleProduct implements Parcelable {

    /** The billing period: count units of type ("month", "year", ...). */
    public static class Period {
        public final int count;
        public final String type;

        public Period(int count, String type) {
            this.count = count;
            this.type = type;
        }
    }

    public final int id;
    public final int productId;
    public final String name;
    public final String title;
    public final boolean isSubscription;
    public final boolean nonConsumable;
    public final boolean renewable;
    /** Renewed by itself when the period ends. */
    public final boolean active;
    /** The price as the server formats it, currency included ("$9.99"). */
    public final String price;
    public final String description;
    public final Period billingPeriod;

    /**
     * Each alias is a copy of its source field. Any new field that is not derived here must also
     * be added to writeToParcel and createFromParcel in the same position.
     */
    public BundleProduct(int id, String name, boolean isSubscription, boolean nonConsumable, boolean renewable, String price, Period billingPeriod) {
        this.id = id;
        this.productId = id;
        this.name = name;
        this.title = name;
        this.isSubscription = isSubscription;
        this.nonConsumable = nonConsumable;
        this.renewable = renewable;
        this.active = renewable;
        this.price = price;
        this.description = price;
        this.billingPeriod = billingPeriod;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(id);
        dest.writeString(name);
        // Booleans travel as 1 or 0 and are read back as "== 1", so any other value reads as
        // false.
        dest.writeInt(isSubscription ? 1 : 0);
        dest.writeInt(nonConsumable ? 1 : 0);
        dest.writeInt(renewable ? 1 : 0);
        dest.writeString(price);
        // Presence flag: 1 is followed by count and type, and 0 stands alone, so a null period
        // round-trips as null.
        dest.writeInt(billingPeriod != null ? 1 : 0);
        if (billingPeriod != null) {
            dest.writeInt(billingPeriod.count);
            dest.writeString(billingPeriod.type);
        }
    }

    public static final Parcelable.Creator<BundleProduct> CREATOR = new Parcelable.Creator<BundleProduct>() {
        @Override
        public BundleProduct createFromParcel(Parcel source) {
            int id = source.readInt();
            String name = source.readString();
            boolean isSubscription = source.readInt() == 1;
            boolean nonConsumable = source.readInt() == 1;
            boolean renewable = source.readInt() == 1;
            String price = source.readString();
            // Java evaluates arguments left to right, so count is read before type, matching the
            // order writeToParcel wrote them.
            Period period = source.readInt() == 1 ? new Period(source.readInt(), source.readString()) : null;
            return new BundleProduct(id, name, isSubscription, nonConsumable, renewable, price, period);
        }

        @Override
        public BundleProduct[] newArray(int size) {
            return new BundleProduct[size];
        }
    };
}
