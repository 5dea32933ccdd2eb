/*
 * Adds a bundle product to the sample user's server account, signs the user in, and opens My
 * Subscriptions with the product's cancel row tapped. It then confirms the dialog and checks both
 * the server account and the screen.
 */
package app.account.subscriptions.ui;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.content.DialogInterface;

import com.evsanor.pressreader.android.oem.Main;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import app.R;
import app.StartMain;
import stubserver.Account;
import stubserver.StubServer;

/** Part "account": My Subscriptions (More → Subscriptions) lists the user's bundle products. */
@RunWith(RobolectricTestRunner.class)
public class MySubscriptionsTest {

    @After
    public void stopServer() {
        StubServer.stop();
    }

    /** A bundle product's block has a cancel row that cancels it on the server (cancel-user-bundle-product). */
    @Test
    public void bundleProductIsCancelledFromMySubscriptions() throws Exception {
        Main main = RegisteredAccountTest.openAsTheSampleUser(user -> user.bundleProducts.put("72", "Weekend bundle"),
                R.id.button_subscriptions, RuntimeEnvironment.getApplication().getString(R.string.subscription_cancel));
        Account user = StartMain.sampleUser();
        assertTrue(StartMain.texts(main).contains("Weekend bundle"));
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        StartMain.settle(2000);
        assertTrue(user.bundleProducts.isEmpty());
        assertFalse(StartMain.texts(main).contains("Weekend bundle"));
        assertTrue(StartMain.texts(main).contains(main.getString(R.string.subscription_no_subscriptions)));
    }
}
