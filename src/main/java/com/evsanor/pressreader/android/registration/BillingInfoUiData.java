package com.evsanor.pressreader.android.registration;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.HashMap;
import java.util.Map;

/**
 * The billing form's values (credit card, holder, address), keyed by the view id of the field
 * that shows each one. Passed between the payment screens in a Bundle.
 */
public class BillingInfoUiData implements Parcelable {
    public final HashMap<Integer, String> fields;

    public BillingInfoUiData(HashMap<Integer, String> fields) {
        this.fields = fields;
    }

    public BillingInfoUiData(Parcel in) {
        fields = new HashMap<>();
        int size = in.readInt();
        for (int i = 0; i < size; i++) {
            int key = in.readInt();
            fields.put(key, in.readString());
        }
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(fields.size());
        for (Map.Entry<Integer, String> e : fields.entrySet()) {
            dest.writeInt(e.getKey());
            dest.writeString(e.getValue());
        }
    }

    public static final Creator<BillingInfoUiData> CREATOR = new Creator<BillingInfoUiData>() {
        public BillingInfoUiData createFromParcel(Parcel in) {
            return new BillingInfoUiData(in);
        }

        public BillingInfoUiData[] newArray(int size) {
            return new BillingInfoUiData[size];
        }
    };
}
