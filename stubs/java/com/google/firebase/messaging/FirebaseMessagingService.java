// Stand-in for Firebase Cloud Messaging's FirebaseMessagingService (the SDK is not served here):
// the members the app's push listener overrides. Nothing delivers messages; a test calls them.
package com.google.firebase.messaging;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

public class FirebaseMessagingService extends Service {

    public void onMessageReceived(RemoteMessage message) {
    }

    public void onNewToken(String token) {
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
