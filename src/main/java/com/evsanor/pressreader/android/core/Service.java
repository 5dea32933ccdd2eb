/*
 * Describes one account on a content server: its id, host and names, credentials, account type,
 * contact details, plan and expiry, plus signed-in user info. Name helpers choose the best
 * available label. Equality and hashing use serviceId only. The account crosses components as a
 * Parcelable, and setUrl and setOptedOut also save their value to the "services" shared
 * preferences under a key built from the host.
 */
package com.evsanor.pressreader.android.core;

import android.content.Context;
import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.evsanor.pressreader.android.banners.model.TrialEligibilityResponse;
import com.evsanor.pressreader.android.view.model.UserInfo;

import app.notify.SubscriptionState;
import app.di.providers.PressApp;

public class Service implements Parcelable {
    public boolean enabled = true;
    public boolean pendingSync = false;
    public boolean cached;

    public long serviceId;

    public String host;
    public String displayName;
    public String loginName;
    public String secret;

    public String token;

    public AccountType accountType;

    public String shortName;
    public String contactName;
    public String address;
    public String city;
    public String url;
    public boolean optedOut;

    public long lastAccessTime;

    public String legacyName;

    public String preferredName;

    public TrialEligibilityResponse trialEligibility;

    public String planName;
    public String internalRefNumber;

    public long expireTime;

    public String extraData;

    public SubscriptionState syncState;
    public UserInfo userInfo;

    /**
     * Falls back to the host when no display name is set.
     */
    public String getDisplayName() {
        return TextUtils.isEmpty(displayName) ? host : displayName;
    }

    /**
     * Precedence is preferredName, then shortName, then legacyName, which may itself be null.
     */
    public String getBestName() {
        if (!TextUtils.isEmpty(preferredName)) {
            return preferredName;
        }
        else if (!TextUtils.isEmpty(shortName)) {
            return shortName;
        }
        else {
            return legacyName;
        }
    }

    public String getUserKey() {
        UserInfo ui = userInfo;
        return ui != null ? ui.userKey : null;
    }

    /** The signed-in user's e-mail, or null without user info. */
    public String getUserEmail() {
        UserInfo ui = userInfo;
        return ui != null ? ui.email : null;
    }

    public boolean isDeviceAccount() {
        return accountType == AccountType.DeviceAccount;
    }

    /**
     * An exact, case-sensitive match on the host.
     */
    public boolean isPressDisplay() {
        return "PressDisplay.com".equals(this.host);
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        // The exact-class check keeps a subclass instance from equalling a Service with the same
        // id.
        if (o == null || Service.class != o.getClass()) return false;

        Service project = (Service) o;
        return serviceId == project.serviceId;
    }

    /** The account's name as the registry knows it: its host. */
    public String getName() {
        return host;
    }

    /** The account went through registration with its server, which stored its secret. */
    public boolean isAuthorized() {
        return !TextUtils.isEmpty(secret);
    }

    /** An account without a host cannot be reached. */
    public boolean isValid() {
        return !TextUtils.isEmpty(host);
    }

    public boolean isRegisteredUser() {
        return accountType == AccountType.RegisteredUser;
    }

    /** Signing in is offered while the account is not a registered user's. */
    public boolean isSignInEnabled() {
        return !isRegisteredUser();
    }

    public void touch() {
        lastAccessTime = System.currentTimeMillis();
    }

    @Override
    public int hashCode() {
        // Matches equals by using serviceId alone; ids beyond the int range are cut to their low
        // 32 bits.
        return (int) serviceId;
    }

    @Override
    public String toString() {
        // Without a host the default Object text is used instead of a name.
        return !TextUtils.isEmpty(host) ? getDisplayName() : super.toString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(serviceId);

        dest.writeString(host);
        dest.writeString(displayName);
        dest.writeString(loginName);
        dest.writeString(secret);
        dest.writeString(token);

        // Stored by ordinal, so reordering AccountType changes which type a parcel decodes to.
        dest.writeInt(accountType.ordinal());
        dest.writeString(shortName);
        dest.writeString(contactName);
        dest.writeString(address);
        dest.writeString(city);
        dest.writeString(url);

        dest.writeInt(optedOut ? 1 : 0);

        dest.writeLong(lastAccessTime);

        dest.writeString(legacyName);
        dest.writeString(preferredName);

        dest.writeString(planName);
        dest.writeLong(expireTime);

        // User info travels as JSON text, and a missing one is written as an empty string.
        dest.writeString(userInfo != null ? userInfo.toJson().toString() : "");

        dest.writeString(extraData);
    }

    public static final Parcelable.Creator<Service> CREATOR = new Parcelable.Creator<Service>() {
        @Override
        public Service createFromParcel(Parcel source) {
            Service service = new Service();
            service.serviceId = source.readLong();

            service.host = source.readString();
            service.displayName = source.readString();
            service.loginName = source.readString();
            service.secret = source.readString();

            service.token = source.readString();

            service.accountType = AccountType.values()[source.readInt()];
            service.shortName = source.readString();
            service.contactName = source.readString();
            service.address = source.readString();
            service.city = source.readString();
            service.url = source.readString();

            service.optedOut = source.readInt() == 1;

            service.lastAccessTime = source.readLong();

            service.legacyName = source.readString();
            service.preferredName = source.readString();
            service.planName = source.readString();
            service.expireTime = source.readLong();
            // Read always builds a UserInfo from the string, so userInfo is never null after
            // unparcelling.
            service.userInfo = new UserInfo(source.readString());
            service.extraData = source.readString();

            return service;
        }

        @Override
        public Service[] newArray(int size) {
            return new Service[size];
        }
    };

    /**
     * Constants are parcelled by position, so new ones belong at the end.
     */
    public enum AccountType {
        RegisteredUser,
        DeviceAccount
    }

    /**
     * The field is set first and the preference key is host plus "_url", such as "a.com_url";
     * preference errors are swallowed, leaving the field changed either way.
     */
    public void setUrl(String url) {
        this.url = url;
        try {
            PressApp.instance.getConfig().userContext.getSharedPreferences("services", Context.MODE_PRIVATE)
                    .edit()
                    .putString(host + "_url", url)
                    .apply();
        } catch (Exception ignored) {
        }
    }

    /**
     * Stored under host plus "_optout"; unlike setUrl, errors here propagate after the field is
     * already set. apply() writes to disk asynchronously.
     */
    public void setOptedOut(boolean optedOut) {
        this.optedOut = optedOut;
        PressApp.instance.getConfig().userContext.getSharedPreferences("services", Context.MODE_PRIVATE)
                .edit()
                .putBoolean(host + "_optout", optedOut)
                .apply();
    }
}
