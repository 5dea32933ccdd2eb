/*
 * Start-element callback that reads the display-service-name attribute from the opening tag into
 * its Box; SAX Attributes returns null for a missing attribute, and that null is stored too.
 */
package app.authorization.ui;

import android.sax.StartElementListener;

import app.notify.Box;

import org.xml.sax.Attributes;

public final class DisplayServiceNameListener implements StartElementListener {
    private final Box<String> holder;

    @Override
    public final void start(Attributes atts) {
        this.holder.value = atts.getValue("display-service-name");
    }

    public DisplayServiceNameListener(Box<String> holder) {
        this.holder = holder;
    }
}
