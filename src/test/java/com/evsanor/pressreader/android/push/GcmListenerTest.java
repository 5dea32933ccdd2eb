/*
 * Sends a data-only push message with content_title and content_text straight to a GcmListener
 * that Robolectric built. It then checks that the notification manager holds a notification whose
 * title extra is the message's title.
 */
package com.evsanor.pressreader.android.push;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.NotificationManager;
import android.content.Context;

import com.google.firebase.messaging.RemoteMessage;

import java.util.HashMap;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Push (part "start", job 5): a message with a title and a text becomes a notification.
 */
@RunWith(RobolectricTestRunner.class)
public class GcmListenerTest {

    @Test
    public void messageWithTitleAndTextIsNotified() {
        Map<String, String> data = new HashMap<>();
        data.put("content_title", "Morning edition");
        data.put("content_text", "Your paper is ready");
        // setupService creates and attaches the service, and the message is handed to
        // onMessageReceived directly, with no delivery through Firebase.
        Robolectric.setupService(GcmListener.class).onMessageReceived(new RemoteMessage(data));
        NotificationManager manager = (NotificationManager) RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE);
        // The notification is fetched by the fixed id the listener posts under. For any other id
        // the shadow returns null, so this line throws rather than failing the assertion.
        assertEquals("Morning edition", shadowOf(manager).getNotification(11031982).extras.getString("android.title"));
    }
}
