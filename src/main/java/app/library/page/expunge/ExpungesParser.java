package app.library.page.expunge;

import android.sax.Element;

import app.library.item.LibraryItem;

/**
 * Reads the expunges of an activation answer, &lt;Expunges&gt;&lt;Expunge&gt;id&lt;/Expunge&gt;...
 * in the given namespace, into ExpungeStore for the item.
 */
public class ExpungesParser {
    public ExpungesParser(final LibraryItem item, String namespace, Element expungesElement) {
        expungesElement.getChild(namespace, "Expunge").setEndTextElementListener(body -> ExpungeStore.instance.add(item, body));
    }
}
