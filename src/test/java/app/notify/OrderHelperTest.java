/*
 * Registers a user on a stub server, builds an OrderHelper for one issue on a plain activity and
 * records every value passed to its dismissListener. loadIssue shows a confirmation dialog; its
 * positive button leads to a second dialog, and the test then expects a single close with false,
 * that dialog still showing, loading over and no recorded error. waitForDialog polls the main
 * looper because the requests answer off it.
 */
package app.notify;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.os.Looper;

import androidx.appcompat.app.AlertDialog;

import com.evsanor.pressreader.android.core.Service;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import app.authorization.ui.ServiceRegistrar;
import app.di.providers.AppComponentImpl;
import app.di.providers.PressApp;
import app.feed.net.HttpRequestHelper;
import stubserver.StubServer;

/**
 * Job 5: an unpaid issue's get-issues answer asks to confirm the purchase; confirming sends the
 * confirmed get-issues, which billing refuses, so the order closes as not purchased.
 */
@RunWith(RobolectricTestRunner.class)
public class OrderHelperTest {

    @After
    public void stop() {
        StubServer.stop();
    }

    @Test
    public void unpaidIssueAsksToConfirmAndIsNotPurchased() throws Exception {
        StubServer server = StubServer.start(0);
        PressApp app = PressApp.getInstance(RuntimeEnvironment.getApplication());
        // Points the "Productive" server address at the stub so the order's requests reach it.
        HttpRequestHelper.serverUrls.put("Productive", server.servicesUrl());
        ServiceRegistrar registrar = ((AppComponentImpl) app.component).serviceRegistrarProvider.get();
        Service service = registrar.registerUniversalUser(server.servicesUrl(), "News reader", "reader@example.com", "reader-pass", "Phone");

        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // AppCompat's AlertDialog needs an AppCompat theme on its context.
        activity.setTheme(androidx.appcompat.R.style.Theme_AppCompat_Light);
        OrderHelper order = app.createOrderHelper(activity).setIssue("dhar20261215", service);
        List<Boolean> closed = new ArrayList<>();
        // A list rather than a flag, so the assertion also proves the order closed exactly once.
        order.dismissListener = closed::add;

        order.loadIssue();
        AlertDialog confirm = waitForDialog(null);
        confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Passing the confirmation dialog skips it while it is still the latest one.
        AlertDialog error = waitForDialog(confirm);

        assertEquals(Collections.singletonList(false), closed);
        assertTrue(error.isShowing());
        assertFalse(order.isLoading);
        // The refusal is read from the answer: no library sync was attempted and nothing was thrown.
        assertNull(order.lastError);
    }

    private static AlertDialog waitForDialog(AlertDialog previous) throws InterruptedException {
        for (int i = 0; i < 200; i++) {
            // Runs the tasks posted to the main looper, where dialogs are shown; the sleep gives
            // background threads time, about 10 s in all over 200 rounds.
            shadowOf(Looper.getMainLooper()).idle();
            // With previous null, any AlertDialog is accepted.
            if (ShadowDialog.getLatestDialog() instanceof AlertDialog && ShadowDialog.getLatestDialog() != previous) {
                return (AlertDialog) ShadowDialog.getLatestDialog();
            }
            Thread.sleep(50);
        }
        throw new AssertionError("no dialog");
    }
}
