package app.banners;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.EditText;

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
import app.notify.ServiceRegistry;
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
        StartMain.tap(main.findViewById(R.id.tab_more));
        StartMain.settle(1000);
        StartMain.tap(main.findViewById(R.id.sign_in_button));
        StartMain.settle(1000);
        ((EditText) main.findViewById(R.id.authorization_user_name_edit)).setText("reader@example.com");
        ((EditText) main.findViewById(R.id.authorization_password_edit)).setText("reader-pass");
        StartMain.tap(main.findViewById(R.id.authorization_btn_authorize));
        for (int i = 0; i < 30 && (ServiceRegistry.getDefaultService() == null || ServiceRegistry.getDefaultService().userInfo == null); i++) {
            StartMain.settle(500);
        }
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
