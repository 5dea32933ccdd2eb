// Stand-in for the Instant Apps library (com.google.android.instantapps), which cannot be had
// here. Only the member the app calls: the app always runs as an installed app.
package com.google.android.instantapps;

import android.content.Context;

public class InstantApps {

	public static boolean isInstantApp(Context context) {
		return false;
	}
}
