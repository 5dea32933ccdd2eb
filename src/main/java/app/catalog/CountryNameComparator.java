/*
 * Orders Country objects by comparing their display names with the given Collator, whose strength
 * decides whether case or accents matter.
 */
package app.catalog;

import java.text.Collator;
import java.util.Comparator;

public final class CountryNameComparator implements Comparator {

    public final Collator collator;

    public CountryNameComparator(Collator collator) {
        this.collator = collator;
    }

    @Override
    public int compare(Object o1, Object o2) {
        Country country1 = (Country) o1;
        Country country2 = (Country) o2;
        return collator.compare(country1.displayName, country2.displayName);
    }
}
