// Stand-in for Google Play services' Api key (play-services-base), which is not served from Maven
// Central: names one API a GoogleApiClient is built with, and the options it takes.
package com.google.android.gms.common.api;

public final class Api<O> {
    public Api(String name) {
    }
}
