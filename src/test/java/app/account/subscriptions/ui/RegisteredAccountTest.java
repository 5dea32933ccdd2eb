package app.account.subscriptions.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.os.Parcelable;
import android.util.SparseArray;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;

import androidx.appcompat.app.AlertDialog;

import com.evsanor.pressreader.android.accounts.payment.view.LabeledEditTextLayout;
import com.evsanor.pressreader.android.core.Service;
import com.evsanor.pressreader.android.oem.Main;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;
import java.util.function.Consumer;

import app.R;
import app.StartMain;
import app.article.util.ArticleUtils;
import app.notify.ServiceRegistry;
import app.registration.RegistrationField;
import stubserver.Account;
import stubserver.StubServer;
import stubserver.Xml;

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
        return openAsTheSampleUser(user -> { }, R.id.button_account, null);
    }

    /**
     * Gives the sample user's server account what the test needs, signs the user in from the More tab,
     * opens a More tab screen (My account, My subscriptions) and taps the row that shows the text, if any.
     */
    static Main openAsTheSampleUser(Consumer<Account> given, int screen, String row) throws Exception {
        Main main = (Main) StartMain.launch(null);
        given.accept(StartMain.sampleUser());
        StartMain.signInTheSampleUser(main);
        StartMain.settle(1000);
        StartMain.tap(main.findViewById(screen));
        StartMain.settle(3000);
        if (row != null) {
            StartMain.tapText(main, row);
            StartMain.settle(500);
        }
        return main;
    }

    /**
     * The profile rows show the user's name, nickname and e-mail from the server; "Sign out",
     * confirmed, removes the user's account.
     */
    @Test
    public void accountDetailsShowTheProfileAndSignOut() throws Exception {
        Main main = accountOfTheSignedInUser();
        List<String> texts = StartMain.texts(main);
        assertTrue(texts.contains("Ann Reader"));
        assertTrue(texts.contains("annreader"));
        assertTrue(texts.contains("reader@example.com"));

        StartMain.tap(main.findViewById(R.id.sign_out_block));
        StartMain.settle(500);
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(StartMain.texts(dialog.getWindow().getDecorView()).contains("Sign out"));
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        StartMain.settle(3000);
        assertTrue(ServiceRegistry.getDefaultService() == null || !ServiceRegistry.getDefaultService().isRegisteredUser());
    }

    /** Fills the billing form (More → My account → billing row) with a card and the given holder, and sends it. */
    private static Main sendBillingForm(String holder) throws Exception {
        Main main = accountOfTheSignedInUser();
        StartMain.tap(main.findViewById(R.id.payment_container));
        StartMain.settle(2000);
        fillTheBillingForm(main.getWindow().getDecorView(), holder);
        return main;
    }

    /** Fills the billing form shown in the view with a card, the given holder and an address, and sends it. */
    public static void fillTheBillingForm(View form, String holder) throws InterruptedException {
        int[] ids = {R.id.payment_credit_card_holder, R.id.payment_credit_card_number, R.id.payment_credit_cvv,
                R.id.payment_credit_card_street, R.id.payment_credit_card_city, R.id.payment_credit_card_state,
                R.id.payment_credit_card_zip};
        String[] values = {holder, "4111111111111111", "123", "1 Harbour Road", "Vancouver", "BC", "V6B 1A1"};
        for (int i = 0; i < ids.length; i++) {
            ((LabeledEditTextLayout) form.findViewById(ids[i])).getTextView().setText(values[i]);
        }
        StartMain.tap(form.findViewById(R.id.dialog_confirm));
        StartMain.settle(3000);
    }

    private static Account serverAccount() {
        Service service = ServiceRegistry.getDefaultService();
        return StubServer.current().data.accountForActivation(service.shortName, service.contactName);
    }

    /** The billing form sends the card and address (update-credit-card): the server keeps them. */
    @Test
    public void billingFormSendsTheCard() throws Exception {
        sendBillingForm("Ann Reader");
        assertEquals("4111111111111111", serverAccount().field("card-number"));
        assertEquals("Ann Reader", serverAccount().field("card-holder"));
        assertEquals("Vancouver", serverAccount().field("city"));
    }

    /** The billing country of get-user-profile gets the account's country code once (Canada;CA). */
    @Test
    public void billingCountryGetsTheCountryCodeOnce() throws Exception {
        StartMain.signInTheSampleUser((Main) StartMain.launch(null));
        StubServer.current().command("get-user-profile", c -> new Xml().leaf("country", "Canada")
                .leaf("personal-country-code", "US").leaf("country-code", "CA").envelope());
        SparseArray<RegistrationField> fields = ArticleUtils.loadRegistrationConfig(ServiceRegistry.getDefaultService()).blockingGet();
        assertEquals("Canada;CA", fields.get(R.id.user_credit_card_country).defaultValue);
    }

    /** An empty card holder is refused on the form and nothing is sent. */
    @Test
    public void emptyCardHolderIsRefusedOnTheForm() throws Exception {
        Main main = sendBillingForm("");
        assertEquals("Please enter the credit card holder",
                String.valueOf(((LabeledEditTextLayout) main.findViewById(R.id.payment_credit_card_holder)).getTextView().getError()));
        assertEquals("", serverAccount().field("card-number"));
    }

    /** A billing form field keeps its typed text through a save and restore of its state (as on rotation). */
    @Test
    public void billingFormFieldKeepsItsTextOverSavedState() throws Exception {
        Main main = accountOfTheSignedInUser();
        StartMain.tap(main.findViewById(R.id.payment_container));
        StartMain.settle(2000);
        LabeledEditTextLayout holder = main.findViewById(R.id.payment_credit_card_holder);
        holder.getTextView().setText("Ann Reader");
        SparseArray<Parcelable> state = new SparseArray<>();
        holder.saveHierarchyState(state);
        holder.getTextView().setText("");
        holder.restoreHierarchyState(state);
        assertEquals("Ann Reader", holder.getTextView().getText().toString());
    }

    /** A bundle product the user holds is cancelled from its row in My account (cancel-user-bundle-product). */
    @Test
    public void bundleProductIsCancelledFromItsRow() throws Exception {
        Main main = openAsTheSampleUser(user -> user.bundleProducts.put("71", "News bundle"), R.id.button_account, "News bundle");
        Account user = StartMain.sampleUser();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        StartMain.settle(2000);
        assertTrue(user.bundleProducts.isEmpty());
        assertFalse(StartMain.texts(main).contains("News bundle"));
    }

    /**
     * A sign-in system linked to the account (profile/ExternalSystems) shows the account's name there
     * on its row; the row's menu unlinks it on the server.
     */
    @Test
    public void linkedSignInAccountIsListedAndUnlinked() throws Exception {
        Main main = openAsTheSampleUser(user -> user.linkedSystems.put("bell", "ann.bell"), R.id.button_account, "ann.bell");
        Account user = StartMain.sampleUser();
        // The row's menu holds only "Unlink" (the system has no subscription to manage).
        ListView menu = (ListView) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        menu.performItemClick(null, 0, 0);
        StartMain.settle(3000);
        assertTrue(user.linkedSystems.isEmpty());
        assertFalse(StartMain.texts(main).contains("ann.bell"));
    }

    /**
     * Edit profile (My account → Edit profile) sends the changed first name and the promotional
     * e-mail consent: the server keeps them.
     */
    @Test
    public void editProfileSendsTheName() throws Exception {
        Main main = accountOfTheSignedInUser();
        StartMain.tapText(main, "Edit profile");
        StartMain.settle(2000);
        ((EditText) main.findViewById(R.id.first_name)).setText("Anne");
        ((CheckBox) main.findViewById(R.id.user_email_promo)).setChecked(true);
        StartMain.tap(main.findViewById(R.id.edit_user_info_confirm_button));
        StartMain.settle(3000);
        assertEquals("Anne", serverAccount().field("first-name"));
        assertTrue(serverAccount().enablePromotional);
    }

    /**
     * The subscription row opens the plans of the server (get-subscriptions-list); the chosen plan
     * comes back to the account details, which open its confirmation.
     */
    @Test
    public void subscriptionRowListsThePlans() throws Exception {
        Main main = accountOfTheSignedInUser();
        StartMain.tap(main.findViewById(R.id.subcription_container));
        StartMain.settle(2000);
        List<String> texts = StartMain.texts(main);
        assertTrue(texts.contains("Subscription plans"));
        assertTrue(texts.contains("Premium monthly"));
        assertTrue(texts.contains("$299.99"));

        StartMain.tapText(main, "Premium monthly");
        StartMain.settle(2000);
        texts = StartMain.texts(main);
        assertTrue(texts.contains("Confirmation"));
        assertTrue(texts.contains("$29.99"));
    }
}
