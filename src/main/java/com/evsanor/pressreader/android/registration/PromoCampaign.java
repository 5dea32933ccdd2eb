package com.evsanor.pressreader.android.registration;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * The promo-info of a subscription plan: the product it applies to, its price and how many days it
 * runs. Parcelled with the Subscription that holds it.
 */
public class PromoCampaign implements Parcelable {
    public int durationDays;
    public String productId;
    public String price;

    public PromoCampaign() {
    }

    public PromoCampaign(Parcel in) {
        durationDays = in.readInt();
        productId = in.readString();
        price = in.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(durationDays);
        dest.writeString(productId);
        dest.writeString(price);
    }

    public static final Creator<PromoCampaign> CREATOR = new Creator<PromoCampaign>() {
        public PromoCampaign createFromParcel(Parcel in) {
            return new PromoCampaign(in);
        }

        public PromoCampaign[] newArray(int size) {
            return new PromoCampaign[size];
        }
    };
}
