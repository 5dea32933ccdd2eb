/*
 * Runs at the start of each issue element in a catalog feed: it advances a shared sequence
 * counter, reads the type and id attributes, and decides whether a new LibraryItem is created and
 * which list receives it. The chosen item, or null, is published through the currentItem box;
 * listeners that check a Box for null do nothing while it holds null. A created item is stamped
 * with its id, parsed sent time, service host and sequence number.
 */
package app.library.item;

import android.sax.StartElementListener;

import app.notify.Box;

import com.evsanor.pressreader.android.core.Service;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.List;

import org.xml.sax.Attributes;

public class IssueStartListener implements StartElementListener {

    public final Service service;
    public final List newspapers;
    /**
     * Must hold a non-null Long before the first element, since start unboxes it.
     */
    public final Box sequence;
    public final List updates;
    public final SimpleDateFormat dateFormat;
    public final Box currentItem;
    /**
     * Collects the id of every newspaper, purchase-advise and update item that gets created, plus
     * every element of any other type.
     */
    public final List<Long> ids;

    public IssueStartListener(
            MyLibraryCatalog myLibraryCatalog,
            Box sequence,
            List newspapers,
            Box currentItem,
            List<Long> ids,
            List updates,
            SimpleDateFormat dateFormat,
            Service service) {
        this.sequence = sequence;
        this.newspapers = newspapers;
        this.currentItem = currentItem;
        this.ids = ids;
        this.updates = updates;
        this.dateFormat = dateFormat;
        this.service = service;
    }

    public void start(Attributes attributes) {
        // The counter advances for every issue element, skipped ones included; starting from 0,
        // the third element gets sequence number 3.
        sequence.value = Long.valueOf(((Long) sequence.value).longValue() + 1);
        String type = attributes.getValue("type");
        long id = Long.parseLong(attributes.getValue("id"));
        // Types match ignoring case: "newspaper" and "newspaper-purchase-advise" go to newspapers,
        // "newspaper-update" goes to updates, and any other type makes no item but still records
        // its id.
        if (type.equalsIgnoreCase("newspaper")
                || type.equalsIgnoreCase("newspaper-purchase-advise")) {
            // A null newspapers list means these items are not collected; no item is created and
            // the id is not recorded.
            if (newspapers == null) {
                currentItem.value = null;
            } else {
                currentItem.value = new LibraryItem();
                ((LibraryItem) currentItem.value)
                        .purchaseAdvise = type.equalsIgnoreCase("newspaper-purchase-advise");
                newspapers.add(currentItem.value);
                ids.add(Long.valueOf(id));
            }
        } else if (!type.equalsIgnoreCase("newspaper-update")) {
            currentItem.value = null;
            ids.add(Long.valueOf(id));
        } else if (updates == null) {
            currentItem.value = null;
        } else {
            currentItem.value = new LibraryItem();
            updates.add(currentItem.value);
            ids.add(Long.valueOf(id));
        }
        // Only a freshly created item gets the id, sent time, service host and sequence number.
        if (currentItem.value != null) {
            ((LibraryItem) currentItem.value).libraryId = id;
            try {
                ((LibraryItem) currentItem.value).sentTime =
                        dateFormat.parse(attributes.getValue("sent-time")).getTime();
            } catch (ParseException e) {
                // An unparseable sent-time leaves sentTime unchanged, and the remaining fields are
                // still set.
                e.printStackTrace();
            }
            ((LibraryItem) currentItem.value).serviceName = service.host;
            ((LibraryItem) currentItem.value).sequenceNumber = ((Long) sequence.value).longValue();
        }
    }
}
