package app.viewcontroller;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.bluelinelabs.conductor.Controller;
import com.evsanor.pressreader.android.oem.Main;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.Arrays;

import app.R;
import app.StartMain;
import app.account.subscriptions.ui.RegisteredAccountTest;
import app.mylibrary.IssueOpenerTest;
import app.core.ScreenNavigator;
import app.di.providers.PressApp;
import stubserver.Account;
import stubserver.StubServer;

import static org.robolectric.Shadows.shadowOf;

/**
 * Job 2 (part ui): a paid issue's order leads to the payment options; paying for the issue alone
 * (with the billing form filled) ends at the billing stand-in's unpaid answer.
 */
@RunWith(RobolectricTestRunner.class)
public class PaymentOptionsTest {

    @After
    public void stopServer() {
        StubServer.stop();
    }

    /** The view of the controller on top of the dialog stack. */
    private static View top(Main main) {
        Controller top = StartMain.top(ScreenNavigator.getCurrentRouter(main));
        return top.getView();
    }

    @Test
    public void paidIssueReachesThePaymentOptionsAndBillingAnswersUnpaid() throws Exception {
        // As a build whose configuration requires sign-in (features.signInRequired), which alone
        // sends a paid issue's order to the payment options (OrderHelper.showAccessDialog).
        PressApp.getInstance(RuntimeEnvironment.getApplication()).getAppConfiguration().features.signInRequired = true;
        Main main = (Main) StartMain.launch(null);
        StartMain.signInTheSampleUser(main);
        // Dec 15, an issue of the paid daily that is not in the user's library
        IssueOpenerTest.orderByDate(main, "dhar", "15");
        StartMain.settle(4000);

        View options = top(main);
        assertEquals("The Daily Harbour", ((TextView) options.findViewById(R.id.product_title)).getText().toString());
        StartMain.tap(options.findViewById(R.id.product_pay_as_you_go));
        StartMain.settle(2000);
        // No card on file: the confirmation cannot be sent until the billing form is filled.
        assertFalse(top(main).findViewById(R.id.billing_info_process_button).isEnabled());
        StartMain.tap(top(main).findViewById(R.id.payment_billing_info));
        StartMain.settle(2000);
        // The card number, CVV and expiry have their labels.
        assertTrue(StartMain.texts(top(main)).containsAll(Arrays.asList("Credit card number", "Credit card cvv", "Expiration date")));
        // Its close button shows an image, and Done stands apart, right of the title.
        assertNotNull(((ImageView) top(main).findViewById(R.id.dialog_close)).getDrawable());
        assertTrue(top(main).findViewById(R.id.dialog_confirm).getLeft() > top(main).findViewById(R.id.dialog_title).getRight());
        RegisteredAccountTest.fillTheBillingForm(top(main), "Ann Reader");
        View confirmation = top(main);
        assertTrue(confirmation.findViewById(R.id.billing_info_process_button).isEnabled());
        StartMain.tap(confirmation.findViewById(R.id.billing_info_process_button));
        StartMain.settle(3000);

        // The confirmed order is answered unpaid: its description is shown and nothing was delivered.
        AlertDialog unpaid = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(unpaid.isShowing());
        assertEquals("Payment required", ((TextView) unpaid.findViewById(android.R.id.message)).getText().toString());
        for (Account.Message issue : StartMain.sampleUser().library) {
            assertFalse(issue.cid.equals("dhar") && issue.date.equals("2026-12-15"));
        }
    }
}

