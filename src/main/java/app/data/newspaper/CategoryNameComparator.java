/*
 * Orders Country objects for display. A country whose ISO code is the empty string goes ahead of
 * the other one. Otherwise the two display names are compared with the supplied Collator, so the
 * order follows that collator's locale rules.
 */
package app.data.newspaper;

import app.catalog.Country;

import java.text.Collator;
import java.util.Comparator;

public class CategoryNameComparator implements Comparator {
   public final Collator collator;

   public CategoryNameComparator(NewspaperDao dao, Collator collator) {
      this.collator = collator;
   }

   @Override
   public int compare(Object o1, Object o2) {
      Country first = (Country) o1;
      Country second = (Country) o2;
      // Countries with an empty ISO code sort first
      int result;
      // The first argument is checked before the second, so when both codes are empty the result
      // is still -1.
      if ("".equals(first.isoCode)) {
         result = -1;
      } else if ("".equals(second.isoCode)) {
         result = 1;
      } else {
         result = this.collator.compare(first.displayName, second.displayName);
      }

      return result;
   }
}
