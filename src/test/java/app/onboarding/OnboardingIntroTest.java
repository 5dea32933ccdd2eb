/*
 * Reuses the upgrade start from the picker test, which leaves the onboarding intro on top of the
 * dialog router. It then taps the maybe later text and checks that neither the intro nor the OEM
 * picker is on top and that the splash has gone.
 */
package app.onboarding;

import static org.junit.Assert.assertFalse;

import com.bluelinelabs.conductor.Router;
import com.evsanor.pressreader.android.oem.Main;
import com.evsanor.pressreader.android.oem.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import app.StartMain;
import app.oem.onboarding.OnboardingPickerTest;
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
        // startAfterAnUpgrade already asserts that the intro is on top, so the checks below start
        // from that state.
        Main main = OnboardingPickerTest.startAfterAnUpgrade();
        Router dialogs = main.getDialogRouter();
        StartMain.tapText(main, main.getString(R.string.maybe_later));
        // Settling gives the router time to pop the intro and the start time to move past the
        // splash before the checks.
        StartMain.settle(1500);
        assertFalse(StartMain.top(dialogs) instanceof OnboardingIntroViewController);
        assertFalse(StartMain.top(dialogs) instanceof OemOnboardingViewController);
        assertFalse(main.isSplashControllerAtTop());
    }
}
