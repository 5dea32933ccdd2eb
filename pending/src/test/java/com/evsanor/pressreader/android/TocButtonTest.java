package com.evsanor.pressreader.android;

import static org.junit.Assert.assertEquals;

import android.view.View;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import app.StartMain;
import stubserver.StubServer;

/** The phone toolbar's TOC button posts the page slider event, which the reader answers with its slider. */
@RunWith(RobolectricTestRunner.class)
public class TocButtonTest {

    @After
    public void stopServer() {
        StubServer.stop();
    }

    @Test
    public void tocButtonOpensThePageSlider() throws Exception {
        NewspaperView view = NewspaperViewTest.open();
        StartMain.tap(view.findViewById(R.id.tools_toc));
        StartMain.settle(500);
        assertEquals(View.VISIBLE, view.pageSlider.getVisibility());
    }
}
