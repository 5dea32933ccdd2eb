package gift.campaign;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.graphics.Rect;

import androidx.test.platform.app.InstrumentationRegistry;

import com.evsanor.pressreader.android.oem.Main;

import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import app.StartMain;
import stubserver.Node;
import stubserver.StubServer;

/**
 * Job 7 (part catalog): a campaign link opens the gifted-issue campaign from the server's promo
 * block; with no ad player to be had the gift is claimed at once, and the gifted issue, now in the
 * account's library, is opened without a purchase. A campaign with no gifts left says so and claims
 * nothing.
 */
@RunWith(RobolectricTestRunner.class)
public class GiftedIssueCampaignTest {

    @After
    public void stopServer() {
        StubServer.stop();
    }

    private static int giftsLeft(String id) {
        for (Node k : StubServer.current().data.catalog.child("campaigns").all("campaign")) {
            if (k.attr("id").equals(id)) return k.intAttr("remaining", -1);
        }
        return -1;
    }

    /** Opens the campaign and waits (up to twelve seconds: the order waits up to five for a delivered issue) for a dialog saying the text. */
    private static List<String> openCampaign(Main main, String id, String dialogText) throws Exception {
        Intent intent = new Intent().putExtra("forceOpenViewController", "CampaignLandingViewController").putExtra("id", id);
        InstrumentationRegistry.getInstrumentation().callActivityOnNewIntent(main, intent);
        for (int i = 0; i < 120 && !StartMain.texts(main).contains(dialogText); i++) StartMain.settle(100);
        return StartMain.texts(main);
    }

    @Test
    public void campaignLinkShowsTheOfferAndClaimsTheGift() throws Exception {
        StartMain.signedInEarlier();
        Main main = (Main) StartMain.launch(null);
        List<String> texts = openCampaign(main, "7", "This is a large file. Download it anyway?");
        assertTrue(texts.toString(), texts.contains("A gift from The Daily Harbour") && texts.contains("Read it today"));
        // The offer's button says what it does, on screen under the sponsor's logo and texts.
        assertTrue(StartMain.findText(main.getWindow().getDecorView(), "Start reading").getGlobalVisibleRect(new Rect()));
        assertEquals(4, giftsLeft("7"));
        // The order delivers the gift (no "Buy this issue for 1.99?"): its download is offered.
        assertTrue(texts.toString(), texts.contains("This is a large file. Download it anyway?"));
    }

    @Test
    public void campaignWithNoGiftsLeftSaysAllAreClaimed() throws Exception {
        Main main = (Main) StartMain.launch(null);
        List<String> texts = openCampaign(main, "8", "All issues claimed");
        assertTrue(texts.toString(), texts.contains("All issues claimed"));
        assertEquals(0, giftsLeft("8"));
    }
}
