/*
 * Holds a trial-eligibility answer (the eligible flag, a promo code and a numeric reason) that is
 * read from JSON by the serialized names and passed between Android components as a Parcelable;
 * isEnabled reports the eligible flag.
 */
package com.evsanor.pressreader.android.banners.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import app.banners.TrialFlag;

public class TrialEligibilityResponse implements Parcelable, TrialFlag {

	@SerializedName("isEligible")
	public boolean eligible;

	@SerializedName("promoCode")
	public String promoCode;

	@SerializedName("notEligibleReason")
	public int reason;

	public TrialEligibilityResponse() {}

	@Override
	public boolean isEnabled() {
		return eligible;
	}

	/**
	 * Equality looks at the eligible flag alone, so two responses that differ only in promoCode or
	 * reason are equal; hashCode below keeps to the same rule.
	 */
	@Override
	public boolean equals(Object other) {
		if (this == other) return true;
		if (!(other instanceof TrialEligibilityResponse)) {
			return false;
		}

		TrialEligibilityResponse that = (TrialEligibilityResponse) other;
		return eligible == that.eligible;
	}

	@Override
	public int hashCode() {
		return (eligible ? 1 : 0);
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeByte((byte) (eligible ? 1 : 0));
		dest.writeString(promoCode);
		dest.writeInt(reason);
	}

	public TrialEligibilityResponse(Parcel in) {
		// Any nonzero byte counts as eligible; writeToParcel only ever writes 0 or 1.
		this.eligible = in.readByte() != 0;
		this.promoCode = in.readString();
		this.reason = in.readInt();
	}

	public static final Creator<TrialEligibilityResponse> CREATOR = new Creator<TrialEligibilityResponse>() {
		@Override
		public TrialEligibilityResponse createFromParcel(Parcel source) {
			return new TrialEligibilityResponse(source);
		}

		@Override
		public TrialEligibilityResponse[] newArray(int size) {
			return new TrialEligibilityResponse[size];
		}
	};
}
