package app.account.subscriptions.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.EditText;

import com.evsanor.pressreader.android.accounts.payment.view.LabeledEditTextLayout;
import com.evsanor.pressreader.android.oem.Main;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

import app.R;
import app.StartMain;
import stubserver.Account;
import stubserver.StubServer;

/**
 * Jobs of part "account" on the signed-in user's account details (More → My account): the profile,
 * the billing form (update-credit-card) and choosing a plan.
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
        StartMain.settle(3000);
        StartMain.tap(main.findViewById(R.id.button_account));
        StartMain.settle(3000);
        return main;
    }

    private static void type(Main main, int field, String text) {
        ((LabeledEditTextLayout) main.findViewById(field)).editText.setText(text);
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

    /** The billing form sends the card with update-credit-card; the server keeps it. */
    @Test
    public void billingFormSendsTheCard() throws Exception {
        Main main = accountOfTheSignedInUser();
        StartMain.tap(main.findViewById(R.id.payment_container));
        StartMain.settle(2000);
        type(main, R.id.payment_credit_card_holder, "Ann Reader");
        type(main, R.id.payment_credit_card_number, "4111111111111111");
        type(main, R.id.payment_credit_cvv, "123");
        type(main, R.id.payment_credit_card_street, "1 Harbour St");
        type(main, R.id.payment_credit_card_city, "Halifax");
        type(main, R.id.payment_credit_card_state, "NS");
        type(main, R.id.payment_credit_card_zip, "B3H 1A1");
        StartMain.tap(main.findViewById(R.id.dialog_confirm));
        StartMain.settle(3000);
        System.out.println("AFTER: " + StartMain.texts(main));
        StubServer server = StubServer.current();
        Account account = server.data.userAccount(server.data.accounts.all("user").get(0), "News reader");
        assertEquals("4111111111111111", account.field("card-number"));
        assertEquals("Halifax", account.field("city"));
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
