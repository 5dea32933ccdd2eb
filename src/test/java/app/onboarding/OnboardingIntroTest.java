package app.onboarding;

import static org.junit.Assert.assertFalse;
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
import app.oem.onboarding.decoration.OemOnboardingViewController;
import stubserver.StubServer;

/**
 * The onboarding intro's buttons (part "more", job 2): "maybe later" closes the intro without the
 * picker and the start goes on past the splash.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "en-rCA")
public class OnboardingIntroTest {

    @After
    public void stopServer() {
        StubServer.stop();
    }

    @Test
    public void maybeLaterClosesTheIntro() throws Exception {
        PressApp app = PressApp.getInstance(RuntimeEnvironment.getApplication());
        // A build with the onboarding experiment, started after an upgrade (as OnboardingPickerTest).
        app.getAppConfiguration().onboarding.showOnboardingExperiment = true;
        app.getUserSettings().statePrefs.edit().putBoolean("show_onboarding_experiment_state", true)
                .putBoolean("is_onboarding_passed", true).putBoolean("need_show_onboarding_intro", true).commit();
        Main main = (Main) StartMain.launch(null);
        Router dialogs = main.getDialogRouter();
        assertTrue(StartMain.top(dialogs) instanceof OnboardingIntroViewController);

        StartMain.tapText(main, main.getString(R.string.maybe_later));
        StartMain.settle(1500);
        assertFalse(StartMain.top(dialogs) instanceof OnboardingIntroViewController);
        assertFalse(StartMain.top(dialogs) instanceof OemOnboardingViewController);
        assertFalse(main.isSplashControllerAtTop());
    }
}
