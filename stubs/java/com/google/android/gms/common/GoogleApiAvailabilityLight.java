// Stand-in for Google Play services' GoogleApiAvailabilityLight (play-services-basement), which is
// not served from Maven Central: Play services are never present here.
package com.google.android.gms.common;

import android.content.Context;

public class GoogleApiAvailabilityLight {
    public static final int GOOGLE_PLAY_SERVICES_VERSION_CODE = 12451000;

    /** Always ConnectionResult.SERVICE_MISSING (1). */
    public int isGooglePlayServicesAvailable(Context context, int minApkVersion) {
        return 1;
    }
}
