package app.banners;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;


import androidx.recyclerview.widget.RecyclerView;

import com.evsanor.pressreader.android.oem.Main;
import com.evsanor.pressreader.android.publications.model.HubItem;
import com.evsanor.pressreader.android.publications.model.HubItemView;

import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import app.R;
import app.StartMain;
import app.notify.Resource;
import app.publications.hub2.LocalStoreHubFragment;
import app.publications.hub2.PublicationsHubViewController;
import stubserver.Data;
import stubserver.StubServer;

/**
 * Job 6 (part catalog): a signed-in user the server offers the trial to (no favourites yet) finds the
 * trial banner in the banner row of the publications hub.
 */
@RunWith(RobolectricTestRunner.class)
public class HubBannerTest {

    @After
    public void stopServer() {
        StubServer.stop();
    }

    @Test
    public void eligibleUserSeesTheTrialBannerOnTheHub() throws Exception {
        Main main = (Main) StartMain.launch(null);
        Data data = StubServer.current().data;
        data.userAccount(data.userFor("reader@example.com", "reader-pass"), data.serviceNames().get(0)).favorites.clear();
        StartMain.signInTheSampleUser(main);
        StartMain.tap(main.findViewById(R.id.tab_local_store));
        StartMain.settle(3000);
        LocalStoreHubFragment store = (LocalStoreHubFragment) main.router.getBackstack().get(main.router.getBackstackSize() - 1).controller();
        PublicationsHubViewController hub = (PublicationsHubViewController) store.getChildRouters().get(0).getBackstack().get(0).controller();
        List<HubItemView<?>> rows = ((Resource.Loaded<List<HubItemView<?>>>) hub.getViewModel().getSectionsLiveData().getValue()).getData();
        HubItemView<?> banners = rows.get(4);
        assertTrue(banners instanceof HubItemView.BannerSection);
        assertEquals(HubItem.TrialBanner.INSTANCE, ((HubItemView.BannerSection) banners).getItems().get(0));
        // The user scrolls down to the row.
        ((RecyclerView) hub.getView().findViewById(app.publications.R.id.publications_sections)).scrollToPosition(4);
        StartMain.settle(500);
        assertTrue(StartMain.showsText(main, "Go premium start free trial"));
    }
}
