package app.banners;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import androidx.recyclerview.widget.RecyclerView;

import com.evsanor.pressreader.android.oem.Main;
import com.evsanor.pressreader.android.publications.model.HubItem;
import com.evsanor.pressreader.android.publications.model.HubItemView;
import com.evsanor.pressreader.android.publications.view.BannersView;

import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.R;
import app.di.providers.PressApp;
import app.oem.onboarding.decoration.OemOnboardingViewController;
import app.StartMain;
import app.notify.Resource;
import app.publications.hub2.HubIssueListTest;
import app.publications.hub2.PublicationsHubViewController;
import stubserver.Data;
import stubserver.StubServer;

/**
 * Job 6 (part catalog): a signed-in user the server offers the trial to (no favourites yet) finds the
 * trial banner in the banner row of the publications hub; a tap starts the trial offer.
 */
@RunWith(RobolectricTestRunner.class)
public class HubBannerTest {

    @After
    public void stopServer() {
        StubServer.stop();
    }

    /** Signs the sample user in as one the server offers the trial to (no favourites yet). */
    static Main signInAnEligibleUser() throws Exception {
        Main main = (Main) StartMain.launch(null);
        Data data = StubServer.current().data;
        data.userAccount(data.userFor("reader@example.com", "reader-pass"), data.serviceNames().get(0)).favorites.clear();
        StartMain.signInTheSampleUser(main);
        return main;
    }

    /** Opens the Catalog tab: the publications hub at the bottom of its stack. */
    private static PublicationsHubViewController openHub(Main main) throws Exception {
        StartMain.tap(main.findViewById(R.id.tab_local_store));
        StartMain.settle(3000);
        return (PublicationsHubViewController) HubIssueListTest.hubStack(main).getBackstack().get(0).controller();
    }

    /**
     * The hub's banner row (its fifth section, which the hub adds at a rebuild once the server has
     * answered on the trial), scrolled to as the user does.
     */
    private static List<HubItem> banners(PublicationsHubViewController hub) throws Exception {
        for (int i = 0; i < 100 && !(fifthSection(hub) instanceof HubItemView.BannerSection); i++) StartMain.settle(100);
        ((RecyclerView) hub.getView().findViewById(app.publications.R.id.publications_sections)).scrollToPosition(4);
        StartMain.settle(500);
        return ((HubItemView.BannerSection) fifthSection(hub)).getItems();
    }

    private static HubItemView<?> fifthSection(PublicationsHubViewController hub) {
        Object sections = hub.getViewModel().getSectionsLiveData().getValue();
        if (!(sections instanceof Resource.Loaded)) return null;
        List<HubItemView<?>> rows = ((Resource.Loaded<List<HubItemView<?>>>) sections).getData();
        return rows.size() > 4 ? rows.get(4) : null;
    }

    @Test
    public void eligibleUserSeesTheTrialBannerWhoseTapOffersTheTrial() throws Exception {
        Main main = signInAnEligibleUser();
        assertEquals(HubItem.TrialBanner.INSTANCE, banners(openHub(main)).get(0));
        StartMain.tapText(main, "Go premium start free trial");
        StartMain.settle(3000);
        // The trial's plan (the promo the server names) on the billing form, which billing answers unpaid.
        assertTrue(StartMain.texts(main).toString(), StartMain.showsText(main, "Billing information") && StartMain.showsText(main, "Premium monthly"));
    }

    /**
     * A user who has not passed the onboarding, on a day the banner rotation gives to the onboarding,
     * finds the reopen-onboarding banner in the hub's banner row; a tap opens the onboarding.
     */
    @Test
    public void reopenOnboardingBannerOpensTheOnboarding() throws Exception {
        // As an earlier day's rotation left it (the hub reads it when it builds its sections).
        PressApp.getInstance(RuntimeEnvironment.getApplication()).getUserSettings().statePrefs.edit().putBoolean("is_onboarding_passed", false)
                .putLong("start_show_try_onboarding_banner_date", System.currentTimeMillis() - 1000).commit();
        Main main = (Main) StartMain.launch(null);
        StartMain.signInTheSampleUser(main);
        PublicationsHubViewController hub = openHub(main);
        int index = banners(hub).indexOf(HubItem.OpenOnboardingBanner.INSTANCE);
        assertTrue(index >= 0);
        RecyclerView sections = hub.getView().findViewById(app.publications.R.id.publications_sections);
        BannersView row = (BannersView) sections.findViewHolderForAdapterPosition(4).itemView;
        row.scrollToPosition(index);
        StartMain.settle(500);
        StartMain.tap(row.findViewHolderForAdapterPosition(index).itemView);
        StartMain.settle(1000);
        assertTrue(StartMain.top(main.getDialogRouter()) instanceof OemOnboardingViewController);
    }
}
