package com.evsanor.pressreader.android.v2.thumbnail.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.evsanor.pressreader.android.oem.Main;
import com.evsanor.pressreader.android.publications.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import app.StartMain;
import stubserver.StubServer;

/**
 * Catalog covers (part "pages"): a category's list shows each title's cover in the v2 ThumbnailView,
 * loaded from the image server, with the download button of an issue that is not in the library.
 */
@RunWith(RobolectricTestRunner.class)
public class ThumbnailViewTest {

    @After
    public void stopServer() {
        StubServer.stop();
    }

    static ThumbnailView cover(View v, String title) {
        if (v instanceof ThumbnailView) {
            TextView text = v.findViewById(app.resources2.ViewIds.title);
            return text != null && title.contentEquals(text.getText()) ? (ThumbnailView) v : null;
        }
        if (v instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
            ThumbnailView found = cover(((ViewGroup) v).getChildAt(i), title);
            if (found != null) return found;
        }
        return null;
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    @Config(qualifiers = "w411dp-h891dp-xxhdpi")
    public void categoryListShowsTheCoverAndTheDownloadButton() throws Exception {
        Main main = (Main) StartMain.launch(null);
        StartMain.tapText(main, "Business");
        StartMain.showsText(main, "The London Ledger");
        ThumbnailView view = cover(main.getWindow().getDecorView(), "The London Ledger");
        assertNotNull(view);
        ImageView image = view.findViewById(app.resources2.ViewIds.thumbnail);
        for (int i = 0; i < 50 && !(image.getDrawable() instanceof BitmapDrawable); i++) StartMain.settle(100);
        // The logo placeholder gives way to the cover that the image server sent.
        assertTrue(String.valueOf(image.getDrawable()), image.getDrawable() instanceof BitmapDrawable);
        // The bar under the cover holds the title's two lines and the whole date line.
        TextView date = view.findViewById(app.resources2.ViewIds.date);
        assertTrue(date.getHeight() >= date.getLineHeight());
        ImageView state = view.findViewById(R.id.item_state);
        assertEquals(R.drawable.ic_download, shadowOf(state.getDrawable()).getCreatedFromResId());
    }
}
