package com.evsanor.pressreader.android.oem;

import static org.junit.Assert.assertTrue;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import app.StartMain;
import stubserver.StubServer;

/**
 * Part "article": the news feed opened from Main lists the latest articles (NativePelriDor with its
 * HomeFeedView, a FlowBlockListView); a long press on a card opens the article menu.
 */
@RunWith(RobolectricTestRunner.class)
public class NewsFeedTest {

    @After
    public void stopServer() {
        StubServer.stop();
    }

    @Test
    public void newsfeedListsTheLatestArticlesWithTheirMenu() throws Exception {
        Main main = (Main) StartMain.launch("forceOpenViewController=NewsfeedViewController");
        StartMain.settle(3000);
        View card = StartMain.findText(main.getWindow().getDecorView(), "Traffic returns to the east crossing a week early");
        assertTrue(StartMain.texts(main).toString(), card != null);
        while (!card.isLongClickable()) card = (View) card.getParent();
        card.performLongClick();
        StartMain.settle(1000);
        assertTrue(ArticleReaderTest.popupTexts().toString(), ArticleReaderTest.popupTexts().contains("Page view"));
    }
}
