/*
 * Appends one advert entry, built from the element's attributes, to a caller-owned list each time
 * a matched XML element starts.
 */
package app.feed.net;

import android.sax.StartElementListener;

import app.notify.advert.AdvertEntry;

import java.util.List;

import org.xml.sax.Attributes;

public final class ListElementListener implements StartElementListener {
    public final List list;

    public ListElementListener(List list) {
        this.list = list;
    }

    @Override
    public void start(Attributes attributes) {
        list.add(new AdvertEntry(attributes));
    }
}
