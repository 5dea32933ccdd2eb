/*
 * Collects the attributes of a matched XML start element into a map the caller owns and reads
 * after parsing.
 */
package app.feed.net;

import android.sax.StartElementListener;

import java.util.HashMap;

import org.xml.sax.Attributes;

public final class AttributeMapListener implements StartElementListener {

    public final HashMap<String, String> attributes;

    public AttributeMapListener(HashMap<String, String> attributes) {
        this.attributes = attributes;
    }

    @Override
    public void start(Attributes attrs) {
        for (int i = 0; i < attrs.getLength(); i++) {
            // A repeated local name, or a second matching element, overwrites the earlier value.
            attributes.put(attrs.getLocalName(i), attrs.getValue(i));
        }
    }
}
