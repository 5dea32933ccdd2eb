// Stand-in for Google Play services' AdvertisingIdClient (play-services-ads-identifier), which
// cannot be had here. Only the members the app calls. Without Play services there is no
// advertising id: the lookup fails the way it does on a device without them.
package com.google.android.gms.ads.identifier;

import android.content.Context;

import java.io.IOException;

public class AdvertisingIdClient {

	public static Info getAdvertisingIdInfo(Context context) throws IOException {
		throw new IOException("Google Play services are not available");
	}

	public static final class Info {
		private final String id;

		public Info(String id) {
			this.id = id;
		}

		public String getId() {
			return id;
		}
	}
}
