package app.mylibrary;

import app.library.item.LibraryItem;

import java.util.Comparator;
import java.util.Date;

/**
 * All keys sort descending, since each step compares rhs against lhs.
 */
public final class IssueComparator implements Comparator {

    public final Long getSortKey(LibraryItem libraryItem) {
        // A sortOrder of zero or less counts as unset; getLibraryId takes its place.
        return libraryItem.sequenceNumber <= 0 ? libraryItem.getLibraryId() : libraryItem.sequenceNumber;
    }

    @Override
    public int compare(Object lhs, Object rhs) {
        final LibraryItem li1 = (LibraryItem) lhs;
        final LibraryItem li2 = (LibraryItem) rhs;
        final Long rank1 = li1.sortRank;
        final Long rank2 = li2.sortRank;

        int result = rank2.compareTo(rank1);
        // Equal nonzero ranks tie-break on getLibraryId; two zero ranks go on to the sort key, then the
        // date.
        if (result == 0 && (rank1 != 0 || rank2 != 0))
            result = li2.getLibraryId().compareTo(li1.getLibraryId());
        if (result == 0) {
            Date d1 = li1.getDate();
            Long d1SortKey = getSortKey(li1);
            Date d2 = li2.getDate();
            Long d2SortKey = getSortKey(li2);
            result = d2SortKey.compareTo(d1SortKey);
            if (result == 0) {
                result = d2.compareTo(d1);
            }
        }
        return result;
    }
}
