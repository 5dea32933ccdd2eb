// Stand-in for Google Play services' GoogleApiAvailability (play-services-base), which is not served
// from Maven Central: one instance; the notification channel id is kept and not used.
package com.google.android.gms.common;

import android.content.Context;

public class GoogleApiAvailability extends GoogleApiAvailabilityLight {
    private static final GoogleApiAvailability instance = new GoogleApiAvailability();
    private String notificationChannelId;

    public static GoogleApiAvailability getInstance() {
        return instance;
    }

    public void setDefaultNotificationChannelId(Context context, String channelId) {
        notificationChannelId = channelId;
    }
}
