package app.articles.details;

import java.util.HashSet;

/**
 * A set created holding the given id.
 */
public class OwnerIdSet extends HashSet<Integer> {
    public OwnerIdSet(ContextPopup dialog, int ownerId) {
        // The set starts with ownerId as its only element.
        this.ownerId = ownerId;
        add(this.ownerId);
    }
    public final int ownerId;
}
