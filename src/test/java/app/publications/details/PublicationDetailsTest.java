package app.publications.details;

import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;

import androidx.test.platform.app.InstrumentationRegistry;

import com.bluelinelabs.conductor.Controller;
import com.bluelinelabs.conductor.Router;
import com.evsanor.pressreader.android.oem.Main;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import app.StartMain;
import stubserver.StubServer;

/**
 * Job 4 (part catalog): a title found by search opens its details, with the supplements tab of its
 * supplement. (Following a title is in pending/src/test: it fails after other tests in one JVM.)
 */
@RunWith(RobolectricTestRunner.class)
public class PublicationDetailsTest {

    @After
    public void stopServer() {
        StubServer.stop();
    }

    private static Controller top(Router router) {
        return router.getBackstack().get(router.getBackstackSize() - 1).controller();
    }

    @Test
    public void titleWithASupplementShowsTheSupplementsTab() throws Exception {
        Main main = (Main) StartMain.launch(null);
        // A search link (.../publications?search_text=harbour) finds the title.
        InstrumentationRegistry.getInstrumentation().callActivityOnNewIntent(main, new Intent()
                .putExtra("forceOpenViewController", "LocalStoreViewController").putExtra("search_text", "harbour"));
        StartMain.settle(2000);
        StartMain.tapText(main, "The Daily Harbour");
        StartMain.settle(3000);
        View details = top(main.dialogRouter).getView();
        for (int i = 0; i < 50 && !StartMain.texts(details).contains("Supplements"); i++) StartMain.settle(100);
        assertTrue(StartMain.texts(details).toString(), StartMain.texts(details).contains("Supplements"));
    }

}
