/*
 * Copies the body text of the parsed element into the broughtToYou field of the HotzoneInfo it was
 * given when android.sax reports the element's end; the HotspotManager argument is not kept.
 */
package app.hotspot;

import android.sax.EndTextElementListener;

import app.client.shared.android.core.hotspot.model.HotzoneInfo;

public class BroughtToYouListener implements EndTextElementListener {
    public final HotzoneInfo object;

    public BroughtToYouListener(HotspotManager hotspotManager, HotzoneInfo hotzoneInfo) {
        this.object = hotzoneInfo;
    }

    @Override // android.sax.EndTextElementListener
    public void end(String body) {
        this.object.broughtToYou = body;
    }
}
