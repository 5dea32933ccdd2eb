package app.account.details;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.DialogInterface;
import android.view.View;

import androidx.appcompat.app.AlertDialog;

import com.evsanor.pressreader.android.core.Service;

import com.evsanor.pressreader.android.oem.Main;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;

import app.R;
import app.StartMain;
import app.di.providers.PressApp;
import app.notify.ServiceRegistry;
import stubserver.StubServer;

/** Jobs 1 and 3 of part "account": the More tab's account details and My Subscriptions screens. */
@RunWith(RobolectricTestRunner.class)
public class AccountScreensTest {

    @After
    public void stopServer() {
        StubServer.stop();
    }

    private static Main openFromMore(int button) throws Exception {
        Main main = (Main) StartMain.launch(null);
        StartMain.openFromMore(main, button);
        StartMain.settle(1000);
        return main;
    }

    /**
     * The accounts list with the device account's row (unregistered), its details beside it: the
     * service row, and sign-out offered as "Reset activation", which, confirmed, removes the device
     * account.
     */
    @Test
    public void accountDetailsOfTheDeviceAccountOfferResetActivation() throws Exception {
        Main main = openFromMore(R.id.button_account);
        List<String> texts = StartMain.texts(main);
        assertTrue(texts.contains("Unregistered"));
        assertTrue(texts.contains("Account service name"));
        assertTrue(texts.contains("Reset activation"));

        Service device = ServiceRegistry.getDefaultService();
        StartMain.tap(main.findViewById(R.id.sign_out_block));
        StartMain.settle(500);
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(StartMain.texts(dialog.getWindow().getDecorView()).contains("Reset activation"));
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        StartMain.settle(2000);
        assertNull(PressApp.instance.getServiceRegistry().getServiceById(device.serviceId));
    }

    /** My Subscriptions of a device account: no subscription rows, sign-in offered, customer service. */
    @Test
    public void mySubscriptionsOfTheDeviceAccountOfferSignIn() throws Exception {
        Main main = openFromMore(R.id.button_subscriptions);
        assertEquals(View.VISIBLE, main.findViewById(R.id.sign_in_block).getVisibility());
        assertTrue(StartMain.texts(main).contains("Customer service"));
    }
}
