package app.banners;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.evsanor.pressreader.android.banners.model.TrialEligibilityResponse;
import com.evsanor.pressreader.android.oem.Main;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import app.StartMain;
import app.fensator.banner.TrialBannerFragment;
import app.notify.ServiceRegistry;
import app.publications.hub2.HubIssueListTest;
import app.resources2.ViewIds;
import stubserver.StubServer;

/**
 * Job 6 (part catalog): a trial link (trial_path) opens the hub, which asks the server whether the
 * account may have the trial; the device account may not, so no trial flow starts; an eligible user's
 * details link (fensator-details) shows the trial's details, whose yes button starts the trial offer.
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
        HubIssueListTest.openStore(main, "trial_path", "fensator-try");
        TrialEligibilityResponse eligibility = ServiceRegistry.getDefaultService().trialEligibility;
        assertNotNull(eligibility);
        assertFalse(eligibility.eligible);
        // The server's reason: a device account is told to sign in.
        assertEquals(1, eligibility.reason);
        assertEquals(dialogs, main.dialogRouter.getBackstackSize());
        assertFalse(ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void detailsLinkShowsTheTrialDetailsWhoseYesOffersTheTrial() throws Exception {
        Main main = HubBannerTest.signInAnEligibleUser();
        HubIssueListTest.openStore(main, "trial_path", "fensator-details");
        TrialBannerFragment details = (TrialBannerFragment) StartMain.top(main.dialogRouter);
        StartMain.tap(details.getView().findViewById(ViewIds.btn_yes));
        StartMain.settle(3000);
        assertTrue(StartMain.texts(main).toString(), StartMain.showsText(main, "Billing information") && StartMain.showsText(main, "Premium monthly"));
    }
}
