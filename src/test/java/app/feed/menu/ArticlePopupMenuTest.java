package app.feed.menu;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import androidx.core.graphics.ColorUtils;

import com.evsanor.pressreader.android.oem.ArticleReaderTest;
import com.evsanor.pressreader.android.oem.Main;

import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.StartMain;
import app.core.ResourceIds2;
import stubserver.StubServer;

/** The popup menu of an article card in the home feed. */
@RunWith(RobolectricTestRunner.class)
public class ArticlePopupMenuTest {

    @After
    public void stopServer() {
        StubServer.stop();
    }

    @Test
    public void moreButtonOfACardOpensTheArticleMenu() throws Exception {
        Main main = (Main) StartMain.launch("forceOpenViewController=NewsfeedViewController");
        StartMain.tap(main.findViewById(ResourceIds2.more));
        StartMain.settle(1500);
        List<String> rows = ArticleReaderTest.popupTexts();
        // the rows the reader's account may use on a feed article (no sign-in: no comments, no saving)
        assertTrue(rows.toString(), rows.contains("Page view"));
        assertTrue(rows.toString(), rows.contains("Copy"));
        // a row's title, which the adapter colours white, against the row's fill
        ListView menu = (ListView) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        View row = menu.getAdapter().getView(0, null, menu);
        int title = ((TextView) row.findViewById(ResourceIds2.title)).getCurrentTextColor();
        assertTrue(row.getBackground() instanceof ColorDrawable && ColorUtils.calculateContrast(title, ((ColorDrawable) row.getBackground()).getColor()) >= 3);
    }
}
