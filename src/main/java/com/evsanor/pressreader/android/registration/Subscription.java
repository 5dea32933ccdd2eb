/*
 * Holds one subscription offer's display text and state flags, and can cross process or activity
 * boundaries as an Android Parcelable. writeToParcel and the Parcel constructor form a pair that
 * must write and read the same fields in the same order; CREATOR routes platform unparceling into
 * that constructor. isFree derives a flag from the price text, and formatDescription fills price
 * and promo placeholders in a template string.
 */
package com.evsanor.pressreader.android.registration;

import android.os.Parcel;
import android.os.Parcelable;

import app.article.util.ArticleUtils;
import app.util.text.StringUtils;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Locale;

public class Subscription implements Parcelable {	
	public Subscription() {
	}
	
	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// The order of these writes is the wire format, and the Parcel constructor reads it back
		// in exactly this order, so a field added here must also be added there in the same
		// position.
		dest.writeString(name);
		dest.writeString(description);
		dest.writeString(price);
		dest.writeString(period);
		dest.writeString(trialPeriod);
		dest.writeString(renewalDate);
		dest.writeString(status);
		dest.writeString(paymentMethod);
		dest.writeString(productId);
		// Parcel has no boolean write here, so each flag goes out as a single byte, 1 or 0.
		dest.writeByte((byte) (autoRenew ? 1 : 0));
		dest.writeByte((byte) (hasTrial ? 1 : 0));
		dest.writeByte((byte) (active ? 1 : 0));
		dest.writeByte((byte) (cancelled ? 1 : 0));
		// promoCampaign may be null, and it is written as a nested Parcelable after all the flags.
		dest.writeParcelable(promoCampaign, flags);
	}

	@SuppressWarnings("UnusedDeclaration")
	public static final Creator<Subscription> CREATOR = new Creator<Subscription>() {
		public Subscription createFromParcel(Parcel in) {
			return new Subscription(in);
		}

		public Subscription[] newArray(int size) {
			return new Subscription[size];
		}
	};

	public Subscription(Parcel in) {
		name = in.readString();
		description = in.readString();
		price = in.readString();
		period = in.readString();
		trialPeriod = in.readString();
		renewalDate = in.readString();
		status = in.readString();
		paymentMethod = in.readString();
		productId = in.readString();
		autoRenew = in.readByte() != 0;
		hasTrial = in.readByte() != 0;
		active = in.readByte() != 0;
		cancelled = in.readByte() != 0;
		// PromoCampaign's class loader is passed so that the nested object can be instantiated
		// when the parcel is read.
		promoCampaign = in.readParcelable(PromoCampaign.class.getClassLoader());
	}

	public boolean isFree() {
		// Every character except digits and dots is stripped, so "$0.00" becomes "0.00", which
		// parses to 0.0 and counts as free, while "4.99 USD" becomes "4.99" and does not; price
		// must be non-null here.
		String str = price.replaceAll("[^\\d.]+", "");
		// If parsing yields the -1.0 passed as the second argument, the result is not 0, so the
		// subscription does not count as free.
		final double v = StringUtils.parseDouble(str, -1.0);
		return v == 0;
	}

	public String formatDescription(String desc) {
		PromoCampaign campaign = this.promoCampaign;
		final HashMap<String, String> replacements = new HashMap<>();
		replacements.put("{price}", price);
		if (campaign != null) {
			Calendar c = Calendar.getInstance();
			// The date is today plus the campaign's duration in days, formatted below as day,
			// short month and four-digit year in the device locale.
			c.add(Calendar.DATE, campaign.durationDays);
			replacements.put("{duration}", String.valueOf(campaign.durationDays));
			replacements.put("{start_date}", new SimpleDateFormat("d MMM yyyy", Locale.getDefault()).format(
					c.getTime()));
		} else {
			// Without a campaign the placeholders become empty strings, so raw braces never reach
			// the user.
			replacements.put("{duration}", "");
			replacements.put("{start_date}", "");
		}
		return ArticleUtils.replaceEach(desc, replacements);
	}
	
	public String name;
	public String description;
	public String price;
	public String period;
	public String trialPeriod;
	public String renewalDate;
	public String status;
	public String paymentMethod;
	public String productId;
	public boolean autoRenew;
	public boolean hasTrial;
	public boolean active;
	public boolean cancelled;
	public PromoCampaign promoCampaign;
}
