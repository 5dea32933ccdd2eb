package app.banners;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;

import android.content.Intent;

import androidx.test.platform.app.InstrumentationRegistry;

import com.evsanor.pressreader.android.banners.model.TrialEligibilityResponse;
import com.evsanor.pressreader.android.core.Service;
import com.evsanor.pressreader.android.oem.Main;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import app.StartMain;
import app.notify.ServiceRegistry;
import stubserver.StubServer;

/**
 * Job 6 (part catalog): a trial link (fensator-try) opens the hub, which asks the server whether the
 * account may have the trial; the device account may not, so no trial flow starts.
 */
@RunWith(RobolectricTestRunner.class)
public class TrialLinkTest {

    @After
    public void stopServer() {
        StubServer.stop();
    }

    @Test
    public void trialLinkAsksForEligibilityAndStartsNothingForTheDeviceAccount() throws Exception {
        Main main = (Main) StartMain.launch(null);
        int dialogs = main.dialogRouter.getBackstackSize();
        Intent intent = new Intent().putExtra("forceOpenViewController", "LocalStoreViewController")
                .putExtra("trial_path", "fensator-try");
        InstrumentationRegistry.getInstrumentation().callActivityOnNewIntent(main, intent);
        StartMain.settle(2000);
        Service service = ServiceRegistry.getDefaultService();
        TrialEligibilityResponse eligibility = service.trialEligibility;
        assertNotNull(eligibility);
        assertFalse(eligibility.eligible);
        // The server's reason: a device account is told to sign in.
        assertEquals(1, eligibility.reason);
        assertEquals(dialogs, main.dialogRouter.getBackstackSize());
        assertFalse(ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
    }
}
