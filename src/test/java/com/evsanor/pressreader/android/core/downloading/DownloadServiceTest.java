package com.evsanor.pressreader.android.core.downloading;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.Messenger;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class DownloadServiceTest {

    /** A client registers and unregisters through the service's Messenger protocol (1 and 2). */
    @Test
    public void clientsRegisterAndUnregisterByMessage() throws Exception {
        DownloadService service = Robolectric.buildService(DownloadService.class).create().get();
        Messenger toService = new Messenger(service.onBind(null));
        Messenger reply = new Messenger(new Handler(Looper.getMainLooper()));

        Message register = Message.obtain(null, 1);
        register.replyTo = reply;
        toService.send(register);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(service.clients.contains(reply));

        Message unregister = Message.obtain(null, 2);
        unregister.replyTo = reply;
        toService.send(unregister);
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(service.clients.contains(reply));
    }
}
