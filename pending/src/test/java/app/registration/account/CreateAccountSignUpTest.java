package app.registration.account;

import static org.junit.Assert.assertTrue;

import android.widget.EditText;

import com.evsanor.pressreader.android.core.Service;
import com.evsanor.pressreader.android.oem.Main;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import app.R;
import app.notify.ServiceRegistry;
import stubserver.StubServer;

/** Job 6 of part "account": create account (More → Sign in → sign up) sends register-account. */
@RunWith(RobolectricTestRunner.class)
public class CreateAccountSignUpTest {

    @After
    public void stopServer() {
        StubServer.stop();
    }

    /**
     * The server takes the new account: it becomes the registered default service. Blocked: the
     * validator's e-mail pattern (PaymentFormValidator) is a hidden, emptied string, so it refuses
     * every address ("The e-mail address is not valid") and register-account is never sent.
     */
    @Test
    public void createAccountRegistersTheUser() throws Exception {
        Main main = CreateAccountTest.createAccount("reader@example.com", "reader-pass");
        Service service = ServiceRegistry.getDefaultService();
        assertTrue(String.valueOf(((EditText) main.findViewById(R.id.user_email)).getError()), service.isRegisteredUser());
    }
}
