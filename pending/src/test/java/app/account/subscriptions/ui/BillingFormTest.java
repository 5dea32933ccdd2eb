package app.account.subscriptions.ui;

import static org.junit.Assert.assertEquals;

import android.widget.EditText;

import com.evsanor.pressreader.android.accounts.payment.view.LabeledEditTextLayout;
import com.evsanor.pressreader.android.core.Service;
import com.evsanor.pressreader.android.oem.Main;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import app.R;
import app.StartMain;
import app.notify.ServiceRegistry;
import stubserver.Account;
import stubserver.StubServer;

/** Job 3 of part "account": the billing form (More → My account → billing row) sends update-credit-card. */
@RunWith(RobolectricTestRunner.class)
public class BillingFormTest {

    @After
    public void stopServer() {
        StubServer.stop();
    }

    /** Signs the sample user in from the More tab, opens My account and its billing form, fills the card. */
    private static Main billingForm(String holder) throws Exception {
        Main main = (Main) StartMain.launch(null);
        StartMain.tap(main.findViewById(R.id.tab_more));
        StartMain.settle(1000);
        StartMain.tap(main.findViewById(R.id.sign_in_button));
        StartMain.settle(1000);
        ((EditText) main.findViewById(R.id.authorization_user_name_edit)).setText("reader@example.com");
        ((EditText) main.findViewById(R.id.authorization_password_edit)).setText("reader-pass");
        StartMain.tap(main.findViewById(R.id.authorization_btn_authorize));
        for (int i = 0; i < 30 && (ServiceRegistry.getDefaultService() == null || ServiceRegistry.getDefaultService().userInfo == null); i++) {
            StartMain.settle(500);
        }
        StartMain.settle(1000);
        StartMain.tap(main.findViewById(R.id.button_account));
        StartMain.settle(3000);
        StartMain.tap(main.findViewById(R.id.payment_container));
        StartMain.settle(2000);
        int[] ids = {R.id.payment_credit_card_holder, R.id.payment_credit_card_number, R.id.payment_credit_cvv,
                R.id.payment_credit_card_street, R.id.payment_credit_card_city, R.id.payment_credit_card_state,
                R.id.payment_credit_card_zip};
        String[] values = {holder, "4111111111111111", "123", "1 Harbour Road", "Vancouver", "BC", "V6B 1A1"};
        for (int i = 0; i < ids.length; i++) {
            ((LabeledEditTextLayout) main.findViewById(ids[i])).getTextView().setText(values[i]);
        }
        StartMain.tap(main.findViewById(R.id.dialog_confirm));
        StartMain.settle(3000);
        return main;
    }

    private static Account account() {
        Service service = ServiceRegistry.getDefaultService();
        return StubServer.current().data.accountForActivation(service.shortName, service.contactName);
    }

    /** The filled form reaches the server: the account keeps the card and the billing address. */
    @Test
    public void billingFormSendsTheCard() throws Exception {
        billingForm("Ann Reader");
        assertEquals("4111111111111111", account().field("card-number"));
        assertEquals("Ann Reader", account().field("card-holder"));
        assertEquals("Vancouver", account().field("city"));
    }

    /** An empty card holder is refused on the form and nothing is sent. */
    @Test
    public void emptyHolderIsRefusedOnTheForm() throws Exception {
        Main main = billingForm("");
        assertEquals("Please enter the credit card holder",
                String.valueOf(((LabeledEditTextLayout) main.findViewById(R.id.payment_credit_card_holder)).getTextView().getError()));
        assertEquals("", account().field("card-number"));
    }
}
