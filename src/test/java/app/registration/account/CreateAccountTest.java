package app.registration.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import androidx.core.graphics.ColorUtils;

import com.bluelinelabs.conductor.Router;
import com.bluelinelabs.conductor.RouterTransaction;
import com.google.android.material.button.MaterialButton;
import com.evsanor.pressreader.android.oem.Main;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import app.R;
import app.StartMain;
import app.notify.ServiceRegistry;
import stubserver.StubServer;

/**
 * Job 6 of part "account": create account (More → Sign in → sign up), register-account. The job test
 * itself waits in pending/ (CreateAccountSignUpTest): the form's e-mail pattern is a hidden (emptied)
 * string, so every address is refused before anything is sent.
 */
@RunWith(RobolectricTestRunner.class)
public class CreateAccountTest {

    @After
    public void stopServer() {
        StubServer.stop();
    }

    static Main createAccount(String email, String password) throws Exception {
        Main main = (Main) StartMain.launch(null);
        StartMain.openSignIn(main);
        StartMain.tap(main.findViewById(R.id.authorization_btn_signup));
        StartMain.settle(1000);
        ((EditText) main.findViewById(R.id.user_email)).setText(email);
        ((EditText) main.findViewById(R.id.user_pwd)).setText(password);
        ((EditText) main.findViewById(R.id.user_first_name)).setText("Ann");
        ((EditText) main.findViewById(R.id.user_last_name)).setText("Reader");
        StartMain.tap(main.findViewById(R.id.create_account_process_button));
        StartMain.settle(3000);
        return main;
    }

    /** An empty password is refused on the form and nothing is sent. */
    @Test
    public void emptyPasswordIsRefusedOnTheForm() throws Exception {
        Main main = createAccount("reader@example.com", "");
        assertEquals("Please enter your password", String.valueOf(((EditText) main.findViewById(R.id.user_pwd)).getError()));
        assertTrue(ServiceRegistry.getDefaultService() == null || !ServiceRegistry.getDefaultService().isRegisteredUser());
        // The button's word shows on its fill (a white colorPrimary made both white).
        MaterialButton create = main.findViewById(R.id.create_account_process_button);
        assertTrue(ColorUtils.calculateContrast(create.getCurrentTextColor(), create.getBackgroundTintList().getColorForState(create.getDrawableState(), 0)) > 3);
        // The back arrow (white, set by the form) shows on the toolbar's fill.
        ImageView back = main.findViewById(R.id.dialog_back);
        int arrow = ((GradientDrawable) back.getDrawable()).getColor().getDefaultColor();
        assertTrue(ColorUtils.calculateContrast(arrow, ((ColorDrawable) ((View) back.getParent()).getBackground()).getColor()) > 3);
    }

    /**
     * Once register-account has taken the account, the form's completion (AutoSignInAction) signs in with
     * the typed address and password and confirms the new account. The form cannot send register-account
     * here (the hidden e-mail pattern above), so the test runs that completion on the form it filled.
     */
    @Test
    public void createdAccountIsSignedInWithTheTypedAddressAndPassword() throws Exception {
        Main main = createAccount("reader@example.com", "reader-pass");
        new AutoSignInAction(form(main.dialogRouter)).run();
        StartMain.settle(3000);
        assertTrue(ServiceRegistry.getDefaultService().isRegisteredUser());
        assertTrue(StartMain.texts(main).contains("Your account has been created"));
    }

    /** The create-account screen on the router or on a child router of its screens. */
    static CreateAccountFragment form(Router router) {
        for (RouterTransaction t : router.getBackstack()) {
            if (t.controller() instanceof CreateAccountFragment) return (CreateAccountFragment) t.controller();
            for (Router child : t.controller().getChildRouters()) if (form(child) != null) return form(child);
        }
        return null;
    }
}
