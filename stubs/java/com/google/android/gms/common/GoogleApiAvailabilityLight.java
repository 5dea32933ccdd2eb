// Stand-in for Google Play services' GoogleApiAvailabilityLight (play-services-basement), which is
// not served from Maven Central: Play services count as present when the device has their package
// (com.google.android.gms) installed at the version asked for, as the real check finds them.
package com.google.android.gms.common;

import android.content.Context;
import android.content.pm.PackageManager;

public class GoogleApiAvailabilityLight {
    public static final int GOOGLE_PLAY_SERVICES_VERSION_CODE = 12451000;

    /** ConnectionResult.SUCCESS (0), SERVICE_MISSING (1) or SERVICE_VERSION_UPDATE_REQUIRED (2). */
    public int isGooglePlayServicesAvailable(Context context, int minApkVersion) {
        try {
            return context.getPackageManager().getPackageInfo("com.google.android.gms", 0).getLongVersionCode() >= minApkVersion ? 0 : 2;
        } catch (PackageManager.NameNotFoundException e) {
            return 1;
        }
    }
}
