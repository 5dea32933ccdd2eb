// Stand-in for Google Play services' ProviderInstaller (play-services-base), which cannot be had
// here. Only the member the app calls. The JVM's own security providers already carry TLS, so
// there is nothing to install.
package com.google.android.gms.security;

import android.content.Context;

public class ProviderInstaller {

	public static void installIfNeeded(Context context) {
	}
}
