/*
 * Handles push-message intents on the IntentService worker thread. The extras may arrive wrapped
 * in an "aps" bundle; when a "content-available" or "do-get-messages-only" value reads as "1", the
 * library catalog syncs its services, and any error is logged.
 */
package com.evsanor.pressreader.android.ixnotor;

import android.app.IntentService;
import android.content.Intent;
import android.os.Bundle;

import app.notify.log.Logger;
import app.di.providers.PressApp;

public class DQSyncIntentService extends IntentService {
	public DQSyncIntentService() {
		super("DQSyncIntentService");
		Logger.instance.debug("DQSyncIntentService", "created", new Object[0]);
	}

	@Override
	public void onHandleIntent(Intent intent) {
		Logger.instance.debug("DQSyncIntentService", "onHandleIntent bundle: " + intent, new Object[0]);
		Bundle bundle = null;
		if (intent != null) {
			bundle = intent.getExtras();
		}

		// Nested "aps" payloads are unwrapped so the keys below are looked up at one level.
		if (bundle != null && bundle.containsKey("aps")) {
			bundle = bundle.getBundle("aps");
		}

		try {
			if (bundle != null && !bundle.isEmpty()) {
				Object pushValue = null;
				// "content-available" is checked first, so when it is present with any value,
				// "do-get-messages-only" is ignored.
				if (bundle.containsKey("content-available")) {
					pushValue = bundle.get("content-available");
				} else if (bundle.containsKey("do-get-messages-only")) {
					pushValue = bundle.get("do-get-messages-only");
				}

				// Compared as text, so an Integer 1 and the string "1" both trigger a sync.
				boolean pulled = pushValue != null && "1".equals(pushValue.toString());
				if (pulled) {
					PressApp.instance.getLibraryCatalog().syncServices(true);
				}
			}
		} catch (Exception e) {
			Logger.instance.error("DQSyncIntentService", e);
		}
	}
}
