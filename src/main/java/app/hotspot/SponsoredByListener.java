/*
 * Copies the body text of the parsed element into the sponsoredBy field of the HotzoneInfo it was
 * given when the element ends; the HotspotManager argument is not kept.
 */
package app.hotspot;

import android.sax.EndTextElementListener;

import app.client.shared.android.core.hotspot.model.HotzoneInfo;

public class SponsoredByListener implements EndTextElementListener {
    public final HotzoneInfo object;

    public SponsoredByListener(HotspotManager hotspotManager, HotzoneInfo hotzoneInfo) {
        this.object = hotzoneInfo;
    }

    @Override // android.sax.EndTextElementListener
    public void end(String body) {
        this.object.sponsoredBy = body;
    }
}
