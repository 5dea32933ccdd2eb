package app.oem.onboarding;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.bluelinelabs.conductor.Router;
import com.evsanor.pressreader.android.oem.Main;
import com.evsanor.pressreader.android.oem.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import app.StartMain;
import app.di.providers.PressApp;
import app.feed.net.RestRequest;
import app.notify.ServiceRegistry;
import app.oem.onboarding.decoration.OemOnboardingViewController;
import app.onboarding.OnboardingIntroViewController;
import onboarding.model.OnboardingStatus;
import stubserver.StubServer;

/**
 * The OEM onboarding picker and the onboarding status sync (part "more", job 2): a build with the
 * onboarding experiment opens the picker at the first start; skipping it ends the splash and tells
 * the server that the onboarding was passed.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "en-rCA") // a device in Canada, where the sample catalog has featured titles
public class OnboardingPickerTest {

    @After
    public void stopServer() {
        StubServer.stop();
    }

    @Test
    public void firstStartOpensThePickerAndSkippingReportsIt() throws Exception {
        PressApp app = PressApp.getInstance(RuntimeEnvironment.getApplication());
        // An OEM build whose configuration turns the onboarding experiment on (DependencyLocator keeps it in the state prefs).
        app.getAppConfiguration().onboarding.showOnboardingExperiment = true;
        app.getUserSettings().statePrefs.edit().putBoolean("show_onboarding_experiment_state", true).commit();
        Main main = (Main) StartMain.launch(null);
        Router dialogs = main.getDialogRouter();
        assertTrue(StartMain.top(dialogs) instanceof OemOnboardingViewController);
        assertTrue(StartMain.texts(main).contains(main.getString(R.string.maybe_later)));

        StartMain.tap(main.findViewById(R.id.oem_onboarding_continue_button));
        StartMain.settle(1500);
        assertTrue(!main.isSplashControllerAtTop());
        assertTrue(!(StartMain.top(dialogs) instanceof OemOnboardingViewController));
        // Skipping ends the onboarding as passed, and a passed onboarding is what the server is told.
        int status = new RestRequest(ServiceRegistry.getDefaultService(), "onboarding").perform("GET").getAsJsonObject().get("status").getAsInt();
        assertEquals(OnboardingStatus.COMPLETED.getValue(), status);
    }

    /**
     * Starts a build with the onboarding experiment after an upgrade: a user who passed the onboarding
     * before, whose new version's first start asks for the intro (DeviceIdentity); the intro on top.
     */
    public static Main startAfterAnUpgrade() throws Exception {
        PressApp app = PressApp.getInstance(RuntimeEnvironment.getApplication());
        app.getAppConfiguration().onboarding.showOnboardingExperiment = true;
        app.getUserSettings().statePrefs.edit().putBoolean("show_onboarding_experiment_state", true)
                .putBoolean("is_onboarding_passed", true).putBoolean("need_show_onboarding_intro", true).commit();
        Main main = (Main) StartMain.launch(null);
        assertTrue(StartMain.top(main.getDialogRouter()) instanceof OnboardingIntroViewController);
        return main;
    }

    @Test
    public void startAfterAnUpgradeShowsTheIntroWhoseChooseButtonOpensThePicker() throws Exception {
        Main main = startAfterAnUpgrade();
        StartMain.tapText(main, main.getString(R.string.onboarding_intro_choose));
        StartMain.settle(1500);
        assertTrue(StartMain.top(main.getDialogRouter()) instanceof OemOnboardingViewController);
    }
}
