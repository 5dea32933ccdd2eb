// Stand-in for Google Play services' Result (play-services-base), which is not served from Maven
// Central: anything that carries a Status.
package com.google.android.gms.common.api;

public interface Result {
    Status getStatus();
}
