// Stand-in for Google Play services' ResultCallback (play-services-base), which is not served from
// Maven Central: hears a pending result once it is there.
package com.google.android.gms.common.api;

public interface ResultCallback<R extends Result> {
    void onResult(R result);
}
