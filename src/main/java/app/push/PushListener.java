/*
 * Callback contract for a refreshed push token string and for each incoming Firebase
 * RemoteMessage.
 */
package app.push;

import com.google.firebase.messaging.RemoteMessage;

public interface PushListener {
    void onTokenRefreshed(String str);

    boolean handleMessage(RemoteMessage remoteMessage);
}
