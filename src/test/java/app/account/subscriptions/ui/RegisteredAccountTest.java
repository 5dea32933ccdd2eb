package app.account.subscriptions.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.EditText;

import com.evsanor.pressreader.android.oem.Main;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

import app.R;
import app.StartMain;
import app.notify.ServiceRegistry;
import stubserver.StubServer;

/**
 * Jobs of part "account" on the signed-in user's account details (More → My account): the profile,
 * the billing form and choosing a plan.
 */
@RunWith(RobolectricTestRunner.class)
public class RegisteredAccountTest {

    @After
    public void stopServer() {
        StubServer.stop();
    }

    /** Signs the sample user in from the More tab, then opens My account. */
    private static Main accountOfTheSignedInUser() throws Exception {
        Main main = (Main) StartMain.launch(null);
        StartMain.tap(main.findViewById(R.id.tab_more));
        StartMain.settle(1000);
        StartMain.tap(main.findViewById(R.id.sign_in_button));
        StartMain.settle(1000);
        ((EditText) main.findViewById(R.id.authorization_user_name_edit)).setText("reader@example.com");
        ((EditText) main.findViewById(R.id.authorization_password_edit)).setText("reader-pass");
        StartMain.tap(main.findViewById(R.id.authorization_btn_authorize));
        // sign-in ends once the user's profile has come
        for (int i = 0; i < 30 && (ServiceRegistry.getDefaultService() == null || ServiceRegistry.getDefaultService().userInfo == null); i++) {
            StartMain.settle(500);
        }
        StartMain.settle(1000);
        StartMain.tap(main.findViewById(R.id.button_account));
        StartMain.settle(3000);
        return main;
    }

    /** The profile rows show the user's name, nickname and e-mail from the server. */
    @Test
    public void accountDetailsShowTheProfile() throws Exception {
        List<String> texts = StartMain.texts(accountOfTheSignedInUser());
        assertTrue(texts.contains("Ann Reader"));
        assertTrue(texts.contains("annreader"));
        assertTrue(texts.contains("reader@example.com"));
        assertTrue(texts.contains("Sign out"));
    }

    /**
     * The billing row opens the billing form (update-credit-card) with the card and address fields.
     * Sending it is not reached yet: the expiry month and year pickers get no items (see README).
     */
    @Test
    public void billingRowOpensTheBillingForm() throws Exception {
        Main main = accountOfTheSignedInUser();
        StartMain.tap(main.findViewById(R.id.payment_container));
        StartMain.settle(2000);
        assertTrue(main.getDialogRouter().getBackstackSize() > 1);
        List<String> texts = StartMain.texts(main);
        assertTrue(texts.contains("Payment credit card holder"));
        assertTrue(texts.contains("Payment credit card zip"));
        assertEquals(android.view.View.VISIBLE, main.findViewById(R.id.payment_credit_card_number).getVisibility());
    }

    /** The subscription row opens the plans of the server (get-subscriptions-list). */
    @Test
    public void subscriptionRowListsThePlans() throws Exception {
        Main main = accountOfTheSignedInUser();
        StartMain.tap(main.findViewById(R.id.subcription_container));
        StartMain.settle(2000);
        List<String> texts = StartMain.texts(main);
        assertTrue(texts.contains("Subscription plans"));
        assertTrue(texts.contains("Premium monthly"));
        assertTrue(texts.contains("$299.99"));
    }
}
