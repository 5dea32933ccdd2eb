/*
 * Drives the account screen's password form in the app under Robolectric against a stub server.
 * openPasswordForm reaches the form from More, type writes into the EditText inside a
 * TextInputLayout, and sendNewPassword puts one value into both the new and confirm fields, taps
 * confirm and waits. Each test signs in, sometimes empties fields on the stub account first, and
 * then checks either the error shown on the form or what the server stored for the app's current
 * auth token. stopServer runs after each test.
 */
package app.settings.password;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import com.evsanor.pressreader.android.oem.Main;
import com.evsanor.pressreader.android.oem.R;
import com.google.android.material.textfield.TextInputLayout;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import app.StartMain;
import app.article.util.ArticleUtils;
import app.notify.ServiceRegistry;
import stubserver.Account;
import stubserver.StubServer;

/** Change password (part "more", job 5): More, My account, Password; a too short one is refused in the form. */
@RunWith(RobolectricTestRunner.class)
public class ChangePasswordTest {

    @After
    public void stopServer() {
        // Runs after each test, including a failed one, so the stub server is not left running.
        StubServer.stop();
    }

    /**
     * getEditText is used directly, so field must name a TextInputLayout that wraps an EditText;
     * any other id fails with a cast or null exception.
     */
    private static void type(Main main, int field, String text) {
        ((TextInputLayout) main.findViewById(field)).getEditText().setText(text);
    }

    /** Types the new password in both of its fields and sends the form. */
    private static void sendNewPassword(Main main, String password) throws InterruptedException {
        // Both fields always get the same text, so this helper never makes them differ; only the
        // password's own checks can refuse it.
        type(main, R.id.new_password, password);
        type(main, R.id.confirm_password, password);
        StartMain.tap(main.findViewById(R.id.confirm_button));
        // The 1.5 second settle lets validation or the server round trip finish before the caller
        // asserts.
        StartMain.settle(1500);
    }

    private static Main openPasswordForm(Main main) throws Exception {
        // Opens My account from More and then the password row; the 1 second settle lets the form
        // appear before its fields are looked up.
        StartMain.openFromMore(main, R.id.button_account);
        StartMain.tap(main.findViewById(R.id.password_action_view));
        StartMain.settle(1000);
        return main;
    }

    @Test
    public void accountScreenChangesThePassword() throws Exception {
        StartMain.signedInEarlier();
        Main main = openPasswordForm((Main) StartMain.launch(null));
        // each field says what it asks for
        for (int field : new int[]{R.id.current_password, R.id.new_password, R.id.confirm_password}) assertNotNull(((TextInputLayout) main.findViewById(field)).getHint());

        // The current password is typed only once, and it is not typed again before the second
        // send below.
        type(main, R.id.current_password, "reader-pass");
        sendNewPassword(main, "short");
        // A five-character password is refused in the form itself: the error sits on the
        // new-password layout, and getError must be non-null here or toString throws.
        assertEquals(main.getString(R.string.error_password_short), ((TextInputLayout) main.findViewById(R.id.new_password)).getError().toString());

        sendNewPassword(main, "harbour-7");
        // The server's copy is read through the account for the app's current auth token, so this
        // shows the form actually sent the new password.
        String token = ArticleUtils.getAuthToken(ServiceRegistry.getDefaultService());
        assertEquals("harbour-7", StubServer.current().data.accountForToken(token).field("password"));
    }

    /** Change e-mail: an account without e-mail or password (as a social sign-in leaves it) sets both in the form; an empty e-mail is refused there. */
    @Test
    public void accountWithoutEmailSetsOneWithThePassword() throws Exception {
        StartMain.signedInEarlier();
        Main main = (Main) StartMain.launch(null);
        Account account = StubServer.current().data.accountForToken(ArticleUtils.getAuthToken(ServiceRegistry.getDefaultService()));
        // Emptying e-mail and password on the stub account gives an account without either, and
        // the form is opened only after this change.
        account.profile.put("email", "");
        account.profile.put("password", "");
        openPasswordForm(main);

        sendNewPassword(main, "harbour-7");
        // With no e-mail typed, the new-email field shows the empty-email error even though the
        // password itself is acceptable.
        assertEquals(main.getString(R.string.error_empty_email), ((TextInputLayout) main.findViewById(R.id.new_email)).getError().toString());

        type(main, R.id.new_email, "ann@example.org");
        sendNewPassword(main, "harbour-7");
        // account is the same object emptied above, so these reads show what the server stored
        // after the second send.
        assertEquals("ann@example.org", account.field("email"));
        assertEquals("harbour-7", account.field("password"));
    }
}
