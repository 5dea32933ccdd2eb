package app.feed.menu;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.evsanor.pressreader.android.oem.Main;

import java.util.ArrayList;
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
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(popup != null && popup.isShowing());
        ListView list = (ListView) popup.getContentView();
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            View row = list.getAdapter().getView(i, null, list);
            TextView title = row.findViewById(ResourceIds2.title);
            rows.add(title != null ? title.getText().toString() : "");
        }
        // the rows the reader's account may use on a feed article (no sign-in: no comments, no saving)
        assertTrue(rows.toString(), rows.contains("Page view"));
        assertTrue(rows.toString(), rows.contains("Copy"));
    }
}
