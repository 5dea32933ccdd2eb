package app.authorization;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.widget.EditText;

import com.evsanor.pressreader.android.core.Service;
import com.evsanor.pressreader.android.oem.Main;
import com.google.android.material.textfield.TextInputLayout;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

import app.R;
import app.StartMain;
import app.article.util.AccountState;
import app.di.DependencyLocator;
import app.di.providers.PressApp;
import app.externalauth.ExternalSystemsManager;
import app.externalauth.ExternalAuthDialog;
import app.notify.ServiceRegistry;
import stubserver.StubServer;

/** Job 4 of part "account": the sign-in screen, opened by the More tab's "Sign in". */
@RunWith(RobolectricTestRunner.class)
public class SignInScreenTest {

    @After
    public void stopServer() {
        StubServer.stop();
    }

    private static Main signIn(String user, String password) throws Exception {
        Main main = (Main) StartMain.launch(null);
        StartMain.openSignIn(main);
        ((EditText) main.findViewById(R.id.authorization_user_name_edit)).setText(user);
        ((EditText) main.findViewById(R.id.authorization_password_edit)).setText(password);
        StartMain.tap(main.findViewById(R.id.authorization_btn_authorize));
        StartMain.settle(3000);
        return main;
    }

    /** The sample user signs in: the account becomes the registered default service. */
    @Test
    public void signInRegistersTheUser() throws Exception {
        Main main = signIn(" reader@example.com ", "reader-pass");
        assertFalse(StartMain.texts(main).contains("Sign in to your account"));
        Service service = ServiceRegistry.getDefaultService();
        assertEquals("News reader", service.host);
        assertTrue(service.isRegisteredUser());
    }

    /**
     * Job 5: a web sign-in provider's button on the sign-in screen opens the provider's authorization
     * page of the server (externalauth/requestauthorization) in the sign-in dialog.
     */
    @Test
    public void webProviderOpensItsAuthorizationPage() throws Exception {
        Main main = (Main) StartMain.launch(null);
        StartMain.openSignIn(main);
        StartMain.tapText(main, "Continue with Onboarding authorization bell");
        StartMain.settle(2000);
        ExternalAuthDialog dialog = (ExternalAuthDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertTrue(dialog.url, dialog.url.contains("/externalauth/requestauthorization/?accessToken="));
        assertTrue(dialog.url, dialog.url.contains("&provider=bell&"));
    }

    /**
     * Job 5: on a device with Play services, a build with a Facebook token offers Google and Facebook;
     * their stand-ins sign no one in (Google's silent sign-in fails, Facebook's login reports an error).
     */
    @Test
    public void googleAndFacebookAreOfferedWhereTheyExist() throws Exception {
        PackageInfo playServices = new PackageInfo();
        playServices.packageName = "com.google.android.gms";
        playServices.setLongVersionCode(12451000);
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(playServices);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions("android.permission.GET_ACCOUNTS");
        PressApp.instance.getAppConfiguration().authProviders.bellToken = "fb-app";
        // Both are read by the start-up's provider step, which ran with the application: it runs again with them.
        PressApp.instance.getExternalSystemManager().systems.clear();
        ReflectionHelpers.callInstanceMethod(DependencyLocator.Companion.getInstance(RuntimeEnvironment.getApplication()), "initAuthProviders",
                ClassParameter.from(Context.class, RuntimeEnvironment.getApplication()),
                ClassParameter.from(ExternalSystemsManager.class, PressApp.instance.getExternalSystemManager()),
                ClassParameter.from(AccountState.class, PressApp.instance.getAppConfiguration()));
        Main main = (Main) StartMain.launch(null);
        StartMain.openSignIn(main);
        StartMain.tapText(main, "Continue with Onboarding authorization google");
        StartMain.settle(500);
        assertEquals("Google sign-in is not available", ShadowToast.getTextOfLatestToast());
        StartMain.tapText(main, "Continue with Onboarding authorization facebook");
        StartMain.settle(500);
        assertTrue(StartMain.texts(main).contains("Facebook sign-in is not available"));
    }

    /** An empty password is refused on the form and nothing is sent. */
    @Test
    public void emptyPasswordIsRefusedOnTheForm() throws Exception {
        Main main = signIn("reader@example.com", "  ");
        TextInputLayout password = main.findViewById(R.id.authorization_password);
        assertEquals("Please enter your password", String.valueOf(password.getError()));
        assertTrue(ServiceRegistry.getDefaultService() == null || !ServiceRegistry.getDefaultService().isRegisteredUser());
    }
}
